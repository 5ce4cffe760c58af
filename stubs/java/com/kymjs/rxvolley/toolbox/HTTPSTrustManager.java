/*
 * Stand-in for RxVolley's HTTPSTrustManager. The library's allowAllSSL() relaxes the defaults of
 * HttpsURLConnection; this app's requests go through OkHttp (com.welvivex.net.OkHttpStack), which those defaults
 * don't reach, so there is nothing for it to change here.
 */
package com.kymjs.rxvolley.toolbox;

public class HTTPSTrustManager {
    public static void allowAllSSL() {
    }
}
