// Stand-in for Mobile Ads' AdListener (com.google.android.gms.ads), shortened name used by the app.
package g.i.b.b.a;

public abstract class c {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(k_2 loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdOpened() {
    }
}
