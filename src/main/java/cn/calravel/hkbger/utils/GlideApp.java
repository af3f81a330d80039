/*
 * Static facade over Glide in which each method forwards its arguments unchanged to the Glide
 * static method of the same name. The with overloads tie each load to the lifecycle of the
 * component passed in. get returns the process-wide Glide singleton. init and tearDown replace or
 * discard that singleton, so requests made before them belong to the old instance.
 */
package cn.calravel.hkbger.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points that forward to Glide. The with overloads cast Glide's result to GlideRequests, so
 * anything else Glide returns throws ClassCastException.
 */
public final class GlideApp {

  /**
   * @see Glide#get(Context)
   */
  @androidx.annotation.NonNull
  public static Glide get(@androidx.annotation.NonNull Context context) {
    // Glide builds the singleton on first use, so the first call from any overload pays the setup
    // cost.
    return Glide.get(context);
  }

  /**
   * @see Glide#with(Context)
   */
  @androidx.annotation.NonNull
  public static GlideRequests with(@androidx.annotation.NonNull Context context) {
    // Glide resolves the scope from the runtime type of the Context, so an application context
    // gives loads that live as long as the process.
    return (GlideRequests) Glide.with(context);
  }

  /**
   * @see Glide#with(Activity)
   */
  @androidx.annotation.NonNull
  public static GlideRequests with(@androidx.annotation.NonNull Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * @see Glide#with(FragmentActivity)
   */
  @androidx.annotation.NonNull
  public static GlideRequests with(@androidx.annotation.NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * @see Glide#with(Fragment)
   */
  @androidx.annotation.NonNull
  public static GlideRequests with(@androidx.annotation.NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * @see Glide#with(android.app.Fragment)
   */
  @androidx.annotation.NonNull
  @Deprecated
  public static GlideRequests with(@androidx.annotation.NonNull android.app.Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * @see Glide#with(View)
   */
  @androidx.annotation.NonNull
  public static GlideRequests with(@androidx.annotation.NonNull View view) {
    // Glide searches upward from the View for a Fragment or Activity to scope the request, and
    // falls back to the application scope when it finds none.
    return (GlideRequests) Glide.with(view);
  }

  /**
   * @see Glide#init(Glide)
   */
  @androidx.annotation.VisibleForTesting
  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(Glide glide) {
    Glide.init(glide);
  }

  /**
   * @see Glide#init(Context, GlideBuilder)
   */
  @androidx.annotation.VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void init(@androidx.annotation.NonNull Context context,
      @androidx.annotation.NonNull GlideBuilder module) {
    Glide.init(context, module);
  }

  /**
   * @see Glide#tearDown()
   */
  @androidx.annotation.VisibleForTesting
  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    Glide.tearDown();
  }

  /**
   * @see Glide#getPhotoCacheDir(Context)
   */
  @androidx.annotation.Nullable
  public static File getPhotoCacheDir(@androidx.annotation.NonNull Context context) {
    // Null when no cache directory can be obtained, so callers must check before use.
    return Glide.getPhotoCacheDir(context);
  }

  /**
   * @see Glide#getPhotoCacheDir(Context, String)
   */
  @androidx.annotation.Nullable
  public static File getPhotoCacheDir(@androidx.annotation.NonNull Context context,
      @androidx.annotation.NonNull String cacheName) {
    // cacheName is the subdirectory created under the app's cache directory.
    return Glide.getPhotoCacheDir(context, cacheName);
  }
}
