/*
 * Drives H5Activity through its WebView as the Robolectric shadows see it. The activity is opened
 * from MainActivity with a url and title, and the JavaScript interface registered as "Android" is
 * then called directly. Store and tel: links must leave as started intents, and other links must
 * load in place. The QR save runs from a background thread yet must show and dismiss its progress
 * dialog on the main thread. Copy and invite must reach the clipboard and a share dialog.
 */
package cn.calravel.hkbger.ui.h5_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.dialog.BgerProgressDialog;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.user.UserFlow;
import cn.calravel.hkbger.utils.ModelAlbumPathHelper;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show all of the User tab's rows
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved QR code is a real picture
public class H5ActivityTest {

    @Test
    public void loadsItsUrlWithTheAndroidBridgeWhoseCallsActAsWritten() {
        MainActivity main = UserFlow.main();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://docs.example/Document/App/serviceagreement.htm");
        bundle.putString("title", "Terms");
        // The extras travel in the bundle; AppDriver.follow then returns the activity this jump
        // started.
        cn.calravel.hkbger.utils.ActivityJumpHelper.jumper(main.getApplication(), main, H5Activity.class, bundle);
        H5Activity h5 = (H5Activity) AppDriver.follow(main);
        ShadowWebView web = shadowOf(h5.webView);
        assertEquals("https://docs.example/Document/App/serviceagreement.htm", web.getLastLoadedUrl());
        // Pages call the interface by the name Android; a null here means nothing was registered
        // under it.
        H5Activity.JsInteration bridge = (H5Activity.JsInteration) web.getJavascriptInterface("Android");
        assertNotNull(bridge);

        bridge.goToStore();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + h5.getPackageName(), store.getDataString());

        // A tel: link is not loaded in the WebView but handed to the system as an ACTION_VIEW
        // intent carrying the same URI.
        web.getWebViewClient().shouldOverrideUrlLoading(h5.webView, "tel:123");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:123", dial.getDataString());

        // Any other link stays in this WebView, so it becomes the last loaded url.
        web.getWebViewClient().shouldOverrideUrlLoading(h5.webView, "https://docs.example/next.htm");
        assertEquals("https://docs.example/next.htm", web.getLastLoadedUrl());

        // The listing taken before the save lets the new file be told apart from pictures earlier
        // tests left in the album.
        File album = new File(ModelAlbumPathHelper.getModelAlbumPath_Below_R());
        List<String> before = Arrays.asList(album.list());
        HandlerThread javaBridge = new HandlerThread("JavaBridge"); // the thread WebView runs the page's calls on
        javaBridge.start();
        // Running saveQRCode off the main looper mirrors how WebView calls interface methods, so
        // any UI work it does has to be posted back to the main thread.
        new Handler(javaBridge.getLooper()).post(bridge::saveQRCode);
        // Waiting for the toast also lets the main looper run the work the save posted.
        assertTrue(UserFlow.toastSays(R.string.has_save_qrcode));
        javaBridge.quitSafely();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof BgerProgressDialog);
        // Dialog binds its internal handler to the looper of the thread that constructs it, so
        // this shows the progress dialog was built on the main thread.
        assertEquals(Looper.getMainLooper(), ReflectionHelpers.<Handler>getField(progress, "mHandler").getLooper()); // shown from the main thread
        assertFalse(progress.isShowing());
        // Only png names absent from the earlier listing count, so exactly one new file must
        // appear.
        File[] saved = album.listFiles((dir, name) -> name.endsWith(".png") && !before.contains(name));
        assertEquals(1, saved.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), bounds);
        assertEquals(64, bounds.outWidth); // the stand-in's placeholder picture

        String link = "https://vendor.example/invite";
        bridge.copyLink(link);
        ClipboardManager clipboard = (ClipboardManager) h5.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The share dialog is added through a fragment transaction, so the looper needs time
        // before the fragment can be found by its tag.
        bridge.invite(link);
        AppDriver.idle(300);
        Fragment share = h5.getSupportFragmentManager().findFragmentByTag("WorksShareNewDialog");
        assertTrue(share != null && share.isAdded());
        assertEquals(link, share.getArguments().getString("h5_share_url"));
    }
}
