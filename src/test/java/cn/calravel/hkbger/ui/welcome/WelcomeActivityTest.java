/*
 * Drives the app from launch to the welcome purchase screen under Robolectric and checks three
 * paths there: leaving by the back button and the trial dialog, tapping buy, and restoring
 * purchases. Each test first calls welcome(), which waits for that screen and its loaded purchase
 * item. The tests then click views by id and read dialog fragments by tag through shown(), so
 * every check follows a real click.
 */
package cn.calravel.hkbger.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivityTest;
import cn.calravel.hkbger.view.SplashPriceView;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the welcome offer after the start: the goods list, the trial pitch on back, buying, restore. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Fails unless the screen AppDriver.next reports within 5 s of launch is the welcome screen
     * and its purchase item is set within another 5 s. The extra 300 ms idle lets the list bind
     * before the tests read its texts.
     */
    private static WelcomeActivity welcome() {
        AppDriver.start();
        Activity next = AppDriver.next(5000);
        assertTrue(next instanceof WelcomeActivity);
        assertTrue(AppDriver.waitFor(() -> ((WelcomeActivity) next).mPurchaseItem != null, 5000)); // the goods list
        AppDriver.idle(300);
        return (WelcomeActivity) next;
    }

    /**
     * Idles 300 ms first so that the fragment transaction queued by the preceding click has run.
     * Gives null when no fragment has that tag, which is why callers assert not-null.
     */
    private static DialogFragment shown(WelcomeActivity welcome, String tag) {
        AppDriver.idle(300);
        return (DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void goodsListShowsAndBackWithTrialAsksThenLeavesToMain() {
        WelcomeActivity welcome = welcome();
        assertTrue(AppDriver.texts(welcome).contains("$ 4.99/VIP Monthly"));
        // The trial flag is checked before the back tap because the back tap below expects the
        // trial dialog.
        assertTrue(welcome.have3DayTrial);

        welcome.findViewById(R.id.img_back).performClick();
        DialogFragment trial = shown(welcome, "WelcomeDialog");
        assertNotNull(trial);
        // Back only opens the dialog, so no activity has been started yet.
        assertTrue(shadowOf(welcome).getNextStartedActivity() == null);

        // Closing the dialog must both open the main screen and finish this one.
        trial.getView().findViewById(R.id.close).performClick();
        assertTrue(AppDriver.next(2000) instanceof MainActivity);
        assertTrue(welcome.isFinishing());

        // the system destroys the finished screen and removes its window, and the price cards with it
        SplashPriceView card = MakeTempletActivityTest.views(welcome.getWindow().getDecorView(), SplashPriceView.class).get(0);
        // The lifecycle is driven by hand in the order pause, stop, destroy, because a finishing
        // activity is not torn down on its own here.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(welcome);
        instrumentation.callActivityOnStop(welcome);
        instrumentation.callActivityOnDestroy(welcome);
        // Removing the decor view detaches the card from the window, and the card must have left
        // the default EventBus by then.
        welcome.getWindowManager().removeViewImmediate(welcome.getWindow().getDecorView());
        assertFalse(EventBus.getDefault().isRegistered(card));
    }

    @Test
    public void buyingGoesToBillingWhichAnswersUnpaidAndShowsCancelled() {
        WelcomeActivity welcome = welcome();
        welcome.findViewById(R.id.purchase_bg).performClick();
        // Polls for up to 3 s for a showing dialog whose texts include the pay_cancel string,
        // which is the answer to a purchase that was not paid.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(welcome.getString(R.string.pay_cancel)), 3000));
        // A cancelled purchase neither starts another screen nor finishes this one.
        assertTrue(shadowOf(welcome).getNextStartedActivity() == null);
        assertTrue(!welcome.isFinishing());
    }

    @Test
    public void restoreSignsInWithGoogleAndOffersRetryWhenGoogleFails() {
        WelcomeActivity welcome = welcome();
        welcome.findViewById(R.id.restore).performClick();
        // Restore must launch the sign-in for a result, with request code 12.
        ShadowActivity.IntentForResult signIn = shadowOf(welcome).getNextStartedActivityForResult();
        assertNotNull(signIn);
        assertEquals(12, signIn.requestCode);

        // A cancelled result with an empty intent is the failing answer, and it must lead to the
        // ValidMediaDialog carrying the connect_to_google_fail text.
        shadowOf(welcome).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        DialogFragment fail = shown(welcome, "ValidMediaDialog");
        assertNotNull(fail);
        assertTrue(AppDriver.texts(fail.getDialog().getWindow().getDecorView()).contains(welcome.getString(R.string.connect_to_google_fail)));
    }
}
