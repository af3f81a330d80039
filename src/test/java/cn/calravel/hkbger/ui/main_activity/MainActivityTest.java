/*
 * Tests what back does on MainActivity after the app is started and Welcome is left. An ordinary
 * user gets a confirmation dialog whose exit button finishes the activity and whose cancel button
 * only dismisses it. A user whose stored vip_level is raised gets a toast on the first back and
 * leaves on the second. A last test checks that a notice flag set on the server lands in its own
 * field of the locally held user.
 */
package cn.calravel.hkbger.ui.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.dialog.WelcomeDialog;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.requestBean.RequestModifySettingModel;
import cn.calravel.hkbger.ui.welcome.WelcomeActivity;
import com.activeandroid.query.Update;
import cn.calravel.hkbger.db.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 30: leaving the app with back on MainActivity, reached from the start through Welcome. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity main() {
        AppDriver.start();
        WelcomeActivity welcome = (WelcomeActivity) AppDriver.next(5000);
        // The dialog lookup below casts and uses the fragment without a null check, so back is
        // pressed only once the purchase item has loaded.
        assertTrue(AppDriver.waitFor(() -> welcome.mPurchaseItem != null, 5000)); // the goods list, with its trial
        welcome.findViewById(R.id.img_back).performClick();
        // Lets the WelcomeDialog's fragment transaction commit before it is looked up by tag.
        AppDriver.idle(300);
        ((WelcomeDialog) welcome.getSupportFragmentManager().findFragmentByTag("WelcomeDialog")).getView().findViewById(R.id.close).performClick();
        Activity main = AppDriver.next(2000);
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    private static DialogFragment exitDialog(MainActivity main) {
        main.onBackPressed();
        AppDriver.idle(300);
        // Returns null when back showed no dialog, which the VIP test relies on.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("mainReboundDialog");
    }

    /** The dialog's button that shows this text. */
    private static View button(View view, String text) {
        // A match needs the view's whole list of texts to equal this one text and the view to be
        // clickable; children are searched in order, depth first, and null comes back when nothing
        // matches.
        if (AppDriver.texts(view).equals(java.util.List.of(text)) && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void backAsksReallyExitAndExitLeaves() {
        MainActivity main = main();
        DialogFragment exit = exitDialog(main);
        assertNotNull(exit);
        assertTrue(AppDriver.texts(exit.getView()).contains(main.getString(R.string.real_to_exist)));
        assertFalse(main.isFinishing());

        // Exit must finish MainActivity straight from the dialog, with no further back press.
        button(exit.getView(), main.getString(R.string.reject_and_exit)).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void continueKeepsTheApp() {
        MainActivity main = main();
        DialogFragment exit = exitDialog(main);
        button(exit.getView(), main.getString(R.string.cancel)).performClick();
        AppDriver.idle(300);
        assertFalse(exit.isAdded());
        assertFalse(main.isFinishing());
    }

    @Test
    public void vipPressesBackTwiceToLeave() {
        MainActivity main = main();
        // Raising vip_level in the local User row switches back from the dialog to the press-twice
        // toast.
        new Update(User.class).set("vip_level = ?", 10).where("uid = ?", main.getUid()).execute();
        assertNull(exitDialog(main));
        assertEquals(main.getString(R.string.click_again_return_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second back right after the toast finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theServersNoticeFlagsAreSavedEachInItsOwnField() throws Exception {
        MainActivity first = main();
        RequestModifySettingModel flags = new RequestModifySettingModel(first.getUid(), first.getToken());
        flags.is_send_template_notice = 1;
        // The flag is changed on the server through the settings call before the app is launched
        // again.
        BgerServiceHelper.getBgerService().editMySettings(flags).execute();
        MainActivity main = main();
        // The condition never holds, so this simply runs the looper for the full 1.5 s to let the
        // launch's user load finish.
        AppDriver.waitFor(() -> false, 1500);
        // Only the template flag was set, so the production flag must stay 0; a mix-up between the
        // two fields fails one of these checks.
        assertEquals(1, main.getUser_2().getIs_send_template_notice());
        assertEquals(0, main.getUser_2().getIs_send_production_notice());
    }
}
