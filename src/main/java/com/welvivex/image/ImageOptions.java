/*
 * Wraps one Glide RequestOptions built up by chained setters, each returning this: skip the memory
 * cache, or use a solid-colour placeholder. getRequestOptions hands the options out for requests
 * to start from.
 */
package com.welvivex.image;

import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.request.RequestOptions;

/**
 * Default image-loading options, set once by the application (BaseApplication.initImageLoader).
 */
public class ImageOptions {
    private final RequestOptions requestOptions = new RequestOptions();

    public ImageOptions setSkipMemoryCache(boolean skip) {
        requestOptions.skipMemoryCache(skip);
        return this;
    }

    public ImageOptions setPlaceholderColor(int color) {
        requestOptions.placeholder(new ColorDrawable(color));
        return this;
    }

    public RequestOptions getRequestOptions() {
        return requestOptions;
    }
}
