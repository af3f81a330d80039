// Stand-in for Mobile Ads' MediaView (com.google.android.gms.ads.nativead): a plain view; no ads artifact is served.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import g.i.b.b.a.l;

public class MediaView extends FrameLayout {
    private l mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(l mediaContent) {
        this.mediaContent = mediaContent;
    }
}
