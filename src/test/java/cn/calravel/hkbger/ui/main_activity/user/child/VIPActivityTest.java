/*
 * Tests for the VIP screen opened from its entrance on the User tab. An unpaid purchase is
 * cancelled, and a paid one raises the VIP level and blocks a second purchase. vip() waits until
 * the price cards are laid out, and the @After method turns paidInTests off after each test.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.ui.main_activity.user.FragmentUser;
import cn.calravel.hkbger.ui.main_activity.user.UserFlow;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show all of the User tab's rows
public class VIPActivityTest {

    @After
    public void unpaid() {
        g.b.a.a.d_2.paidInTests = false;
    }

    private static VIPActivity vip() {
        FragmentUser user = UserFlow.userTab();
        // The screen is opened by the entrance layout's id on the main activity, not by a row
        // title.
        VIPActivity vip = (VIPActivity) UserFlow.open(user.getActivity(), R.id.vip_entrance_layout);
        assertTrue(AppDriver.waitFor(() -> vip.price_layout.getChildCount() > 0, 8000));
        return vip;
    }

    @Test
    public void buyingMeetsTheUnpaidStoreAndShowsTheCancelDialog() {
        VIPActivity vip = vip();
        vip.mPurchaseButton.mBinding.purchaseBg.performClick();
        assertTrue(UserFlow.dialogShows(R.string.pay_cancel));
        // The cancelled purchase leaves the level at 0.
        assertEquals(0, vip.getUser_2().getVip_level());
    }

    @Test
    public void aPaidPurchaseIsCreditedAndTheNewLevelShownThenASecondIsBlocked() {
        VIPActivity vip = vip();
        g.b.a.a.d_2.paidInTests = true;
        // The first card is kept so the test can check later that a new one replaces it.
        View card = vip.price_layout.getChildAt(0);
        vip.mPurchaseButton.mBinding.purchaseBg.performClick();
        assertTrue(AppDriver.waitFor(() -> vip.getUser_2().getVip_level() >= 10, 15000));
        // the goods list is fetched again and its cards replace the old ones, which hear no more events
        assertTrue(AppDriver.waitFor(() -> vip.price_layout.getChildAt(0) != card, 5000));
        // The replaced card must have been unregistered from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(card));
        assertTrue(AppDriver.waitFor(() -> vip.expiration_day.getText().toString().endsWith(UserFlow.string(R.string.day)), 3000));
        // A paid level also sets the splash ad flag in the shared VIP config to 0.
        assertTrue(AppDriver.waitFor(() -> cn.calravel.hkbger.base.Config.userVipConfig.ad_config.show_splash_ad == 0, 3000));
        // Forgets earlier dialogs so the already_subscribe check cannot match one shown before.
        ShadowDialog.reset();
        // The result is not asserted, because the wait only gives the subscription time to be
        // recorded before the second click.
        AppDriver.waitFor(() -> cn.calravel.hkbger.utils.PayUtils.getInstance().isInSubScrip(), 6000);
        vip.mPurchaseButton.mBinding.purchaseBg.performClick();
        assertTrue(UserFlow.dialogShows(R.string.already_subscribe));
    }
}
