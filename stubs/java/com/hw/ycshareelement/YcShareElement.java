// Stand-in for YcShareElement's YcShareElement (com.hw.ycshareelement), not served.
package com.hw.ycshareelement;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.app.SharedElementCallback;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;

import com.hw.ycshareelement.transition.IShareElements;
import com.hw.ycshareelement.transition.ShareElementInfo;

import java.util.List;
import java.util.Map;

/** Shared-element activity transitions on Android's own scene transitions. */
public class YcShareElement {

    /** Every activity of the app gets window content transitions. */
    public static void enableContentTransition(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activity.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The options for startActivity that carry the shared views over; a view without a
     * transition name gets one by its place in the list. Null when nothing is shared.
     */
    @SuppressWarnings("unchecked")
    public static Bundle buildOptionsBundle(Activity activity, IShareElements shareElements) {
        ShareElementInfo[] infos = shareElements.getShareElements();
        if (infos == null || infos.length == 0) {
            return null;
        }
        Pair<View, String>[] pairs = new Pair[infos.length];
        for (int i = 0; i < infos.length; i++) {
            View view = infos[i].getView();
            if (view.getTransitionName() == null) {
                view.setTransitionName("ycshareelement:" + i);
            }
            infos[i].captureViewInfo();
            pairs[i] = Pair.create(view, view.getTransitionName());
        }
        return ActivityOptions.makeSceneTransitionAnimation(activity, pairs).toBundle();
    }

    /**
     * The entering activity holds its transition until startTransition; the shared names coming
     * in are matched, in order, to the views it gives.
     */
    public static void setEnterTransitions(Activity activity, final IShareElements shareElements) {
        activity.postponeEnterTransition();
        activity.setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                ShareElementInfo[] infos = shareElements.getShareElements();
                if (infos == null) {
                    return;
                }
                sharedElements.clear();
                for (int i = 0; i < names.size() && i < infos.length; i++) {
                    sharedElements.put(names.get(i), infos[i].getView());
                }
            }
        });
    }

    public static void startTransition(Activity activity) {
        activity.startPostponedEnterTransition();
    }
}
