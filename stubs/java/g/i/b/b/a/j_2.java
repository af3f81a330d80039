// Stand-in for Mobile Ads' FullScreenContentCallback (com.google.android.gms.ads), shortened name used by the app.
package g.i.b.b.a;

public abstract class j_2 {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(a adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
