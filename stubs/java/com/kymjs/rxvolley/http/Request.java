/*
 * Stand-in for RxVolley's Request: one request (method, URL, parameters, headers, timeout) and the callback that
 * gets its answer. T is the type the answer is read into (the body's bytes here).
 */
package com.kymjs.rxvolley.http;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.toolbox.HttpParamsEntry;

import java.io.IOException;
import java.util.ArrayList;

public class Request<T> {
    private final int method;
    private final String url;
    private final HttpParams params;
    private final HttpCallback callback;

    public Request(int method, String url, HttpParams params, HttpCallback callback) {
        this.method = method;
        this.url = url;
        this.params = params == null ? new HttpParams() : params;
        this.callback = callback == null ? new HttpCallback() : callback;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        String query = params.getUrlParams().toString();
        if (method != RxVolley.Method.GET || query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public ArrayList<HttpParamsEntry> getHeaders() {
        return params.getHeaders();
    }

    public int getTimeoutMs() {
        return 15000;
    }

    public byte[] getBody() {
        try {
            return method == RxVolley.Method.GET ? null : params.getBody();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getBodyContentType() {
        return params.getContentType();
    }

    public HttpCallback getCallback() {
        return callback;
    }
}
