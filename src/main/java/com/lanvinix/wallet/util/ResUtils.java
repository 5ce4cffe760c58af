package com.lanvinix.wallet.util;

import android.content.Context;

/**
 * Resource ids looked up by name at run time (0 when there is no such resource).
 */
public class ResUtils {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** name as written in code: "R.layout.some_layout". */
    public static int getResourceIdFromName(Context context, String name) {
        String[] parts = name.split("\\.");
        return getResourceId(context, parts[1], parts[2]);
    }
}
