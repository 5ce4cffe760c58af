/*
 * Glide's app-level module for this package. It keeps Glide's default options and components, and
 * it switches off the lookup of Glide modules declared in the manifest.
 */
package com.lanvinix.wallet;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * Both overrides only call super, so Glide keeps its default builder options and component
 * registry.
 */
public final class GlobalGlideConfig extends com.bumptech.glide.module.AppGlideModule {
    @Override public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from reading GlideModule entries from the manifest, so this
        // class is its only configuration.
        return false;
    }
}
