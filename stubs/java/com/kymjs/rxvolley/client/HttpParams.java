/*
 * Stand-in for RxVolley's HttpParams: a request's form fields, files and headers. The body is URL-encoded, or
 * multipart/form-data once a file is put.
 */
package com.kymjs.rxvolley.client;

import com.kymjs.rxvolley.toolbox.HttpParamsEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HttpParams {
    private static final String BOUNDARY = "RxVolleyStandInBoundary";

    private final ArrayList<HttpParamsEntry> urlParams = new ArrayList<>(8);
    private final ArrayList<HttpParamsEntry> headers = new ArrayList<>(4);
    private final ArrayList<Object[]> files = new ArrayList<>(2);

    public void put(String key, String value) {
        urlParams.add(new HttpParamsEntry(key, value));
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        files.add(new Object[]{key, file});
    }

    public void putHeaders(String key, String value) {
        headers.add(new HttpParamsEntry(key, value));
    }

    public ArrayList<HttpParamsEntry> getHeaders() {
        return headers;
    }

    /** The fields as "k=v&k=v", URL-encoded. */
    public StringBuilder getUrlParams() {
        StringBuilder sb = new StringBuilder();
        for (HttpParamsEntry entry : urlParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.k)).append('=').append(encode(entry.v));
        }
        return sb;
    }

    public String getContentType() {
        return files.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8" : "multipart/form-data; boundary=" + BOUNDARY;
    }

    public byte[] getBody() throws IOException {
        if (files.isEmpty()) {
            return getUrlParams().toString().getBytes("UTF-8");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (HttpParamsEntry entry : urlParams) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.k + "\"\r\n\r\n"
                    + (entry.v == null ? "" : entry.v) + "\r\n").getBytes("UTF-8"));
        }
        for (Object[] file : files) {
            File f = (File) file[1];
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\""
                    + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(f);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
