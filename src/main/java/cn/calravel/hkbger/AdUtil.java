package cn.calravel.hkbger;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.SystemUtil;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.blankj.utilcode.util.SPUtils;
import g.i.b.b.a.e0.b;
import g.i.b.b.a.e0.c;
import g.i.b.b.a.e0.d_2;
import g.i.b.b.a.e0.e_2;
import g.i.b.b.a.f;
import g.i.b.b.a.j_2;
import g.i.b.b.a.k_2;
import g.i.b.b.a.n_2;
import g.i.b.b.a.o_2;
import g.i.b.b.a.q;
import g.i.b.b.a.r;
import g.i.b.b.a.u.a;

import java.util.Date;

/**
 * 用于展示 启动 开屏 大 中 小banner广告 全屏 激励广告等各种广告统一管理类
 */
public class AdUtil {

    /**
     * Static, so it is shared by every AdUtil instance. The splash callback sets it when
     * fullscreen content shows and clears it on dismiss; showAdIfAvailable checks it so a second
     * splash ad is not shown over the first.
     */
    public static boolean isShowingAd = false;

    public static final String LOG_TAG = "SplashAD";

    /**
     * Holds a loaded splash ad until it is dismissed. It is null before the first load and after a
     * dismiss, which makes isAdAvailable return false.
     */
    public a appOpenAd = null;

    public a.a_2 loadCallback;

    public Activity currentActivity;

    /**
     * Epoch milliseconds of the last successful splash load. The value 0 means no load has
     * happened yet.
     */
    public long loadTime = 0;

    public SplashAdListener mSplashAdListener;

    public interface PageAdListener {
        void pageAdLoad();
        void pageAdFailLoad();
    }

    public interface SplashAdListener {
        void adShow();
        void loadFail();
        void clickEnter();
        boolean isGotoMain();
    }

    public interface RewardVideoListener {
        boolean isTimeOut();

        void watchVideoStart();

        void watchVideoEnd();

        void onVideoClickBack();

        void onVideoClick();

        void onVideoError();
    }

    /**
     * Loads a reward ad and caches it in Config.rewardAd, and shows it at once only when
     * isNeedShow is true. The listener may be null: the preload after a dismiss passes null and
     * only refills the cache. A failed load is reported through onVideoError.
     */
    public static void createAndLoadRewardAd(final Activity activity, final RewardVideoListener listener, final boolean isNeedShow) {
        String userRewardAdId = SystemUtil.getAppMetaData(activity, "GOOGLE_AD_REWARD_ID");
        // Debug ad mode replaces the manifest meta-data ID with a fixed ID.
        if(Config.IS_DEBUG_AD_MODE) {
            userRewardAdId = "ca-app-pub-3940256099942544/5224354917";//加载测试奖励视频广告
        }
        g.i.b.b.a.t.a adRequest = new g.i.b.b.a.t.a.a_2().a();
        final String finalRewardID = userRewardAdId;
        new c() {
            @Override
            @NonNull
            public String getAdUnitId() {
                return finalRewardID;
            }

            @Override
            public void setOnAdMetadataChangedListener(@Nullable g.i.b.b.a.e0.a metadataListener) {
                BgerLogHelper.dq("setOnAdMetadataChangedListener");
            }

            @Override
            public void setServerSideVerificationOptions(@Nullable e_2 options) {
                BgerLogHelper.dq("setServerSideVerificationOptions");
            }

            @Override
            @NonNull
            public Bundle getAdMetadata() {
                return null;
            }

            @Override
            @Nullable
            public j_2 getFullScreenContentCallback() {
                return null;
            }

            @Override
            @Nullable
            public g.i.b.b.a.e0.a getOnAdMetadataChangedListener() {
                return null;
            }

            @Override
            @Nullable
            public n_2 getOnPaidEventListener() {
                return null;
            }

            @Override
            @NonNull
            public q getResponseInfo() {
                return null;
            }

            @Override
            @NonNull
            public b getRewardItem() {
                return null;
            }

            @Override
            public void setFullScreenContentCallback(@Nullable j_2 callback) {}

            @Override
            public void setImmersiveMode(boolean immersiveModeEnabled) {}

            @Override
            public void setOnPaidEventListener(@Nullable n_2 paidEventListener) {}

            @Override
            public void show(@NonNull Activity showActivity, @NonNull o_2 rewardListener) {}
        };
        c.load(activity, userRewardAdId, adRequest, new d_2() {
            @Override
            public void onAdFailedToLoad(@NonNull k_2 loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                BgerLogHelper.dq("loadRewardAd onAdFailedToLoad");
                if (listener != null) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onAdLoaded(@NonNull c rewardedAd) {
                // The ad is cached before it is shown, so reqRewardAd can reuse it if it is not
                // shown now. The dismiss callback clears the cache.
                Config.rewardAd = rewardedAd;
                if (isNeedShow) {
                    showRewardAd(rewardedAd,activity,listener);
                }
            }
        });
    }

    private f getAdRequest() {
        f adRequest = new f.a().a();
        return adRequest;
    }

    /**
     * A null view is ignored. Each call builds a fresh request.
     */
    public static void loadBannerAd(AdView adView) {
        if (adView == null) {
            return;
        }
        f adRequest = new f.a().a();
        adView.a(adRequest);

    }

    /**
     * checkNeedLoadAd always returns true, so this always loads. Each loaded ad replaces
     * Config.fullAd before pageAdLoad is called. A failed load is logged and reported through
     * pageAdFailLoad.
     */
    public static void loadListNativeAd(Context context, final  PageAdListener listener) {
        if (!checkNeedLoadAd(context)) {
            return;
        }
        String userNativeAdId = SystemUtil.getAppMetaData(context, "GOOGLE_LIST_ID");
        if (Config.IS_DEBUG_AD_MODE) {
            userNativeAdId = "ca-app-pub-3940256099942544/2247696110";
        }
        g.i.b.b.a.e_2.a builder = new g.i.b.b.a.e_2.a(context, userNativeAdId);
        builder.a((g.i.b.b.a.b0.a.c) nativeAd -> {
            Config.fullAd = nativeAd;
            BgerLogHelper.dq("loadNativeAd refresh");
            if (listener != null) {
                listener.pageAdLoad();
            }
        });
        builder.a(new g.i.b.b.a.c() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                BgerLogHelper.dq("onAdClicked");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                BgerLogHelper.dq("onAdClicked");
            }

            @Override
            public void onAdFailedToLoad(k_2 loadAdError) {
                BgerLogHelper.dq("onAdFailedToLoad");
                if (listener != null) {
                    listener.pageAdFailLoad();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                BgerLogHelper.dq("onAdImpression");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                BgerLogHelper.dq("onAdOpened");
            }
        });
        // Builds the loader and starts one load with a new request.
        builder.a().a((new f.a().a()));
    }

