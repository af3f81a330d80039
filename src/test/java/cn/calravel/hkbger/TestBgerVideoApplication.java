package cn.calravel.hkbger;

import cn.calravel.hkbger.standin.StandInServer;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;
import com.google.firebase.FirebaseApp;

/**
 * The app as Robolectric hosts it. The stand-in server (stubs/server) starts first, so every client the app
 * builds trusts it. On a device the host starts the manifest's content providers, among them Firebase's init
 * provider and androidx.startup's (which sets up WorkManager), before Application.onCreate; Robolectric starts none,
 * so this does those steps too.
 */
public class TestBgerVideoApplication extends BgerVideoApplication {
    @Override
    public void onCreate() {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server", e);
        }
        // Robolectric gives each test a fresh app in the same JVM; a new process would have no cached preferences.
        try {
            java.lang.reflect.Field cache = com.blankj.utilcode.util.SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FirebaseApp.initializeApp(this);
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        super.onCreate();
    }
}
