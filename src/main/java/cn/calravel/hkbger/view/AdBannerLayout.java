/*
 * Hosts a banner ad inside an inflated layout. loadAd first asks AdUtil whether an ad should load
 * at all, then builds an AdView, takes its unit ID from app metadata (or a fixed ID when
 * Config.IS_DEBUG_AD_MODE is set), sizes it from the screen width, and hands it to
 * AdUtil.loadBannerAd. A failure listener hides the AdView. Construction only inflates the layout,
 * so callers must invoke loadAd themselves.
 */
package cn.calravel.hkbger.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.AdUtil;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.utils.SystemUtil;

import com.google.android.gms.ads.AdView;

import g.i.b.b.a.c;
import g.i.b.b.a.g_2;
import g.i.b.b.a.k_2;

public class AdBannerLayout extends FrameLayout {

    public AdBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public AdBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Using this view as the root attaches banner_ad_layout's children directly here, which is
        // where loadAd later finds banner_container.
        LayoutInflater.from(context).inflate(R.layout.banner_ad_layout, this);
    }


    public void loadAd(Activity activity) {
        if(!AdUtil.checkNeedLoadAd(activity)){
            return;
        }
        FrameLayout adContainerView = findViewById(R.id.banner_container);
        AdView adView = new AdView(activity);
        String id =  SystemUtil.getAppMetaData(getContext(), "GOOGLE_BANNER_ID");
        adView.setAdUnitId(Config.IS_DEBUG_AD_MODE ? "ca-app-pub-3940256099942544/6300978111" : id);
        adContainerView.addView(adView);
        // The size is set after the AdView joins the container and before the load request is
        // made.
        adView.setAdSize(getAdSize(activity));
        // Start loading the ad.
        AdUtil.loadBannerAd(adView);
        // On a failed load only the AdView becomes GONE, so this layout and banner_container keep
        // their own visibility.
        adView.setAdListener(new c() {
            @Override
            public void onAdFailedToLoad(@NonNull k_2 loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adView.setVisibility(GONE);
            }
        });
    }

    private g_2 getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing pixels by density converts to dp, and the cast truncates: for example, 1080 px
        // at density 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (widthPixels / density);

        // Now that we have the ad width, ask for an ad size of that width.
        return g_2.a(activity, adWidth);
    }

}
