/*
 * Robolectric tests of the BgerServer messaging service. message() builds a RemoteMessage from a
 * bundle that carries a title, a body and a click action. receive() hands that message to a
 * service set up through Robolectric and returns the notification posted under id 0, and tap()
 * fires that notification's content intent. Each test first reaches MainActivity through
 * AppDriver, then checks what one click action does. A finished-work push marks the Work tab,
 * stores its videos page and queues a MyWorker job, and its tap opens the Work tab. A template
 * push opens PushTikFullActivity, a DebugMode push marks nothing, and an https link starts a view
 * intent as soon as it is received.
 */
package cn.calravel.hkbger.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.standin.StandInServer;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.PushTikFullActivity;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BgerServerTest {

    private static RemoteMessage message(String title, String body, String clickAction) {
        Bundle b = new Bundle();
        b.putString("from", "sender");
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", title);
        b.putString("gcm.n.body", body);
        b.putString("gcm.n.click_action", clickAction);
        b.putString("project_id", "42");
        return new RemoteMessage(b);
    }

    /** FCM hands a message to the service; returns the notification it shows. */
    private static Notification receive(String clickAction) {
        // setupService runs the service's creation, so it receives the message as it would from
        // the messaging system.
        BgerServer service = Robolectric.setupService(BgerServer.class);
        service.onMessageReceived(message("Your video", "It is ready", clickAction));
        AppDriver.idle(100);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(0);
    }

    /** The user taps the notification. */
    private static void tap(Notification n) throws Exception {
        n.contentIntent.send();
        // Gives the pending intent time to start its activity and the tab switch time to settle.
        AppDriver.idle(1500);
    }

    private static SharedPreferences sp() {
        // Reads the same "user" preferences where the app keeps uid and last_work_page.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Test
    public void aFinishedWorkPushShowsANotificationMarksTheWorkTabAndItsTapOpensTheWorkTab() throws Exception {
        // Set before reaching MainActivity, so startup sends this token; the wait below polls
        // because the server answers on its own threads.
        Config.GOOGLE_MSG_TOKEN = "fcm-token-1";
        MainActivity main = (MainActivity) AppDriver.toMain();
        int uid = sp().getInt("uid", 0);
        StandInServer server = StandInServer.start();
        assertTrue("token registered", AppDriver.waitFor(() -> server.records("firebase_token").stream().anyMatch(r ->
                r.get("by_uid").getAsInt() == uid && "fcm-token-1".equals(r.get("firebase_token").getAsString())), 5000));

        Notification n = receive("local://Works/Completed");
        assertEquals("Your video", shadowOf(n).getContentTitle().toString());
        assertEquals("It is ready", shadowOf(n).getContentText().toString());
        // The red dot is already shown on receipt, before any tap.
        assertEquals(View.VISIBLE, main.bottomBar.getItem(Config.FRAGMENT_WORK).mRedDot.getVisibility());
        assertEquals(Config.FRAGMENT_WORK_VIDEOS, sp().getInt("last_work_page", -1));
        // WorkManager took the data payload's job (MyWorker)
        com.google.common.util.concurrent.ListenableFuture<java.util.List<androidx.work.WorkInfo>> work =
                androidx.work.WorkManager.getInstance(main).getWorkInfosByTag(MyWorker.class.getName());
        // The future completes asynchronously; a non-empty list then shows at least one job was
        // enqueued under MyWorker's class name.
        assertTrue(AppDriver.waitFor(work::isDone, 3000));
        assertFalse(work.get().isEmpty());

        tap(n);
        // The tap relaunches MainActivity with the Work fragment as an extra, and the running
        // activity has already switched tabs and cleared the dot.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Config.FRAGMENT_WORK, next.getIntExtra("fragment", -1));
        assertEquals(Config.FRAGMENT_WORK, main.bottomBar.mCurrentPosition);
        assertEquals(View.GONE, main.bottomBar.getItem(Config.FRAGMENT_WORK).mRedDot.getVisibility());
    }

    @Test
    public void aTemplatePushTapOpensThePushedTemplateFullScreen() throws Exception {
        AppDriver.toMain();
        tap(receive("local://TemplatePlay:102"));
        // Uses peek rather than get, so the intent stays queued for the read just after the wait.
        assertTrue(AppDriver.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && PushTikFullActivity.class.getName().equals(i.getComponent().getClassName());
        }, 5000));
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The default is true, so a missing STYLE extra fails this check.
        assertFalse(i.getBooleanExtra("STYLE", true));
        assertEquals(102, ((BaseFallTempletItem) i.getSerializableExtra("DATA")).templet_id);
        assertEquals("", sp().getString("sp_key_push_temple_custom", ""));
    }

    @Test
    public void aLinkPushOpensTheBrowserAtOnceAndADebugModePushMarksNothing() {
        MainActivity main = (MainActivity) AppDriver.toMain();
        // Clears the intents started during startup, so they are not taken for ones started by the
        // pushes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The flag is static and shared across tests, so it is reset before checking that
        // DebugMode leaves it false.
        Config.hasWorkFinishPush = false;

        assertNotNull(receive("local://DebugMode:on"));
        assertFalse(Config.hasWorkFinishPush);
        assertEquals(View.GONE, main.bottomBar.getItem(Config.FRAGMENT_WORK).mRedDot.getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        receive("https://app.example/news");
        // The browser intent is already started on receipt, with no tap needed.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app.example/news", browser.getDataString());
        assertEquals(View.GONE, main.bottomBar.getItem(Config.FRAGMENT_WORK).mRedDot.getVisibility());
    }
}
