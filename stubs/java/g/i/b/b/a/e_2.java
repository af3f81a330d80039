// Stand-in for Mobile Ads' AdLoader (com.google.android.gms.ads), shortened name used by the app.
package g.i.b.b.a;

import android.content.Context;

/** Loads native ads; none ever fills, so only the ad listener hears back. */
public class e_2 {
    private final String adUnitId;
    private final c adListener;

    e_2(String adUnitId, c adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    /** loadAd */
    public void a(f request) {
        k_2.postNoFill(adUnitId, error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    /** AdLoader.Builder */
    public static class a {
        private final String adUnitId;
        private c adListener;

        public a(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /** forNativeAd */
        public a a(g.i.b.b.a.b0.a.c listener) {
            return this;
        }

        /** withAdListener */
        public a a(c listener) {
            adListener = listener;
            return this;
        }

        /** build */
        public e_2 a() {
            return new e_2(adUnitId, adListener);
        }
    }
}
