// Stand-in for Mobile Ads' AppOpenAd (com.google.android.gms.ads.appopen), shortened name used by the app.
package g.i.b.b.a.u;

import android.app.Activity;
import android.content.Context;

import g.i.b.b.a.f;
import g.i.b.b.a.j_2;
import g.i.b.b.a.k_2;

public abstract class a {
    /** load: never fills, the callback always hears onAdFailedToLoad. */
    public static void a(Context context, String adUnitId, f request, int orientation, a_2 callback) {
        k_2.postNoFill(adUnitId, callback::onAdFailedToLoad);
    }

    /** setFullScreenContentCallback */
    public abstract void a(j_2 callback);

    /** show */
    public abstract void a(Activity activity);

    /** AppOpenAd.AppOpenAdLoadCallback */
    public abstract static class a_2 {
        public void onAdLoaded(a ad) {
        }

        public void onAdFailedToLoad(k_2 loadAdError) {
        }
    }
}
