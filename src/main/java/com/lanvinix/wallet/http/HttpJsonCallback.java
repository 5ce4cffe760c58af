package com.lanvinix.wallet.http;

import android.content.Context;

import com.lanvinix.wallet.net.ApiCallback;

/**
 * An ApiCallback under the names the trade screens use.
 */
public class HttpJsonCallback<T> extends ApiCallback<T> {

    public HttpJsonCallback(Context context, String authKey) {
        super(context, authKey);
    }

    public void setShowTips(boolean show) {
        setShowToast(show);
    }
}
