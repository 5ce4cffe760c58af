package com.welvivex.net;

import com.kymjs.rxvolley.d.e;
import com.kymjs.rxvolley.http.URLHttpResponse;
import com.kymjs.rxvolley.http.i;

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

public class OkHttpStack implements com.kymjs.rxvolley.b.c {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public URLHttpResponse a(i<?> request,
                             ArrayList<e> params) throws IOException {
        int timeoutMs = request.s();

        OkHttpClient.Builder builder = client.y();

        builder.b(timeoutMs, TimeUnit.MILLISECONDS);
        builder.a(timeoutMs, TimeUnit.MILLISECONDS);
        builder.c(timeoutMs, TimeUnit.MILLISECONDS);

        OkHttpClient okHttpClient = builder.c();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.a(request.m());

        for (e header : request.e()) {
            requestBuilder.b(header.a, header.b);
        }
        for (e header : params) {
            requestBuilder.b(header.a, header.b);
        }

        applyMethod(requestBuilder, request);

        final Request okAbkHttpRequest = requestBuilder.d();
        final Response okAbHttpResponse = okHttpClient.a(okAbkHttpRequest).b();

        return parseResponse(okAbHttpResponse);
    }

    private URLHttpResponse parseResponse(Response response) throws IOException {
        URLHttpResponse resposne = new URLHttpResponse();
        int responseCode = response.c();

        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }

        resposne.a(responseCode);
        resposne.a(response.e());
        resposne.a(response.h().byteStream());
        resposne.a(response.h().contentLength());

        String contentEncoding = response.b("Content-Encoding");
        resposne.b(contentEncoding);

        if (response.h().contentType() != null) {
            resposne.c(response.h().contentType().a());
        }

        HashMap<String, String> headerMaps = new HashMap<>();
        Headers responseHeaders = response.g();
        int size = responseHeaders.a();
        for (int i = 0; i < size; i++) {
            final String key = responseHeaders.a(i);
            final String value = responseHeaders.b(i);
            if (key != null) {
                headerMaps.put(key, value);
            }
        }
        resposne.a(headerMaps);
        return resposne;
    }

    // Maps the request's method type code onto the okhttp request builder
    private static void applyMethod(Request.Builder builder, i<?> request)
            throws IOException {
        switch (request.g()) {
            case 0:
                builder.a();
                break;
            case 3:
                builder.c();
                break;
            case 1:
                builder.a(buildRequestBody(request));
                break;
            case 2:
                builder.c(buildRequestBody(request));
                break;
            case 4:
                builder.b();
                break;
            case 5:
                builder.a("OPTIONS", (RequestBody) null);
                break;
            case 6:
                builder.a("TRACE", (RequestBody) null);
                break;
            case 7:
                builder.d(buildRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static RequestBody buildRequestBody(
            i request) {
        byte[] body = request.b();
        if (body == null) {
            return null;
        }
        return RequestBody.create(MediaType.a(request.a()), body);
    }

}
