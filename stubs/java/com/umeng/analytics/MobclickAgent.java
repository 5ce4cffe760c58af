/*
 * Plain stand-in for com.umeng.analytics.MobclickAgent, the Umeng analytics service (a remote service, not
 * rebuilt): events are accepted and recorded nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
