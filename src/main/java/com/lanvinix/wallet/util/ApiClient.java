package com.lanvinix.wallet.util;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * Sends a request to the server: a POST of the params (multipart when they hold files), answered on the callback.
 */
public class ApiClient {

    public void post(String url, HttpParams params, HttpCallback callback) {
        RxVolley.post(url, params, callback);
    }
}
