package cn.calravel.hkbger;

import cn.calravel.hkbger.standin.StandInServer;
import cn.calravel.hkbger.utils.preLoadUtil.PreloadManager;
import com.blankj.utilcode.util.SPUtils;
import com.google.firebase.FirebaseApp;
import java.lang.reflect.Field;
import org.greenrobot.eventbus.EventBus;
import java.util.Map;

/**
 * The app as Robolectric hosts it. The stand-in server (stubs/server) starts first, so every client the app
 * builds trusts it. On a device the host starts the manifest's content providers, among them Firebase's init
 * provider, before Application.onCreate; Robolectric starts none, so this does that step too.
 */
public class TestBgerVideoApplication extends BgerVideoApplication {
    @Override
    public void onCreate() {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server", e);
        }
        FirebaseApp.initializeApp(this);
        forgetFilesOfEarlierTests();
        super.onCreate();
    }

    /** Singletons that keep an earlier test's app (utilcode's SPUtils map, the video cache, the event bus); each test's app starts on its own. */
    private static void forgetFilesOfEarlierTests() {
        try {
            Field map = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            map.setAccessible(true);
            ((Map<?, ?>) map.get(null)).clear();
            // the video cache keeps the first app's cache folder, which Robolectric removes after each test
            Field preload = PreloadManager.class.getDeclaredField("sPreloadManager");
            preload.setAccessible(true);
            preload.set(null, null);
            // screens of earlier tests stay registered on the bus and would answer this test's events
            for (Field bus : new Field[] {EventBus.class.getDeclaredField("defaultInstance"), n.a.a.c.class.getDeclaredField("instance")}) {
                bus.setAccessible(true);
                bus.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
