/*
 * Forwards each call straight to the Glide singleton, adding only casts: the with and withContext
 * methods return the RequestManager that Glide.with picks for the given context, activity,
 * fragment or view, cast to GlideRequestManager. The init and tearDown methods replace or discard
 * that singleton and are marked for tests, so they belong before or after the loads that rely on
 * it, not during them.
 */
package com.lanvinix.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

// Static entry points that forward to Glide and hand out the app's request managers.
public final class GlideHelper {

  /**
   * Private so the class is used only through its static methods.
   */
  private GlideHelper() {}

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    return Glide.getPhotoCacheDir(context);
  }

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  @NonNull
  public static Glide getGlide(@NonNull Context context) {
    return Glide.get(context);
  }

  @Deprecated
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void initGlide(Glide glide) {
    Glide.init(glide);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void initGlide(@NonNull Context context, @NonNull GlideBuilder builder) {
    Glide.init(context, builder);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDown() {
    Glide.tearDown();
  }

  @NonNull
  public static GlideRequestManager withContext(@NonNull Context context) {
    // The cast throws ClassCastException if Glide hands out a plain RequestManager rather than a
    // GlideRequestManager; every with overload below depends on the same condition.
    return (GlideRequestManager) Glide.with(context);
  }

  @NonNull
  public static GlideRequestManager with(@NonNull Activity activity) {
    return (GlideRequestManager) Glide.with(activity);
  }

  @NonNull
  public static GlideRequestManager with(@NonNull FragmentActivity activity) {
    return (GlideRequestManager) Glide.with(activity);
  }

  @NonNull
  public static GlideRequestManager with(@NonNull Fragment fragment) {
    return (GlideRequestManager) Glide.with(fragment);
  }

  @Deprecated
  @NonNull
  public static GlideRequestManager with(@NonNull android.app.Fragment fragment) {
    // Overload for the framework android.app.Fragment, distinct from the support Fragment taken by
    // the overload above.
    return (GlideRequestManager) Glide.with(fragment);
  }

  @NonNull
  public static GlideRequestManager with(@NonNull View view) {
    return (GlideRequestManager) Glide.with(view);
  }
}
