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
