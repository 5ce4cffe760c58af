/*
 * Builds a request signature from key/value parameters. Each entry except the one keyed "sign"
 * becomes key plus value; the strings are sorted and each is followed by "|". The middle 16
 * characters of a 32-character token are appended, and the result goes through Encoder.encode and
 * then Md5Util.md5. signMap, signParams and signArrayMap repeat these steps for three input
 * shapes, and verifySign recomputes the signature from a request map to compare it with the sign
 * value it carries.
 */
package com.welvivex.sign;

import com.kymjs.rxvolley.a.d;
import com.kymjs.rxvolley.d.e;

import com.welvivex.sign.encode.Encoder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Map的签名算法
 */
public class SignUtils {
    public static String signMap(Map<String, String> paramsMap, String token) {
        if (paramsMap == null) paramsMap = new HashMap<>();
        String sign;
        StringBuffer sb = new StringBuffer();
        // 第一步：把字典按Key的字母顺序排序
        Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
        // The TreeSet sorts whole key+value strings, not keys alone, and drops exact duplicates;
        // e.g. {b:"2", a:"1", sign:"x"} gives "a1|b2|" before the token part.
        Set<String> entryStringSet = new TreeSet<String>();
        for (Map.Entry<String, String> entry : entrySet) {
            if ("sign".equals(entry.getKey())) {
                sign = entry.getValue();
            } else {
                entryStringSet.add(entry.getKey() + entry.getValue());
            }
        }
        // 第二步：把所有参数名和参数值串在一起
        for (String i : entryStringSet) {
            sb.append(i);
            sb.append("|");
        }
        // 第三步：使用MD5加密
        if (token != null && token.length() == 32)
            sb.append(token.substring(8, 24));
        // A null token, or one whose length is not 32, adds nothing, so the signature then covers
        // the parameters only; a 32-character token contributes its characters 8 to 23.
        try {
            String result = Encoder.encode(sb.toString());
            return Md5Util.md5(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from encoding or hashing yields the literal "exception"; Md5Util.md5
        // itself can still return null.
        return "exception";
    }

    public static String signParams(d params, String token) {
        // This follows the same steps as signMap over the list from params.a(), with each entry's
        // field a in the key position and field b in the value position; a null params is replaced
        // by a new d.
        if (params == null) params = new d();
        String sign;
        StringBuffer sb = new StringBuffer();
        // 第一步：把字典按Key的字母顺序排序
        ArrayList<e> entrySet = params.a();
        Set<String> entryStringSet = new TreeSet<String>();
        for (e entry : entrySet) {
            if ("sign".equals(entry.a)) {
                sign = entry.b;
            } else {
                entryStringSet.add(entry.a + entry.b);
            }
        }
        // 第二步：把所有参数名和参数值串在一起
        for (String i : entryStringSet) {
            sb.append(i);
            sb.append("|");
        }
        // 第三步：使用MD5加密
        if (token != null && token.length() == 32)
            sb.append(token.substring(8, 24));
        try {
            String result = Encoder.encode(sb.toString());
            return Md5Util.md5(result);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return "exception";
    }

    public static String signArrayMap(Map<String, String[]> paramsMap, String token) {
        if (paramsMap == null) paramsMap = new HashMap<>();
        String sign;
        StringBuffer sb = new StringBuffer();
        // 第一步：把字典按Key的字母顺序排序
        Set<Map.Entry<String, String[]>> entrySet = paramsMap.entrySet();
        Set<String> entryStringSet = new TreeSet<String>();
        for (Map.Entry<String, String[]> entry : entrySet) {
            if ("sign".equals(entry.getKey())) {
                sign = getFirstValue(entry);
            } else {
                // Only the first value of a multi-valued parameter is signed, and a null or empty
                // array counts as "".
                entryStringSet.add(entry.getKey() + getFirstValue(entry));
            }
        }
        // 第二步：把所有参数名和参数值串在一起
        for (String i : entryStringSet) {
            sb.append(i);
            sb.append("|");
        }
        // 第三步：使用MD5加密
        if (token != null && token.length() == 32)
            sb.append(token.substring(8, 24));
        try {
            String result = Encoder.encode(sb.toString());
            return Md5Util.md5(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "exception";
    }

    public static boolean verifySign(Map<String, String[]> paramsMap, String token) {
        String signFrom = "";
        // A missing or empty sign array leaves signFrom as "", which never matches, since the
        // computed value is 32 hex characters or "exception"; a null paramsMap throws here.
        String[] strings = paramsMap.get("sign");
        if (strings != null && strings.length > 0) {
            signFrom = strings[0];
        }
        String signTo = signArrayMap(paramsMap, token);
        // signArrayMap yields null when MD5 is unavailable, so verification returns false rather
        // than throwing.
        if (signTo == null) {
            return false;
        }
        return MessageDigest.isEqual(signFrom.getBytes(StandardCharsets.UTF_8),
                signTo.getBytes(StandardCharsets.UTF_8));
    }

    public static String getFirstValue(Map.Entry<String, String[]> entry) {
        String[] values = entry.getValue();
        if (values != null && values.length > 0) {
            String value = values[0];
            return value;
        }
        return "";
    }

    /**
     * The body is empty, so a call has no effect.
     */
    public static void doNothing(String[] strings) {

    }
}
