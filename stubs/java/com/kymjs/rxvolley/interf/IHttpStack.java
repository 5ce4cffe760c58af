/*
 * Stand-in for RxVolley's IHttpStack: what performs one request and returns the raw answer.
 */
package com.kymjs.rxvolley.interf;

import com.kymjs.rxvolley.http.Request;
import com.kymjs.rxvolley.http.URLHttpResponse;
import com.kymjs.rxvolley.toolbox.HttpParamsEntry;

import java.io.IOException;
import java.util.ArrayList;

public interface IHttpStack {
    URLHttpResponse performRequest(Request<?> request, ArrayList<HttpParamsEntry> additionalHeaders) throws IOException;
}
