package cn.calravel.hkbger;

import com.google.firebase.FirebaseApp;

/**
 * The app as Robolectric hosts it. On a device the host starts the manifest's content providers, among them
 * Firebase's init provider, before Application.onCreate; Robolectric starts none, so this does that step first.
 */
public class TestBgerVideoApplication extends BgerVideoApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
