/*
 * Checks the first-use guide overlays of the main page, the full-screen player and the make
 * screen. For each overlay it checks the local flag GuideUtils keeps and the record StandInServer
 * receives for the current user. find walks the view tree for a shown overlay or list, records
 * reads the server's log for one user, and uid reads that user's id from preferences. The last
 * test calls GuideUtils directly to check how a server list of guide ids turns local flags off.
 */
package cn.calravel.hkbger.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.guide.core.Controller;
import cn.calravel.hkbger.standin.StandInServer;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.ui.make_activity.MakeScreenTest;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideUtilsTest {

    /**
     * Searches depth-first, returning the first match that is shown, or null. A hidden view's
     * children also fail isShown, since isShown needs every ancestor to be visible, so a hidden
     * subtree never matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Wraps the checked exception so the method can be called inside waitFor lambdas. For example,
     * a record {by_uid: 7, guide_id: "1"} with uid 7 and field guide_id gives ["1"]. Records of
     * other users are dropped.
     */
    private static List<String> records(String kind, int uid, String field) {
        StandInServer server;
        try {
            server = StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return server.records(kind).stream().filter(r -> r.get("by_uid").getAsInt() == uid)
                .map(r -> r.get(field).getAsString()).collect(Collectors.toList());
    }

    /**
     * Reads the user id from the "user" preferences, giving 0 when it is not stored yet.
     */
    private static int uid() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getInt("uid", 0);
    }

    @Test
    public void guidesShowOnFirstUseOfTheMainPageAndThePlayerAndAreRecordedHereAndOnTheServer() throws Exception {
        // a device the server has not seen
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "guide-" + System.nanoTime());
        // With a new device id, the main page's guide is due on arrival.
        Activity main = AppDriver.toMain();
        int uid = uid();
        Controller.GuideLayout guide = find(main.getWindow().getDecorView(), Controller.GuideLayout.class);
        assertNotNull("main guide shown", guide);
        // The flag must already be off once the overlay shows, so the guide is not shown again.
        assertFalse(GuideUtils.getGuideConfig(Config.need_show_main_guide));
        // The main page's guide is expected on the server as guide id "1".
        assertTrue(AppDriver.waitFor(() -> records("guide", uid, "guide_id").contains("1"), 5000));
        // tapping goes through its two pages; closing it is logged
        guide.performClick();
        // The overlay is looked up again for the second tap, because the first tap leaves a layout
        // for the second page.
        find(main.getWindow().getDecorView(), Controller.GuideLayout.class).performClick();
        AppDriver.idle(200);
        // After the two pages no overlay is left.
        assertNull(find(main.getWindow().getDecorView(), Controller.GuideLayout.class));
        // The closing is logged as an action whose activity_name must equal the escaped text
        // exactly.
        assertTrue(AppDriver.waitFor(() -> records("action", uid, "activity_name").contains("\u65b0\u624b\u5f15\u5bfc"), 5000));

        // the first template opened full screen shows the player's guide
        RecyclerView list = find(main.getWindow().getDecorView(), RecyclerView.class);
        // Opens the first item of the first shown list.
        list.getChildAt(0).performClick();
        Activity player = AppDriver.follow(main);
        assertEquals(TemplateTikFullActivity.class, player.getClass());
        AppDriver.idle(500);
        assertNotNull("player guide shown", find(player.getWindow().getDecorView(), Controller.GuideLayout.class));
        // Opening the player turns its guide off, and the server expects id "2".
        assertFalse(GuideUtils.getGuideConfig(Config.need_show_fullScreen_guide));
        assertTrue(AppDriver.waitFor(() -> records("guide", uid, "guide_id").contains("2"), 5000));
    }

    /**
     * Robolectric's Config is fully qualified because the app's Config is imported under the same
     * name.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1400dp") // tall enough to lay out the slot grid
    public void theMakeScreensSlotGuideShowsOnFirstUseAndIsRecordedHereAndOnTheServer() {
        // Opens the make screen for template 101.
        MakeTempletActivity make = MakeScreenTest.makeScreen(101);
        int uid = uid();
        // Polls for up to 5 s rather than checking once, since the overlay need not be there when
        // makeScreen returns.
        assertTrue(AppDriver.waitFor(() -> find(make.getWindow().getDecorView(), Controller.GuideLayout.class) != null, 5000));
        assertFalse(GuideUtils.getGuideConfig(Config.need_show_make_slot_guide));
        // The slot guide's id on the server is "3".
        assertTrue(AppDriver.waitFor(() -> records("guide", uid, "guide_id").contains("3"), 5000));
    }

    @Test
    public void theServersGuideListTurnsOffOnlyTheGuidesItNames() {
        // initConfig makes every guide due, so that the list below is the only thing turning
        // guides off.
        GuideUtils.initConfig();
        // For example, "3,7" turns off the slot guide (3) and the music guide (7) and leaves the
        // main and full-screen guides due.
        GuideUtils.initGuideConfig("3,7");
        assertFalse(GuideUtils.getGuideConfig(Config.need_show_make_slot_guide));
        assertFalse(GuideUtils.getGuideConfig(Config.need_show_make_music_guide));
        assertTrue(GuideUtils.getGuideConfig(Config.need_show_main_guide));
        assertTrue(GuideUtils.getGuideConfig(Config.need_show_fullScreen_guide));
        // nothing listed, or an id no guide has, changes nothing; initConfig makes every guide due again
        GuideUtils.initGuideConfig("");
        // Neither an empty list nor an id that no guide has may turn the publish guide off.
        GuideUtils.initGuideConfig("12");
        assertTrue(GuideUtils.getGuideConfig(Config.need_show_publish_guide));
        GuideUtils.initConfig();
        assertTrue(GuideUtils.getGuideConfig(Config.need_show_make_slot_guide));
    }
}
