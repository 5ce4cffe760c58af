/*
 * Stand-in for the game SDK's HttpParamsBuild: the parameters of an SDK web page, signed as the app signs every
 * request (SignedRequest), so the server opens them the same way.
 */
package com.game.sdk.http;

import com.kymjs.rxvolley.client.HttpParams;
import com.lanvinix.wallet.net.SignedRequest;

public class HttpParamsBuild extends SignedRequest {

    public HttpParamsBuild(String json) {
        super(json);
    }

    public HttpParams getHttpParams() {
        return getParams();
    }

    public String getAuthkey() {
        return getToken();
    }
}
