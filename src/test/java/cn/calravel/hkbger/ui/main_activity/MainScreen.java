package cn.calravel.hkbger.ui.main_activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.utils.UiUtils;
import cn.calravel.hkbger.view.NoDoubleClickListener;
import com.blankj.utilcode.util.SPUtils;
import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: reaches MainActivity from the launcher and finds, taps and drags what the user sees. */
public final class MainScreen {

    private MainScreen() {
    }

    /** Launcher -> Splash -> Welcome; back, and the trial dialog's close, lead to MainActivity. */
    public static MainActivity open() {
        // Robolectric's MediaPlayer plays any source for 8 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        // Robolectric gives every test a new app but keeps static fields: SPUtils' cache would still
        // hand out the previous test's preferences.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(SPUtils.class, "SP_UTILS_MAP").clear();
        // and the event bus would still deliver to its screens
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Activity welcome = AppDriver.launch();
        welcome.onBackPressed();
        AppDriver.idle(500);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) welcome).getSupportFragmentManager()
                .findFragmentByTag("WelcomeDialog");
        // without a trial on offer, back leaves at once
        if (dialog != null) {
            dialog.getDialog().findViewById(R.id.close).performClick();
        }
        return (MainActivity) AppDriver.follow(welcome);
    }

    /**
     * Opens the screen just started from here, as the system does: its extras cross a parcel, so
     * it holds copies of what it was handed (JumpFullBean lists), not the caller's objects.
     */
    public static Activity next() {
        Intent[] started = new Intent[1];
        AppDriver.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        Parcel parcel = Parcel.obtain();
        started[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return AppDriver.open(copy);
    }

    /** Back on the top screen: it finishes, and the system pauses, stops and destroys it. */
    public static void back(Activity top) {
        top.onBackPressed();
        AppDriver.idle(300);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(top);
        instrumentation.callActivityOnStop(top);
        instrumentation.callActivityOnDestroy(top);
        AppDriver.idle(500);
    }

    /** Every fragment of the activity, nested ones included, of the given type. */
    public static <T extends Fragment> List<T> fragments(Activity activity, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(((FragmentActivity) activity).getSupportFragmentManager(), type, out);
        return out;
    }

    private static <T extends Fragment> void collect(FragmentManager fm, Class<T> type, List<T> out) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
            collect(f.getChildFragmentManager(), type, out);
        }
    }

    /** The root views of all windows shown (activities, dialogs, popups), the newest last. */
    public static List<View> windows() {
        try {
            Object global = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
            return new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown text view with this text in the newest window that has one, or null. */
    public static TextView find(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            TextView found = find(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text (or the nearest parent listening for taps), then lets the main looper run. */
    public static void tap(View view) {
        // a user's taps are further apart than the app's double-tap guards (0.5 s and 1 s of wall clock)
        ReflectionHelpers.setStaticField(UiUtils.class, "lastClickTime", 0L);
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        Object listener = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(target, "getListenerInfo"), "mOnClickListener");
        if (listener instanceof NoDoubleClickListener) {
            ((NoDoubleClickListener) listener).lastClickTime = 0;
        }
        target.performClick();
        AppDriver.idle(600);
    }

    public static void tap(String text) {
        TextView view = find(text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        tap(view);
    }

    /** A finger drag from (x, y) by dy pixels, in steps. */
    public static void drag(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppDriver.idle(300);
    }
}
