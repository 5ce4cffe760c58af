package com.lanvinix.wallet;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.f;
import com.bumptech.glide.g;
import com.bumptech.glide.m;

/**
 * Both a() overrides only call super, so Glide keeps its default builder options and component
 * registry.
 */
public final class GlobalGlideConfig extends com.bumptech.glide.b.a_2 {
    @Override public void a(@NonNull Context context, @NonNull g builder) {
        super.a(context, builder);
    }

    @Override
    public void a(@NonNull Context context, @NonNull f glide, @NonNull m registry) {
        super.a(context, glide, registry);
    }

    @Override
    public boolean c() {
        return false;
    }
}
