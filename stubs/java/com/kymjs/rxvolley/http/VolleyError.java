/*
 * Stand-in for RxVolley's VolleyError: a request that got no answer (errorNo -1) or an HTTP error status.
 */
package com.kymjs.rxvolley.http;

public class VolleyError extends Exception {
    private final int errorNo;
    private final String body;

    public VolleyError(int errorNo, String message, String body) {
        super(message);
        this.errorNo = errorNo;
        this.body = body;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getBody() {
        return body;
    }
}
