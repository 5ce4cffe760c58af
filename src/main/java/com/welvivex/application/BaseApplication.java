package com.welvivex.application;

import android.app.Application;

import com.welvivex.image.ImageOptions;

/**
 * Application base of the welvivex library: keeps the running instance, sets up HTTP once at start
 * and holds the default image options.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private ImageOptions imageOptions = new ImageOptions();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initHttp();
    }

    /**
     * Sets up the HTTP stack (request queue); called once from onCreate.
     */
    protected void initHttp() {
    }

    /**
     * The app's login screen, for a request that needs a signed-in user.
     */
    public Class getLoginActivity() {
        return null;
    }

    /**
     * Default options of every image request made through the app's Glide request managers.
     */
    public void initImageLoader(ImageOptions options) {
        imageOptions = options;
    }

    public ImageOptions getImageOptions() {
        return imageOptions;
    }
}
