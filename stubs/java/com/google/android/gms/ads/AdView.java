// Stand-in for Mobile Ads' AdView (com.google.android.gms.ads): a plain view; no ads artifact is served, and ads never fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import g.i.b.b.a.c;
import g.i.b.b.a.f;
import g.i.b.b.a.g_2;
import g.i.b.b.a.k_2;

public class AdView extends FrameLayout {
    private String adUnitId;
    private g_2 adSize;
    private c adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c adListener) {
        this.adListener = adListener;
    }

    /** loadAd: no ad fills; the listener set by then hears onAdFailedToLoad. */
    public void a(f request) {
        k_2.postNoFill(adUnitId, error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }
}
