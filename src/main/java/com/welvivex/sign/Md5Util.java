/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal, or logs and returns
 * null if MD5 is unavailable.
 */
package com.welvivex.sign;

import com.welvivex.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static final String TAG = "Md5Util";

    /**
     * 计算MD5
     *
     * @param input
     * @return
     */
    public static String md5(String input) {
        String m = null;
        // A null input throws NullPointerException at getBytes, which is not caught; getBytes uses
        // the platform default charset, so non-ASCII input digests depend on it.
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(input.getBytes());
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            StringBuffer sb = new StringBuffer("");
            for (int offset = 0; offset < md.length; offset++) {
                int i = md[offset];
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example, -16
                // becomes 240 and prints as f0.
                if (i < 0) {
                    i += 256;
                }
                // Values below 16 would print as one digit, so a 0 is added first, e.g. 10 becomes
                // 0a; every digest therefore yields exactly 32 characters.
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            m = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "MD5加密失败, ", e);
        }
        return m;
    }
}
