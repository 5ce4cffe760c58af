/*
 * Holds one default Gson, made with the class and shared by every caller.
 */
package com.lanvinix.wallet.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
