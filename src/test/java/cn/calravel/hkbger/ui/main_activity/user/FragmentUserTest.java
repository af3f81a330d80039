/*
 * Opens the User tab on a tall screen so every row is laid out, and checks the user's name and the
 * coin label. It then checks in: the coins show 10 with a +10 dialog, and a second check-in the
 * same day is refused.
 */
package cn.calravel.hkbger.ui.main_activity.user;

import static org.junit.Assert.assertTrue;

import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.ui.main_activity.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show all of the User tab's rows
public class FragmentUserTest {

    @Test
    public void showsTheProfileAndCheckInRaisesTheCoinsOnceADay() {
        FragmentUser user = UserFlow.userTab();
        String name = ((cn.calravel.hkbger.ui.BaseActivity) user.getActivity()).getUser_2().getUser_name();
        assertTrue(AppDriver.texts(user.getActivity()).contains(name));
        assertTrue(AppDriver.texts(user.getActivity()).contains(UserFlow.string(R.string.my_coin)));
        user.getView().findViewById(R.id.user_userSignIn).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(user.getActivity()).contains("10"), 6000));
        assertTrue(AppDriver.waitFor(() -> UserFlow.dialogs().contains(UserFlow.string(R.string.gold_coins) + " +10"), 3000));
        UserFlow.clickInDialog(R.id.tv_one);
        // MainScreen.tap resets the double-tap guards, so this second tap right after the first is
        // not swallowed.
        MainScreen.tap(user.getView().findViewById(R.id.user_userSignIn));
        assertTrue(AppDriver.waitFor(() -> UserFlow.dialogs().contains("already signed in today"), 6000));
    }
}
