/*
 * Receives JPush SDK broadcasts and picks one branch by the intent action. The branches log
 * registration IDs, notification IDs, rich-push callbacks and connection changes, hand custom
 * messages to handleMessage, and open MainActivity when a notification is tapped. Every broadcast
 * first has all its extras written to the debug log through printBundle, which formats known keys
 * with typed getters and expands the JSON extra field key by key.
 */
package com.lanvinix.wallet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvinix.wallet.MainActivity;
import com.lanvinix.wallet.log.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "JIGUANG-Example";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every exception is logged, and a failing broadcast ends with no further action.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before the action is checked, so a broadcast whose extras bundle is
            // null throws here and only the catch below handles it.
            Logger.debug(LOG_TAG, new Object[]{"[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle)});

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Logger.debug(LOG_TAG, new Object[]{"[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID")});

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.debug(LOG_TAG, new Object[]{"[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE")});
                handleMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.debug(LOG_TAG, new Object[]{"[MyReceiver] 接收到推送下来的通知"});
                // getInt yields 0 when the ID key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.debug(LOG_TAG, new Object[]{"[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId});
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.debug(LOG_TAG, new Object[]{"[MyReceiver] 用户点击打开了通知"});
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.putExtras(bundle);
                // NEW_TASK is needed to start an activity from a receiver's non-activity context;
                // CLEAR_TOP reuses a MainActivity already in the task and drops the activities
                // above it.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mainIntent);
            }else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.debug(LOG_TAG, new Object[]{"[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA")});
            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing extra reads as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.warn(LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
            } else {
                Logger.debug(LOG_TAG, new Object[]{"[MyReceiver] Unhandled intent - " + intent.getAction()});
            }
        } catch (Exception e){
            Logger.error(LOG_TAG, "[MyReceiver] onReceive failed for " + intent.getAction() + ": " + e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys are read with getInt and getBoolean, and a getter whose type does not
            // match the stored value returns its default, 0 or false.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA string is logged and skipped without appending a line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.info(LOG_TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    // Each top-level JSON key becomes its own line; for EXTRA {'a':1,'b':'x'} this
                    // appends [a - 1] and [b - x] under key cn.jpush.android.EXTRA, in whatever
                    // order keys() returns.
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Unparseable JSON appends nothing for this key, and the loop goes on with the
                    // remaining keys.
                    Logger.error(LOG_TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        // Each entry starts with a newline, so the result begins with one, and an empty bundle
        // gives an empty string.
        return sb.toString();
    }

    private void handleMessage(Context context, Bundle bundle) {
    }
}
