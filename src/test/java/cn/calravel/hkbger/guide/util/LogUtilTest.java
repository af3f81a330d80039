/*
 * Drives the app to its main screen under Robolectric and checks what it reported to
 * StandInServer: an action record, exactly one channel record even after MainActivity is opened
 * again, and a goods-click record after a tap in the player. Every check reads the current uid
 * from the "user" preferences and filters the server's records by it, so records of other users do
 * not count. The goods test finds views with shown, taps the first list item and then the goods
 * button, and checks the started intent before waiting for the record.
 */
package cn.calravel.hkbger.guide.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.standin.StandInServer;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    /**
     * Fetches one kind of record and keeps those whose "by_uid" equals uid; a record without
     * "by_uid" makes get return null, so getAsInt throws a NullPointerException.
     */
    private static List<JsonObject> records(String kind, int uid) throws Exception {
        return StandInServer.start().records(kind).stream().filter(r -> r.get("by_uid").getAsInt() == uid)
                .collect(Collectors.toList());
    }

    @Test
    public void actionsAndTheChannelReachTheServerAndTheChannelOnlyOnce() throws Exception {
        Activity main = AppDriver.toMain();
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        // Falls back to 0 when no uid is stored, in which case only records with by_uid 0 match.
        int uid = sp.getInt("uid", 0);
        // the main page reports its permissions and its first list through the action log
        assertTrue(AppDriver.waitFor(() -> {
            // records declares Exception, so the check wraps any failure in an unchecked
            // IllegalStateException to fit the lambda.
            try {
                return records("action", uid).stream().anyMatch(r -> "\u9009\u6a21\u677f".equals(r.get("activity_name").getAsString())
                        && r.get("data").getAsString().startsWith("\u8bfb\u5199\u6743\u9650"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 5000));
        // Read once, after the action record has arrived; exactly one channel record for this uid
        // must exist by then.
        List<JsonObject> channel = records("channel", uid);
        assertEquals(1, channel.size());
        assertEquals(Config.FINAL_CHANNEL, channel.get(0).get("register_channel").getAsString());
        // Defaults to false, so a missing key fails the test just as a false value does.
        assertTrue(sp.getBoolean("need_modify_channel", false));

        // the main page built again (e.g. opened from a notification) does not report it again
        AppDriver.open(new Intent(main, MainActivity.class));
        // Idles so that a rebuilt page has time to send a second channel report before the count
        // is checked again.
        AppDriver.idle(2000);
        assertEquals(1, records("channel", uid).size());
    }

    /**
     * Depth-first search in child order: returns the first view with this id that isShown,
     * skipping hidden matches while still searching below them; it returns null when none is
     * found, which would make the callers' performClick throw.
     */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aGoodsTapInThePlayerOpensItsLinkAndIsCounted() throws Exception {
        Activity main = AppDriver.toMain();
        int uid = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getInt("uid", 0);
        ((RecyclerView) shown(main.getWindow().getDecorView(), R.id.container)).getChildAt(0).performClick();
        Activity player = AppDriver.follow(main);
        shown(player.getWindow().getDecorView(), R.id.ll_buy_goods).performClick();
        // Robolectric records started activities; the goods tap must have started an ACTION_VIEW
        // intent for item 101's link.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://app.example/goods/101", link.getDataString());
        assertTrue(AppDriver.waitFor(() -> {
            try {
                // The record must carry the same id 101 as the link, and type 2.
                return records("goods_click", uid).stream().anyMatch(r -> r.get("id").getAsInt() == 101 && r.get("type").getAsInt() == 2);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 5000));
    }
}
