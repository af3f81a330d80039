package cn.calravel.hkbger.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import g.d.a.c;
import g.d.a.d_2;

import java.io.File;

/**
 * Static entry points that forward to c. The with overloads cast c's result to GlideRequests, so
 * anything else c returns throws ClassCastException.
 */
public final class GlideApp {

  /**
   * @see c#b(Context)
   */
  @androidx.annotation.NonNull
  public static c get(@androidx.annotation.NonNull Context context) {
    return c.b(context);
  }

  /**
   * @see c#f(Context)
   */
  @androidx.annotation.NonNull
  public static GlideRequests with(@androidx.annotation.NonNull Context context) {
    return (GlideRequests) c.f(context);
  }

  /**
   * @see c#a(Activity)
   */
  @androidx.annotation.NonNull
  public static GlideRequests with(@androidx.annotation.NonNull Activity activity) {
    return (GlideRequests) c.a(activity);
  }

  /**
   * @see c#a(FragmentActivity)
   */
  @androidx.annotation.NonNull
  public static GlideRequests with(@androidx.annotation.NonNull FragmentActivity activity) {
    return (GlideRequests) c.a(activity);
  }

  /**
   * @see c#a(Fragment)
   */
  @androidx.annotation.NonNull
  public static GlideRequests with(@androidx.annotation.NonNull Fragment fragment) {
    return (GlideRequests) c.a(fragment);
  }

  /**
   * @see c#a(android.app.Fragment)
   */
  @androidx.annotation.NonNull
  @Deprecated
  public static GlideRequests with(@androidx.annotation.NonNull android.app.Fragment fragment) {
    return (GlideRequests) c.a(fragment);
  }

  /**
   * @see c#a(View)
   */
  @androidx.annotation.NonNull
  public static GlideRequests with(@androidx.annotation.NonNull View view) {
    return (GlideRequests) c.a(view);
  }

  /**
   * @see c#a(c)
   */
  @androidx.annotation.VisibleForTesting
  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(c glide) {
    // For tests only, as the annotations mark.
    c.a(glide);
  }

  /**
   * @see c#a(Context, d_2)
   */
  @androidx.annotation.VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void init(@androidx.annotation.NonNull Context context,
      @androidx.annotation.NonNull d_2 module) {
    c.a(context, module);
  }

  /**
   * @see c#k()
   */
  @androidx.annotation.VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    c.k();
  }

  /**
   * @see c#c(Context)
   */
  @androidx.annotation.Nullable
  public static File getPhotoCacheDir(@androidx.annotation.NonNull Context context) {
    // This may return null, so callers must check before using the directory.
    return c.c(context);
  }

  /**
   * @see c#a(Context, String)
   */
  @androidx.annotation.Nullable
  public static File getPhotoCacheDir(@androidx.annotation.NonNull Context context,
      @androidx.annotation.NonNull String cacheName) {
    return c.a(context, cacheName);
  }
}
