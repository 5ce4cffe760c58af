/*
 * Singleton that starts and stops FloatMonkService and forwards show and hide requests to the
 * callback the service registers. Requests made before the service registers, or after it clears
 * the callback, are ignored.
 */
package com.lanvinix.wallet.mining.Float;

import android.content.Context;
import android.content.Intent;

public class FloatServiceController {

    private FloatServiceController() {
    }

    private FloatCallback callback;

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and class loading makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final FloatServiceController instance = new FloatServiceController();
    }

    public static FloatServiceController getInstance() {
        return SingletonHolder.instance;
    }

    public void startService(Context context) {
        context.startService(new Intent(context, FloatMonkService.class));
    }

    public void stopService(Context context) {
        context.stopService(new Intent(context, FloatMonkService.class));
    }

    public void setCallback(FloatCallback callback) {
        this.callback = callback;
    }

    public void showFloat() {
        if (callback == null) return;
        callback.showFloat();
    }

    public void hideFloat() {
        if (callback == null) return;
        callback.hideFloat();
    }
}
