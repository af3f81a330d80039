/*
 * Checks the three kinds of template push by feeding a notification message to the BgerServer
 * messaging service, then sending the content intent of the notification it posts, as a tap would.
 * A TemplatePlay action opens PushTikFullActivity playing that one template. A TemplateList action
 * opens it on a list whose tapped item plays. A TemplateTag action switches MainActivity to Home
 * at the pushed tag's page. Each opened screen is destroyed with MainScreen.back before the next
 * push.
 */
package cn.calravel.hkbger.ui.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.firebase.BgerServer;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.preLoad.VideoView;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.PushTikFullActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.playsame.PushFullPlayFragment;
import cn.calravel.hkbger.ui.fullscreenactivity.playsame.PushSimilarFragment;
import cn.calravel.hkbger.ui.main_activity.main.child.MainOfficialFragment;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: a tapped template push opens the pushed template, a list of them, or a Home tag. */
@RunWith(RobolectricTestRunner.class)
public class PushedTemplateTest {

    /** A push with this click action arrives and the user taps its notification. */
    private static void pushAndTap(String clickAction) throws PendingIntent.CanceledException {
        // The gcm.n keys are where RemoteMessage finds a notification's title, body and click
        // action, so the service handles it as a notification push.
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New templates");
        data.putString("gcm.n.body", "Have a look");
        data.putString("gcm.n.click_action", clickAction);
        Robolectric.setupService(BgerServer.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow returns the notification posted with id 0 and no tag.
        Notification notification = shadowOf(manager).getNotification(0);
        notification.contentIntent.send();
        // Gives the tapped intent time to start its screen or reach MainActivity.
        AppDriver.idle(1500);
    }

    /**
     * Returns the resumed fragment, the page on screen; null until one has resumed, so callers
     * poll for it.
     */
    private static PushFullPlayFragment playing(PushTikFullActivity push) {
        for (PushFullPlayFragment f : MainScreen.fragments(push, PushFullPlayFragment.class)) {
            if (f.isResumed()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void oneTemplateAListAndATag() throws Exception {
        MainActivity main = MainScreen.open();
        // style 1: the one template plays
        pushAndTap("local://TemplatePlay:105");
        // MainScreen.next starts the activity from a parcelled copy of the intent, as the system
        // would.
        PushTikFullActivity one = (PushTikFullActivity) MainScreen.next();
        assertTrue(AppDriver.waitFor(() -> playing(one) != null, 3000));
        // The id after the colon of the click action is the template that must play.
        assertEquals(105, playing(one).getFullData().templet_id);
        assertTrue(AppDriver.waitFor(() -> playing(one).videoView.mCurrentPlayState == VideoView.STATE_PLAYING, 3000));
        // The screen is destroyed before the next push so its fragments are not found again.
        MainScreen.back(one);

        // style 2: the tag's templates as a list; an item plays
        pushAndTap("local://TemplateList:2");
        PushTikFullActivity list = (PushTikFullActivity) MainScreen.next();
        PushSimilarFragment similar = MainScreen.fragments(list, PushSimilarFragment.class).get(0);
        // All 8 templates of tag 2 must be listed before an item is tapped.
        assertTrue(AppDriver.waitFor(() -> similar.totalList.size() == 8, 5000));
        MainScreen.tap(similar.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(AppDriver.waitFor(() -> playing(list) != null, 3000));
        // The playing template must be the one at the tapped position 1, not the first of the
        // list.
        assertEquals(((BaseFallTempletItem) similar.totalList.get(1)).templet_id, playing(list).getFullData().templet_id);
        MainScreen.back(list);

        // style 3: Home opens at the pushed tag
        pushAndTap("local://TemplateTag:4");
        assertTrue(AppDriver.waitFor(() -> main.bottomBar.getItem(0).isSelected(), 3000));
        MainOfficialFragment official = MainScreen.fragments(main, MainOfficialFragment.class).get(0);
        assertTrue(AppDriver.waitFor(() -> official.mViewPager.getCurrentItem() == 3, 3000));
        // The saved push tag is cleared once Home has opened at it, so the key reads back empty.
        assertEquals("", main.getSharedPreferences("user", Context.MODE_PRIVATE).getString("sp_key_push_temple_tag", ""));
    }
}
