/*
 * Robolectric test that drives the app to MainActivity and checks that every ad placement requests
 * its unit. It also checks that, when no ad is filled, the app carries on normally. The rewarded
 * and full ads stay null, the Favourites banner is hidden, and the tab stays selected without the
 * activity finishing. collect walks the window's view tree to find the AdView instances.
 */
package cn.calravel.hkbger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import com.google.android.gms.ads.AdView;
import g.i.b.b.a.k_2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {

    /**
     * Depth-first walk that does not descend into an AdView, so views nested inside a banner are
     * not counted.
     */
    private static void collect(View view, List<AdView> out) {
        if (view instanceof AdView) {
            out.add((AdView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void everyAdPlaceAsksAndTheAppGoesOnWithoutAnAd() {
        // Cleared first because the tests share one JVM, so requests from earlier tests would
        // otherwise count.
        k_2.asked.clear();
        MainActivity main = (MainActivity) AppDriver.toMain();
        // MainActivity's resume preloads the rewarded and the native ad; neither fills
        assertTrue(k_2.asked.contains("ad-reward-unit"));
        assertTrue(k_2.asked.contains("ad-list-unit"));
        // Lets 500 ms of main-looper time run so the failed loads can report back.
        AppDriver.idle(500);
        assertNull(Config.rewardAd);
        assertNull(Config.fullAd);

        // the Favourites tab asks for its banner, which hides when none comes
        main.bottomBar.getItem(Config.FRAGMENT_FAVOURITE).performClick();
        AppDriver.idle(500);
        assertTrue(k_2.asked.contains("ad-banner-unit"));
        List<AdView> banners = new ArrayList<>();
        collect(main.getWindow().getDecorView(), banners);
        // Exactly one banner is expected in the whole window.
        assertEquals(1, banners.size());
        assertEquals(View.GONE, banners.get(0).getVisibility());
        assertEquals(Config.FRAGMENT_FAVOURITE, main.bottomBar.mCurrentPosition);
        assertFalse(main.isFinishing());
    }
}
