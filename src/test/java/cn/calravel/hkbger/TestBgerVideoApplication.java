package cn.calravel.hkbger;

import cn.calravel.hkbger.standin.StandInServer;
import com.google.firebase.FirebaseApp;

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
        super.onCreate();
    }
}
