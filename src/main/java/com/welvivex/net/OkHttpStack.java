/*
 * Adapts an OkHttp client to RxVolley's IHttpStack so RxVolley requests run over OkHttp.
 * performRequest derives a per-request client carrying the request's timeout and copies headers
 * and extra params into an OkHttp request. It lets applyMethod set the verb and body, then
 * executes the call synchronously on the calling thread. parseResponse copies the status, body
 * stream, content metadata and headers into a URLHttpResponse.
 */
package com.welvivex.net;

import com.kymjs.rxvolley.http.URLHttpResponse;
import com.kymjs.rxvolley.interf.IHttpStack;
import com.kymjs.rxvolley.toolbox.HttpParamsEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpStack implements IHttpStack {

    /**
     * The base client is never modified; it only serves as a template for per-request copies.
     */
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public URLHttpResponse performRequest(com.kymjs.rxvolley.http.Request<?> request,
                             ArrayList<HttpParamsEntry> params) throws IOException {
        int timeoutMs = request.getTimeoutMs();

        // newBuilder leaves the shared client untouched while reusing its connection pool and
        // dispatcher, so each request's timeout applies only to its own copy; the same value is
        // used for read, connect and write.
        OkHttpClient.Builder builder = client.newBuilder();

        builder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        builder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        OkHttpClient okHttpClient = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(request.getUrl());

        for (HttpParamsEntry header : request.getHeaders()) {
            requestBuilder.addHeader(header.k, header.v);
        }
        // The extra params are sent as headers too, after the request's own headers; addHeader
        // appends, so a name present in both lists is sent twice.
        for (HttpParamsEntry header : params) {
            requestBuilder.addHeader(header.k, header.v);
        }

        applyMethod(requestBuilder, request);

        final Request okAbkHttpRequest = requestBuilder.build();
        final Response okAbHttpResponse = okHttpClient.newCall(okAbkHttpRequest).execute();

        return parseResponse(okAbHttpResponse);
    }

    private URLHttpResponse parseResponse(Response response) throws IOException {
        URLHttpResponse resposne = new URLHttpResponse();
        int responseCode = response.code();

        // A code of -1 is turned into an IOException, so the caller treats it as a failed request
        // instead of a response.
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }

        resposne.setResponseCode(responseCode);
        resposne.setResponseMessage(response.message());
        // The body stream is passed on unread and is not closed here, so reading and closing it
        // falls to whoever receives the URLHttpResponse. OkHttp reports -1 as the length when it
        // is unknown.
        resposne.setContentStream(response.body().byteStream());
        resposne.setContentLength(response.body().contentLength());

        String contentEncoding = response.header("Content-Encoding");
        resposne.setContentEncoding(contentEncoding);

        // The content type is set only when the body declares one; otherwise it stays unset on the
        // response.
        if (response.body().contentType() != null) {
            resposne.setContentType(response.body().contentType().toString());
        }

        HashMap<String, String> headerMaps = new HashMap<>();
        Headers responseHeaders = response.headers();
        int size = responseHeaders.size();
        for (int i = 0; i < size; i++) {
            final String key = responseHeaders.name(i);
            final String value = responseHeaders.value(i);
            // The HashMap keeps one value per name, so for a repeated header, such as two
            // Set-Cookie lines, only the last value survives.
            if (key != null) {
                headerMaps.put(key, value);
            }
        }
        resposne.setHeaders(headerMaps);
        return resposne;
    }

    // Maps the request's method type code onto the okhttp request builder
    private static void applyMethod(Request.Builder builder, com.kymjs.rxvolley.http.Request<?> request)
            throws IOException {
        // The codes map as 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE and 7 PATCH;
        // only POST, PUT and PATCH take a body. Any other code throws IllegalStateException, not
        // IOException.
        switch (request.getMethod()) {
            case 0:
                builder.get();
                break;
            case 3:
                builder.delete();
                break;
            case 1:
                builder.post(buildRequestBody(request));
                break;
            case 2:
                builder.put(buildRequestBody(request));
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method("OPTIONS", (RequestBody) null);
                break;
            case 6:
                builder.method("TRACE", (RequestBody) null);
                break;
            case 7:
                builder.patch(buildRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static RequestBody buildRequestBody(
            com.kymjs.rxvolley.http.Request<?> request) {
        byte[] body = request.getBody();
        // A request without body bytes yields null instead of an empty body; otherwise the bytes
        // are wrapped with the media type parsed from getBodyContentType.
        if (body == null) {
            return null;
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

}
