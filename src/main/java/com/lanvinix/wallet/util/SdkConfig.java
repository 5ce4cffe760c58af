/*
 * Holds the SDK start-up settings: the application Context, an int type, a package name and a
 * debug flag. SdkConfigBuilder collects them through chained setters, and build copies them into a
 * new SdkConfig whose fields are final. Any setter that is never called leaves its default of
 * null, 0 or false.
 */
package com.lanvinix.wallet.util;

import android.content.Context;

/**
 * Start-up settings of the game/pay SDK, made once by the application with SdkConfigBuilder.
 */
public class SdkConfig {

    private final Context context;
    private final int type;
    private final String packageName;
    private final boolean debug;

    private SdkConfig(SdkConfigBuilder builder) {
        context = builder.context;
        type = builder.type;
        packageName = builder.packageName;
        debug = builder.debug;
    }

    public static class SdkConfigBuilder {
        private Context context;
        private int type;
        private String packageName;
        private boolean debug;

        public SdkConfigBuilder setContext(Context context) {
            // Stores the application context rather than the one passed in, so the config does not
            // hold on to an Activity. A null argument throws here.
            this.context = context.getApplicationContext();
            return this;
        }

        public SdkConfigBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public SdkConfigBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public SdkConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
