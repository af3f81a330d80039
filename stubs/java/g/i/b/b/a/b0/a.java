// Stand-in for Mobile Ads' NativeAd (com.google.android.gms.ads.nativead), shortened name used by the app.
package g.i.b.b.a.b0;

import android.graphics.drawable.Drawable;

import g.i.b.b.a.l;

/** A loaded native ad. The stand-in never loads one, so nothing creates this type. */
public abstract class a {
    /** destroy */
    public abstract void a();

    /** getAdvertiser */
    public abstract String b();

    /** getBody */
    public abstract String c();

    /** getCallToAction */
    public abstract String d();

    /** getHeadline */
    public abstract String e();

    /** getIcon */
    public abstract b f();

    /** getMediaContent */
    public abstract l g();

    /** getPrice */
    public abstract String h();

    /** getStarRating */
    public abstract Double i();

    /** getStore */
    public abstract String j();

    /** NativeAd.Image */
    public abstract static class b {
        /** getDrawable */
        public abstract Drawable a();
    }

    /** NativeAd.OnNativeAdLoadedListener */
    public interface c {
        void onNativeAdLoaded(a nativeAd);
    }
}
