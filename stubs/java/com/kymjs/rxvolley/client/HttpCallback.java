/*
 * Stand-in for RxVolley's HttpCallback: the hooks a request calls, on the main thread, in this order:
 * onPreStart, then onSuccess(headers, body) (which hands the body on as text to onSuccess(String)) or
 * onFailure(VolleyError) (which hands on to onFailure(errorNo, message, body)), then onFinish.
 */
package com.kymjs.rxvolley.client;

import com.kymjs.rxvolley.http.VolleyError;

import java.nio.charset.Charset;
import java.util.Map;

public class HttpCallback {

    public void onPreStart() {
    }

    public void onSuccess(Map<String, String> headers, byte[] t) {
        onSuccess(t == null ? null : new String(t, Charset.forName("UTF-8")));
    }

    public void onSuccess(String t) {
    }

    public void onFailure(VolleyError error) {
        onFailure(error.getErrorNo(), error.getMessage(), error.getBody());
    }

    /** errorNo is the HTTP status, or -1 when no answer came. */
    public void onFailure(int errorNo, String strMsg, String completionInfo) {
    }

    public void onFinish() {
    }
}
