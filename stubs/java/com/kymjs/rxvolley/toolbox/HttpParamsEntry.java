/*
 * Stand-in for RxVolley's HttpParamsEntry: one key and value of a request's parameters or headers.
 */
package com.kymjs.rxvolley.toolbox;

public class HttpParamsEntry {
    public String k;
    public String v;

    public HttpParamsEntry(String k, String v) {
        this.k = k;
        this.v = v;
    }
}
