/*
 * Stand-in for RxVolley's RequestQueue: performs each request on a background thread through its IHttpStack (by
 * default the app's com.welvivex.net.OkHttpStack on a new OkHttpClient) and runs the callback on the main thread.
 * The cache folder is taken and left unused: the app's answers are sealed for one request each (net.ApiCallback),
 * so none could be reused.
 */
package com.kymjs.rxvolley.http;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.interf.IHttpStack;
import com.kymjs.rxvolley.toolbox.HttpParamsEntry;
import com.welvivex.net.OkHttpStack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;

public class RequestQueue {
    private final IHttpStack stack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RxVolley");
            thread.setDaemon(true);
            return thread;
        }
    });

    private RequestQueue(IHttpStack stack) {
        this.stack = stack;
    }

    /**
     * The default stack here sends requests through OkHttp, whereas RxVolley's own default is its
     * HttpURLConnection-based stack.
     */
    public static RequestQueue newRequestQueue(File cacheFolder) {
        return newRequestQueue(cacheFolder, new OkHttpStack(new OkHttpClient()));
    }

    public static RequestQueue newRequestQueue(File cacheFolder, IHttpStack stack) {
        return new RequestQueue(stack);
    }

    /** Call on the main thread: onPreStart runs at once, the other hooks once the answer is in. */
    public void add(final Request<?> request) {
        final HttpCallback callback = request.getCallback();
        callback.onPreStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                URLHttpResponse response = null;
                byte[] body = null;
                VolleyError error = null;
                try {
                    response = stack.performRequest(request, new ArrayList<HttpParamsEntry>());
                    body = readAll(response.getContentStream());
                    int code = response.getResponseCode();
                    if (code < 200 || code > 299) {
                        error = new VolleyError(code, response.getResponseMessage(), new String(body, Charset.forName("UTF-8")));
                    }
                } catch (Exception e) {
                    error = new VolleyError(-1, e.toString(), null);
                }
                final URLHttpResponse answer = response;
                final byte[] content = body;
                final VolleyError failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (failure == null) {
                                callback.onSuccess(answer.getHeaders(), content);
                            } else {
                                callback.onFailure(failure);
                            }
                        } finally {
                            callback.onFinish();
                        }
                    }
                });
            }
        });
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        }
        return out.toByteArray();
    }
}
