/*
 * Checks Google restore and binding from the User tab under Robolectric, on a phone tall enough to
 * show every row. The first test starts restore through UserFlow, answers the sign-in request with
 * a cancel, and taps the failure dialog's retry row, expecting a second sign-in request. The
 * second test calls PayUtils and GoogleLoginManager directly. It passes listeners that append one
 * word per callback to a shared log, so the final log shows both the order of the answers and
 * which callbacks were made.
 */
package cn.calravel.hkbger.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.BindGoogleBean;
import cn.calravel.hkbger.bean.RestoreUserDataBean;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.user.FragmentUser;
import cn.calravel.hkbger.ui.main_activity.user.UserFlow;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show all of the User tab's rows
public class GoogleLoginManagerTest {

    @Test
    public void restoreStartsGoogleSignInWhichFailsHereAndOffersARetry() {
        FragmentUser user = UserFlow.userTab();
        MainActivity main = (MainActivity) user.getActivity();
        UserFlow.entry(user, R.string.restore_my_data);
        // The request code 12 matches the one the welcome screen's restore uses.
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(signIn);
        assertEquals(12, signIn.requestCode);
        // Null result data, unlike the welcome test's empty intent, must also end in the failure
        // dialog.
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertTrue(UserFlow.dialogShows(R.string.connect_to_google_fail));
        // Clicks tv_one in each dialog fragment that has a view. The test relies on that row being
        // the retry choice, because a new sign-in request has to follow.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) f.getView().findViewById(R.id.tv_one).performClick();
        }
        // Gives the retry 500 ms to launch its request before the queue is read.
        AppDriver.idle(500);
        // The first request was already taken from Robolectric's queue above, so a non-null value
        // here is a new request.
        ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(again);
        assertEquals(12, again.requestCode);
    }

    @Test
    public void theServerBindsOneAccountPerUserAndRestoresOnlyABoundOne() {
        MainActivity main = UserFlow.main();
        List<String> log = new ArrayList<>();
        GoogleLoginManager.OnGoogleBindListener bind = new GoogleLoginManager.OnGoogleBindListener() {
            @Override
            public void haveBindOther() {
                log.add("other");
            }

            @Override
            public void onBindSuccess() {
                log.add("bound");
            }

            @Override
            public void onBindFail(String errorMessage) {
                log.add("fail " + errorMessage);
            }
        };
        PayUtils.RestoreUserDataListener restore = new PayUtils.RestoreUserDataListener() {
            @Override
            public void restoreSuccess() {
                log.add("restored");
            }

            @Override
            public void noOtherUserBind() {
                log.add("none bound");
            }

            @Override
            public void restoreFail(String msg) {
                log.add("restore fail " + msg);
            }
        };
        // Restore before any bind is expected to answer noOtherUserBind, which is logged as "none
        // bound".
        PayUtils.restoreUserData(new RestoreUserDataBean(main.getUid(), main.getToken(), "g-1"), restore);
        // The waitFor results are not asserted here. A timeout surfaces in the final comparison of
        // the log.
        AppDriver.waitFor(() -> log.size() == 1, 5000);
        // The first bind of Google id g-1 for this user is expected to log "bound".
        GoogleLoginManager.bindUserAccount(new BindGoogleBean(main.getUid(), main.getToken(), "a@example.com", "", "g-1"), bind);
        AppDriver.waitFor(() -> log.size() == 2, 5000);
        // The repeated bind is awaited through the stored bind state becoming 1, not through the
        // log. The final three-entry log allows no callback from this call by the time of the
        // check.
        GoogleLoginManager.bindUserAccount(new BindGoogleBean(main.getUid(), main.getToken(), "a@example.com", "", "g-1"), bind);
        assertTrue(AppDriver.waitFor(() -> com.blankj.utilcode.util.SPUtils.getInstance().getInt("sp_google_bind_state", 0) == 1, 5000));
        // Once bound, the same restore is expected to answer restoreSuccess.
        PayUtils.restoreUserData(new RestoreUserDataBean(main.getUid(), main.getToken(), "g-1"), restore);
        AppDriver.waitFor(() -> log.size() == 3, 5000);
        // Restore, bind, restore must give exactly "none bound", "bound", "restored", in that
        // order.
        assertEquals(List.of("none bound", "bound", "restored"), log);
    }
}
