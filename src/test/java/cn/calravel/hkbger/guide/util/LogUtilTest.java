package cn.calravel.hkbger.guide.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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

    private static List<JsonObject> records(String kind, int uid) throws Exception {
        return StandInServer.start().records(kind).stream().filter(r -> r.get("by_uid").getAsInt() == uid)
                .collect(Collectors.toList());
    }

    @Test
    public void actionsAndTheChannelReachTheServerAndTheChannelOnlyOnce() throws Exception {
        Activity main = AppDriver.toMain();
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        int uid = sp.getInt("uid", 0);
        // the main page reports its permissions and its first list through the action log
        assertTrue(AppDriver.waitFor(() -> {
            try {
                return records("action", uid).stream().anyMatch(r -> "\u9009\u6a21\u677f".equals(r.get("activity_name").getAsString())
                        && r.get("data").getAsString().startsWith("\u8bfb\u5199\u6743\u9650"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 5000));
        List<JsonObject> channel = records("channel", uid);
        assertEquals(1, channel.size());
        assertEquals(Config.FINAL_CHANNEL, channel.get(0).get("register_channel").getAsString());
        assertTrue(sp.getBoolean("need_modify_channel", false));

        // the main page built again (e.g. opened from a notification) does not report it again
        AppDriver.open(new Intent(main, MainActivity.class));
        AppDriver.idle(2000);
        assertEquals(1, records("channel", uid).size());
    }
}
