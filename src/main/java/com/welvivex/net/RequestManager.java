/*
 * Each with(owner) call makes a builder for one request: params sets the query, and get sends it
 * through RxVolley and turns the answer into ResponseCallback calls. The HTTP callback opens a
 * progress dialog on the owner's activity, parses code, msg and the typed result from the body,
 * dispatches on code, and closes the dialog when the request ends.
 */
package com.welvivex.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * Plain GET requests whose JSON answer a ResponseCallback reads: RequestManager.with(owner).params(p).get(url, cb).
 * The owner (an Activity or Fragment) shows a progress dialog while the request runs, when setShowLoading(true).
 */
public class RequestManager {
    /**
     * Static, so setShowLoading switches the dialog for every later request in the process, not
     * only for one builder.
     */
    private static boolean showLoading = true;
    private static final Gson gson = new Gson();

    private final Object owner;
    private HttpParams params;

    private RequestManager(Object owner) {
        this.owner = owner;
    }

    public static RequestManager with(Object owner) {
        return new RequestManager(owner);
    }

    public static void setShowLoading(boolean show) {
        showLoading = show;
    }

    public RequestManager params(HttpParams params) {
        this.params = params;
        return this;
    }

    public <T> void get(String url, final ResponseCallback<T> callback) {
        RxVolley.get(url, params, new HttpCallback() {
            // There is one dialog per request, because each get call makes a new HttpCallback; it
            // stays null when no dialog was shown.
            private ProgressDialog dialog;

            @Override
            public void onPreStart() {
                // A support Fragment resolves to its activity, which is null once detached. Any
                // other owner type gets no dialog, and neither does a finishing activity.
                Activity activity = owner instanceof Activity ? (Activity) owner
                        : owner instanceof Fragment ? ((Fragment) owner).getActivity() : null;
                if (showLoading && activity != null && !activity.isFinishing()) {
                    dialog = ProgressDialog.show(activity, null, "加载中...");
                }
            }

            @Override
            public void onSuccess(String raw) {
                int code;
                String msg;
                T result;
                // Any parse problem ends in onFail(-1, 数据解析错误, raw) and nothing else: a body that
                // is not a JSON object, a missing or non-integer code, or data that doesn't fit
                // the callback's type.
                try {
                    JsonObject answer = new JsonParser().parse(raw).getAsJsonObject();
                    code = answer.get("code").getAsInt();
                    // A missing or JSON-null msg becomes an empty string.
                    msg = answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : "";
                    result = gson.fromJson(raw, callback.getResultType());
                } catch (Exception e) {
                    callback.onFail(-1, "数据解析错误", raw);
                    return;
                }
                // For example, {"code":404,"msg":"none"} reaches onEmpty(404, "none", raw), and
                // {"code":500,"msg":"x"} reaches onFail(500, "x", raw).
                if (code == 200) {
                    callback.onSuccess(result);
                } else if (code == 404) {
                    callback.onEmpty(code, msg, raw);
                } else {
                    callback.onFail(code, msg, raw);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, String completionInfo) {
                // Transport errors keep RxVolley's error number and take their message from
                // HttpErrorHelper.
                callback.onFail(errorNo, HttpErrorHelper.getErrorMessage(errorNo, strMsg), completionInfo);
            }

            @Override
            public void onFinish() {
                // Runs after success and failure alike, so the dialog closes either way.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
