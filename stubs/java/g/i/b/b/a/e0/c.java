// Stand-in for Mobile Ads' RewardedAd (com.google.android.gms.ads.rewarded), shortened name used by the app.
package g.i.b.b.a.e0;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import g.i.b.b.a.j_2;
import g.i.b.b.a.k_2;
import g.i.b.b.a.n_2;
import g.i.b.b.a.o_2;
import g.i.b.b.a.q;

public abstract class c {
    /** Never fills: the callback always hears onAdFailedToLoad. */
    public static void load(Context context, String adUnitId, g.i.b.b.a.t.a request, d_2 callback) {
        // Unlike the real load, this ignores the context and request and posts the failure to the
        // main thread. It also adds the unit id to k_2.asked.
        k_2.postNoFill(adUnitId, callback::onAdFailedToLoad);
    }

    public abstract String getAdUnitId();

    public abstract void setOnAdMetadataChangedListener(a listener);

    public abstract void setServerSideVerificationOptions(e_2 options);

    public abstract Bundle getAdMetadata();

    public abstract j_2 getFullScreenContentCallback();

    public abstract a getOnAdMetadataChangedListener();

    public abstract n_2 getOnPaidEventListener();

    public abstract q getResponseInfo();

    public abstract b getRewardItem();

    public abstract void setFullScreenContentCallback(j_2 callback);

    public abstract void setImmersiveMode(boolean immersiveModeEnabled);

    public abstract void setOnPaidEventListener(n_2 listener);

    public abstract void show(Activity activity, o_2 listener);
}
