package cn.calravel.hkbger;

import android.provider.Settings;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;
import cn.calravel.hkbger.standin.StandInServer;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;
import com.blankj.utilcode.util.SPUtils;
import com.google.firebase.FirebaseApp;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import org.greenrobot.eventbus.EventBus;

/**
 * The app as Robolectric hosts it. The stand-in server (stubs/server) starts first, so every client the app
 * builds trusts it. On a device the host starts the manifest's content providers, among them Firebase's init
 * provider and androidx.startup's (which sets up WorkManager), before Application.onCreate; Robolectric starts
 * none, so this does those steps too. Tests share one JVM, so what an earlier test's app left in static holders
 * (SPUtils' preferences, the open database, the event bus, the video cache) is dropped first, as a new process would,
 * and each test's app runs on a device of its own (its own ANDROID_ID, so its own account on the shared server).
 */
public class TestBgerVideoApplication extends BgerVideoApplication {
    @Override
    public void onCreate() {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server", e);
        }
        try {
            Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            // screens of earlier tests stay registered on the bus and would answer this test's events
            for (Field bus : new Field[] {EventBus.class.getDeclaredField("defaultInstance")}) {
                bus.setAccessible(true);
                bus.set(null, null);
            }
            EventBus.getDefault(); // the new default bus
            // the video cache keeps the first app's cache folder, which Robolectric removes after each test
            Field preload = PreloadManager.class.getDeclaredField("sPreloadManager");
            preload.setAccessible(true);
            preload.set(null, null);
            // the player manager would release the last test's player, a view of that test's screen
            cn.calravel.hkbger.preLoad.VideoViewManager.instance().mPlayer = null;
            // the screen size MainActivity records, as a new process has it (the make screen sizes its list by it)
            cn.calravel.hkbger.base.Config.SCREEN_WIDTH = cn.calravel.hkbger.base.Config.SCREEN_HEIGHT = 1;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.activeandroid.ActiveAndroid.dispose();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        FirebaseApp.initializeApp(this);
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        super.onCreate();
    }
}
