package cn.calravel.hkbger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a user would under Robolectric: start from the launcher, follow the screens it opens. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the app from its launcher intent and follows the screens it opens until one rests. */
    public static Activity launch() {
        return follow(start());
    }

    /** Opens the launcher's activity only (follow it with next or follow). */
    public static Activity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(launch);
    }

    /** Starts the app and leaves Welcome as a user would (back, then the trial dialog's close): MainActivity. */
    public static Activity toMain() {
        Activity welcome = launch();
        welcome.onBackPressed();
        idle(500);
        androidx.fragment.app.Fragment dialog = ((androidx.fragment.app.FragmentActivity) welcome)
                .getSupportFragmentManager().findFragmentByTag("WelcomeDialog");
        if (dialog != null) {
            dialog.getView().findViewById(R.id.close).performClick();
        }
        return follow(welcome);
    }

    /** Follows the activities started from here on (the server answers on its own threads) until none is started. */
    public static Activity follow(Activity current) {
        while (true) {
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 8000);
            if (next[0] == null) {
                return current;
            }
            current = open(next[0]);
        }
    }

    /** Opens the next activity the app starts within the given time (the server answers on its own threads), or null. */
    public static Activity next(long millis) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0] == null ? null : open(next[0]);
    }

    /** Opens the activity an intent names, as the system would, and prints what it shows. */
    public static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(500);
            System.out.println("activity: " + type.getSimpleName() + " " + texts(activity));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (timers included) for the given time on its clock. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, letting the server's answers arrive; false on timeout. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(100);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The texts of the views shown on the activity's window. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown in a view tree (a dialog's window, say). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
