package cn.calravel.hkbger;

import cn.calravel.hkbger.standin.StandInServer;
import com.blankj.utilcode.util.SPUtils;
import com.google.firebase.FirebaseApp;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app as Robolectric hosts it. The stand-in server (stubs/server) starts first, so every client the app
 * builds trusts it. On a device the host starts the manifest's content providers, among them Firebase's init
 * provider, before Application.onCreate; Robolectric starts none, so this does that step too.
 * Tests share one JVM, so what an earlier test's app left in static holders (SPUtils' preferences, the open
 * database, EventBus subscribers) is dropped first, as a new process would.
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
            java.lang.reflect.Field cache = com.blankj.utilcode.util.SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
            java.lang.reflect.Field subscribers = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            n.a.a.c.d(); // makes the default bus the app uses, with its index
            org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
            for (Object s : new java.util.ArrayList<>(((java.util.Map<?, ?>) subscribers.get(bus)).keySet())) {
                bus.unregister(s);
            }
            bus.removeAllStickyEvents();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.activeandroid.ActiveAndroid.dispose();
        FirebaseApp.initializeApp(this);
        // Each test is a new process on a device: utilcode's cached preferences of the previous test's application go.
        try {
            Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
