package com.lanvinix.wallet.http;

import com.kymjs.rxvolley.client.HttpParams;
import com.lanvinix.wallet.net.SignedRequest;

/**
 * A SignedRequest under the names the trade screens use.
 */
public class HttpParamsBuilder extends SignedRequest {

    public HttpParamsBuilder(String json) {
        super(json);
    }

    public HttpParams getHttpParams() {
        return getParams();
    }

    public String getAuthKey() {
        return getToken();
    }
}
