/*
 * Wraps android.util.Base64 to encode and decode without line breaks, using NO_WRAP.
 */
package com.lanvinix.wallet.util;

import android.util.Base64;

import com.game.sdk.domain.NotProguard;

@NotProguard
public class Base64Utils {

    public static final String ENCODING_UTF8 = "utf-8";

    public static String encode(String str) {
         // The bytes come from the platform default charset, so a round trip must decode into a
         // String with that same charset.
         return Base64.encodeToString(
         str.getBytes(), Base64.NO_WRAP);
    }
    
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(
        bytes, Base64.NO_WRAP);
   }

    public static byte[] decode(String str) {
        return Base64.decode(str.getBytes(), Base64.NO_WRAP);
    }

}
