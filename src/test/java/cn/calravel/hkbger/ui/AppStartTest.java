package cn.calravel.hkbger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.welcome.WelcomeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the app from its launcher (Splash, device login against the stand-in, Welcome),
 * then back on Welcome and "close" on its trial dialog, to MainActivity with its four tabs. Prints each activity
 * reached with its texts and saves the last screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp") // the density the make tests use: Config sizes the make screen once per sandbox
public class AppStartTest {

    @Test
    public void startsFromTheLauncherAndReachesMainWithFourTabs() throws IOException {
        Activity welcome = AppDriver.launch();
        assertTrue(welcome instanceof WelcomeActivity);

        welcome.findViewById(R.id.img_back).performClick();
        AppDriver.idle(500);
        DialogFragment trial = (DialogFragment) ((FragmentActivity) welcome).getSupportFragmentManager().findFragmentByTag("WelcomeDialog");
        System.out.println("dialog: WelcomeDialog " + AppDriver.texts(trial.getDialog().getWindow().getDecorView()));
        trial.getView().findViewById(R.id.close).performClick();
        Activity main = AppDriver.follow(welcome);
        assertTrue(main instanceof MainActivity);

        List<String> tabs = new ArrayList<>();
        MainActivity m = (MainActivity) main;
        for (int i = 0; i < m.bottomBar.mTabs.size(); i++) {
            tabs.add(m.bottomBar.getItem(i).mTvTitle.getText().toString());
        }
        System.out.println("tabs: " + tabs);
        assertEquals(4, tabs.size());
        save(main, new File("target/start-screen.png"));
    }

    /** Draws the activity's window into a PNG (native graphics draw it as a device would). */
    private static void save(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
