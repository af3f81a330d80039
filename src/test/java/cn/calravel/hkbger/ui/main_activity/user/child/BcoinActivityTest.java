/*
 * Robolectric tests that open the coin screen from the User tab and check how purchases change the
 * shown balance. Each test waits until the pack list has an adapter and then half a second more,
 * so clicks land on rows that are laid out. The static paidInTests flag is turned on only before a
 * purchase the test expects to go through, and the @After method turns it off again.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.standin.StandInServer;
import cn.calravel.hkbger.ui.main_activity.user.FragmentUser;
import cn.calravel.hkbger.ui.main_activity.user.UserFlow;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show all of the User tab's rows
public class BcoinActivityTest {

    /**
     * Runs even after a failed assertion, so a flag left on mid-test cannot carry into the next
     * test.
     */
    @After
    public void unpaid() {
        g.b.a.a.d_2.paidInTests = false;
    }

    @Test
    public void boughtCoinsAreCreditedAndTheBalanceRises() {
        BcoinActivity coins = (BcoinActivity) UserFlow.entry(UserFlow.userTab(), R.string.my_coin);
        assertTrue(AppDriver.waitFor(() -> coins.listView.getAdapter() != null, 8000));
        AppDriver.idle(500);
        assertEquals("0", coins.tv_userBcoin.getText().toString());
        // The flag is still off here, so the first purchase must end in the cancel dialog and
        // leave the balance at "0".
        coins.mPurchaseButton.mBinding.purchaseBg.performClick();
        assertTrue(UserFlow.dialogShows(R.string.pay_cancel));

        // the last pack is on screen within the list, and buying it credits its coins
        View last = coins.listView.getChildAt(coins.listView.getCount() - 1);
        // getChildAt counts from the first visible row, so a non-null child at index getCount() -
        // 1 that ends within the list height means every pack row is on screen.
        assertTrue(last != null && last.getBottom() <= coins.listView.getHeight());
        last.findViewById(R.id.bcoin_buy_layout1).performClick();
        g.b.a.a.d_2.paidInTests = true;
        coins.mPurchaseButton.mBinding.purchaseBg.performClick();
        // The credit arrives asynchronously, so the test polls for up to 15 s.
        assertTrue(AppDriver.waitFor(() -> coins.tv_userBcoin.getText().toString().equals("550"), 15000));
    }

    @Test
    public void aPurchaseWhoseOrderFailedIsCreditedAtTheNextBillingStart() throws Exception {
        FragmentUser user = UserFlow.userTab();
        BcoinActivity coins = (BcoinActivity) UserFlow.entry(user, R.string.my_coin);
        assertTrue(AppDriver.waitFor(() -> coins.listView.getAdapter() != null, 8000));
        AppDriver.idle(500);
        StandInServer server = StandInServer.start();
        // With the order endpoint busy the payment itself goes through but the order fails, so the
        // screen shows payment_not_found.
        server.busy("PayV1/CreateGooglePlayOrder", true);
        try {
            g.b.a.a.d_2.paidInTests = true;
            coins.mPurchaseButton.mBinding.purchaseBg.performClick();
            assertTrue(UserFlow.dialogShows(R.string.payment_not_found));
        } finally {
            server.busy("PayV1/CreateGooglePlayOrder", false);
            g.b.a.a.d_2.paidInTests = false;
        }
        assertEquals("0", coins.tv_userBcoin.getText().toString());

        // A fresh BcoinActivity is opened from the User tab, and its billing start credits the
        // earlier purchase, shown as "100".
        coins.img_left.performClick();
        UserFlow.tap(user.getView(), R.string.my_coin);
        BcoinActivity again = (BcoinActivity) AppDriver.next(8000);
        assertTrue(AppDriver.waitFor(() -> again.tv_userBcoin.getText().toString().equals("100"), 15000));
    }
}