    public static boolean needShowAD() {
        return SPUtils.getInstance("user")
                .getBoolean("sp_key_is_first_in_app", false);
    }

    /**
     * PopulateUnifiedNativeAdView populates the given  nativeAdView with
     * the appropriate ad asset views.
     *
     * @param nativeAd       广告信息
     * @param adView         广告布局 view
     */
    public static void populateUnifiedNativeAdView(g.i.b.b.a.b0.a nativeAd, NativeAdView adView) {
        // Every id must exist in the inflated layout, because the getters below are used without
        // null checks. All asset views are registered before setNativeAd further down.
        adView.setMediaView((MediaView)adView.findViewById(R.id.ad_media));
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        // The headline is guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        adView.getMediaView().setMediaContent(nativeAd.g());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.c() == null) {
            // Optional text assets use INVISIBLE, so they keep their space and the layout does not
            // shift. The icon uses GONE, so its space collapses.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.h() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.h());
        }

        if (nativeAd.j() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.j());
        }

        if (nativeAd.i() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.i().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        r vc = nativeAd.g().getVideoController();

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAd has a video asset.
        if (vc.a()) {
            // The end-of-video callback only calls super, so the app takes no action when the
            // video ends.
            vc.a(new r.a() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * A cached ad is shown straight away, whatever isNeedShow says. isNeedShow only matters when
     * nothing is cached.
     */
    public static void reqRewardAd(Activity activity,final RewardVideoListener listener,final boolean isNeedShow) {
        if (Config.rewardAd == null) {
            createAndLoadRewardAd(activity,listener,isNeedShow);
        } else {
            showRewardAd(Config.rewardAd,activity,listener);
        }
    }

    public static void showRewardAd(c rewardAd,final Activity activity, final RewardVideoListener listener) {
        BgerLogHelper.dq("loadRewardAd onAdLoaded onsuccess");
        // On timeout this returns without showing, and the ad stays in Config.rewardAd for a later
        // reqRewardAd.
        if (listener != null && listener.isTimeOut()) {
            BgerLogHelper.dq("当前广告时间超时");
            return;
        }

        rewardAd.setFullScreenContentCallback(new j_2() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                /**
                 * Called when fullscreen content is dismissed.
                 */
                BgerLogHelper.dq("用户点击打叉按钮");
                if (listener != null) {
                    listener.watchVideoEnd();
                }
                // The cache is cleared before preloading so the same ad is never shown twice. The
                // preload has no listener and does not show, so it only refills Config.rewardAd.
                Config.rewardAd = null;
                createAndLoadRewardAd(activity, null, false);

            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull g.i.b.b.a.a adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                /**
                 * Called when fullscreen content failed to show.
                 */
                BgerLogHelper.dq("onAdFailedToShowFullScreenContent");
                Config.rewardAd = null;
                if (listener != null) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (listener != null) {
                    listener.watchVideoStart();
                }
                /**
                 * Called when an impression is recorded for an ad.
                 */
                BgerLogHelper.dq("onAdImpression");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                /**
                 * Called when fullscreen content is shown.
                 */
                BgerLogHelper.dq("onAdShowedFullScreenContent");
            }
        });

        // The reward callback only logs. watchVideoEnd is sent on dismiss whether or not a reward
        // was earned.
        rewardAd.show(activity, rewardItem -> BgerLogHelper.dq("用户得到奖励"));
    }

    /**
     * When showSmall is true, R.layout.ad_small_layout is inflated; when false,
     * R.layout.ad_unified is. If nativeAd is null, the method returns after inflating and
     * flAd keeps its current children and visibility.
     */
    public static void updateNativeUI(g.i.b.b.a.b0.a nativeAd,Activity activity,FrameLayout flAd,boolean showSmall) {
        if (activity == null) {
            return;
        }
        NativeAdView adView = null;
        if (showSmall) {
            adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_small_layout, null);
        } else {
            adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        }

        // We need to pass the required ad asset views into the  NativeAdView.
        // Pass the ad to the ad populator.
        if (nativeAd == null) {
            return;
        }
        populateUnifiedNativeAdView(nativeAd, adView);
        // Earlier ad views are removed so the container holds only one ad view.
        flAd.removeAllViews();
        flAd.addView(adView);
        flAd.setVisibility(View.VISIBLE);
    }


    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // With numHours 4 the limit is 3600000 × 4 = 14,400,000 ms. If loadTime is still 0, the
        // difference is the whole epoch time and the check returns false.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Request an ad
     */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            // An unexpired ad is already held, so no second request is made.
            BgerLogHelper.dq("无可展示位");
            return;
        }

        loadCallback =
                new a.a_2() {

                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(a ad) {
                        BgerLogHelper.dq("广告加载完成");
                        AdUtil.this.appOpenAd = ad;
                        // The 4-hour window in isAdAvailable starts at this point. The ad is shown
                        // as soon as it loads.
                        loadTime = (new Date()).getTime();
                        showAd();
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(k_2 loadAdError) {
                        BgerLogHelper.dq("广告加载失败");
                        // The splash listener is told about the failure so the splash screen does
                        // not wait for an ad that will never come.
                        if (mSplashAdListener != null) {
                            mSplashAdListener.loadFail();
                        }
                        Log.d(LOG_TAG, "LoadAdError" + loadAdError.toString());
                    }
                };
        BgerLogHelper.dq("SplashADAppOpenAd");
        f request = getAdRequest();
        // currentActivity must already be set, which showAdIfAvailable does. It is used both for
        // the meta-data lookup and for getApplication.
        String SPLASH_ID = SystemUtil.getAppMetaData(currentActivity, "GOOGLE_SPLASH_ID");
        if(Config.IS_DEBUG_AD_MODE) {
            SPLASH_ID = "ca-app-pub-3940256099942544/3419835294";
        }
        a.a(
                currentActivity.getApplication(), SPLASH_ID, request,
                1, loadCallback);
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // An ad counts as available only while it is held and was loaded less than 4 hours ago.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * The activity and listener are stored first because showAd and fetchAd read them.
     */
    public void showAdIfAvailable(final Activity currentActivity,SplashAdListener splashAdListener) {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        this.currentActivity = currentActivity;
        this.mSplashAdListener = splashAdListener;
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            BgerLogHelper.dq("没有展示过广告 开始展示广告");
            showAd();
        } else {
            Log.d(LOG_TAG, "Req AD");
            // While an ad is already showing, fetchAd still finds one available and returns, so
            // nothing more happens on this call.
            fetchAd();
        }
    }

    /**
     * Precondition: appOpenAd is non-null. Both callers guarantee this, one through isAdAvailable
     * and the other from the load callback. If the listener reports that the main page is already
     * open, the ad is kept unshown.
     */
    private void showAd() {
        if (mSplashAdListener != null) {
            if (mSplashAdListener.isGotoMain()) {
                BgerLogHelper.dq("已经跳转到首页 不展示广告");
                return;
            }
        }
        if (mSplashAdListener != null) {
            BgerLogHelper.dq("开始真正展示广告");
            mSplashAdListener.adShow();
        }
        j_2 fullScreenContentCallback =
                new j_2() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so isAdAvailable() returns false.
                        AdUtil.this.appOpenAd = null;
                        // Cleared here so that the next showAdIfAvailable can show again.
                        isShowingAd = false;
                        if (mSplashAdListener != null) {
                            // The listener hears about a dismiss here. A failure to show is
                            // reported through loadFail.
                            mSplashAdListener.clickEnter();
                        }
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(g.i.b.b.a.a adError) {
                        // Called when fullscreen content failed to show.
                        AdUtil.this.appOpenAd = null;
                        if (mSplashAdListener != null) {
                            mSplashAdListener.loadFail();
                        }
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        isShowingAd = true;
                    }
                };
        // The callback is attached before showing so the shown and dismissed events reach it.
        appOpenAd.a(fullScreenContentCallback);
        appOpenAd.a(currentActivity);
    }

    /**
     * Single gate for native list loads. It currently always allows loading.
     */
    public static boolean checkNeedLoadAd(Context context) {
        return true;
    }
}
