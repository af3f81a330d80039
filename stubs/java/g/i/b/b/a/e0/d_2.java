// Stand-in for Mobile Ads' RewardedAdLoadCallback (com.google.android.gms.ads.rewarded), shortened name used by the app.
package g.i.b.b.a.e0;

import g.i.b.b.a.k_2;

public abstract class d_2 {
    public void onAdFailedToLoad(k_2 loadAdError) {
    }

    public void onAdLoaded(c rewardedAd) {
    }
}
