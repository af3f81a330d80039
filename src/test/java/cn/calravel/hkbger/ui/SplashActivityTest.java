/*
 * Checks the start-up login that leads from SplashActivity to WelcomeActivity. Each test starts
 * the app through AppDriver, waits for the next activity, then compares the uid and token stored
 * in the "user" preferences with the User row in the ActiveAndroid database. The cases are a first
 * start, a second start that must change the token, a stored token that must be replaced by a
 * fresh login, and a network failure followed by a retry from its dialog.
 */
package cn.calravel.hkbger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import com.activeandroid.query.Select;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.db.User;
import cn.calravel.hkbger.standin.StandInServer;
import cn.calravel.hkbger.ui.welcome.WelcomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the launcher's SplashActivity signs the device in against the stand-in and moves on to Welcome. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Opens the same private "user" preferences file that the app writes its uid and token to.
     */
    private static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * executeSingle gives the first matching row, or null when there is none, which the
     * assertNotNull checks catch.
     */
    private static User user(int uid) {
        return new Select().from(User.class).where("uid=?", uid).executeSingle();
    }

    @Test
    public void firstStartLogsInAsNewDeviceUserAndSavesIt() {
        // A fresh sandbox starts with no uid, so the default -1 is read.
        assertEquals(-1, sp().getInt("uid", -1));
        AppDriver.start();
        Activity next = AppDriver.next(5000);
        assertTrue(next instanceof WelcomeActivity);
        int uid = sp().getInt("uid", -1);
        String token = sp().getString("token", "");
        assertTrue(uid > 0);
        // The "" default means a missing token fails this check.
        assertNotEquals("", token);
        assertNotNull(user(uid));
        assertEquals(token, user(uid).getToken());
    }

    @Test
    public void secondStartRefreshesTheSavedToken() {
        AppDriver.start();
        assertNotNull(AppDriver.next(5000));
        int uid = sp().getInt("uid", -1);
        String first = sp().getString("token", "");

        AppDriver.start();
        assertTrue(AppDriver.next(5000) instanceof WelcomeActivity);
        assertEquals(uid, sp().getInt("uid", -1));
        // The second start must store a new token, and the database row must hold that latest one.
        assertNotEquals(first, sp().getString("token", ""));
        assertEquals(sp().getString("token", ""), user(uid).getToken());
    }

    @Test
    public void aTokenTheServerRefusesFallsBackToDeviceLogin() {
        // commit writes synchronously, so the invented uid 9999 and token "stale" are stored
        // before the app starts.
        sp().edit().putInt("uid", 9999).putString("token", "stale").commit();
        AppDriver.start();
        assertTrue(AppDriver.next(5000) instanceof WelcomeActivity);
        int uid = sp().getInt("uid", -1);
        // The fresh login must produce a real uid other than the refused 9999.
        assertTrue(uid > 0 && uid != 9999);
        assertNotEquals("stale", sp().getString("token", ""));
        assertNotNull(user(uid));
    }

    @Test
    public void networkFailureShowsRetryDialogAndRetryLogsIn() throws Exception {
        // Stops the server so that login fails; the finally block starts it again even if the wait
        // fails, so the retry and later tests can reach it.
        StandInServer.stop();
        Activity splash;
        try {
            splash = AppDriver.start();
            assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null, 5000));
        } finally {
            StandInServer.start();
        }
        Dialog retry = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + AppDriver.texts(retry.getWindow().getDecorView()));
        // The failed login must leave no uid stored.
        assertEquals(-1, sp().getInt("uid", -1));

        retry.findViewById(R.id.dialog_ok).performClick();
        assertTrue(AppDriver.next(5000) instanceof WelcomeActivity);
        assertTrue(sp().getInt("uid", -1) > 0);
        // After the retry succeeds, the splash screen must be finishing.
        assertTrue(splash.isFinishing());
    }
}
