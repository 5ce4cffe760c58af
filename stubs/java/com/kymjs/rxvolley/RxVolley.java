/*
 * Stand-in for RxVolley (com.kymjs.rxvolley), an HTTP client no registry serves. Only the members the app calls:
 * the global request queue, get and post. Requests really go out (RequestQueue hands them to an IHttpStack, by
 * default the app's own com.welvivex.net.OkHttpStack on OkHttp) and the callback runs on the main thread.
 */
package com.kymjs.rxvolley;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.Request;
import com.kymjs.rxvolley.http.RequestQueue;
import com.kymjs.rxvolley.toolbox.FileUtils;

public class RxVolley {

    /** Request method codes, as IHttpStack implementations read them from Request.getMethod(). */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = RequestQueue.newRequestQueue(FileUtils.getSaveFolder("RxVolley"));
        }
        return requestQueue;
    }

    public static synchronized void setRequestQueue(RequestQueue queue) {
        requestQueue = queue;
    }

    public static void get(String url, HttpParams params, HttpCallback callback) {
        getRequestQueue().add(new Request<byte[]>(Method.GET, url, params, callback));
    }

    public static void post(String url, HttpParams params, HttpCallback callback) {
        getRequestQueue().add(new Request<byte[]>(Method.POST, url, params, callback));
    }
}
