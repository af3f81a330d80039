package cn.calravel.hkbger.ui.main_activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.view.BgerBaseEntryLayout;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the User-tab tests: from the launcher to MainActivity's User tab, and what the screens show. */
public final class UserFlow {

    private UserFlow() {
    }

    /** Launch, leave Welcome (back, then the trial dialog's close), and land on MainActivity. */
    public static MainActivity main() {
        Activity a = AppDriver.launch();
        if (!(a instanceof MainActivity)) {
            a.onBackPressed();
            AppDriver.idle(500);
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) {
                    f.getView().findViewById(R.id.close).performClick();
                }
            }
            a = AppDriver.follow(a);
        }
        return (MainActivity) a;
    }

    /** MainActivity with the User tab (index 3) selected and its data loaded. */
    public static FragmentUser userTab() {
        MainActivity main = main();
        main.bottomBar.setCurrentItem(3);
        AppDriver.idle(2500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentUser) return (FragmentUser) f;
        }
        throw new AssertionError("no User tab");
    }

    /** Clicks a view of the activity and follows the screen it opens. */
    public static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return AppDriver.follow(from);
    }

    /** Taps the User tab's entry row with this title (a BgerBaseEntryLayout) and follows the screen it opens. */
    public static Activity entry(FragmentUser user, int title) {
        tap(user.getView(), title);
        return AppDriver.follow(user.getActivity());
    }

    /** Taps the entry row (a BgerBaseEntryLayout) with this title under the view. */
    public static void tap(View root, int title) {
        View[] row = new View[1];
        if (!AppDriver.waitFor(() -> (row[0] = find(root, string(title))) != null, 3000)) {
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            throw new AssertionError("no row " + string(title) + " among " + texts);
        }
        row[0].performClick();
    }

    /** Clicks the view with this id in the newest showing dialog that has one. */
    public static void clickInDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no dialog with the view");
    }

    private static View find(View view, String title) {
        if (view instanceof BgerBaseEntryLayout) {
            List<String> texts = new ArrayList<>();
            collect(view, texts);
            if (texts.contains(title)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the dialogs showing now. */
    public static List<String> dialogs() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) collect(d.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Waits until a showing dialog contains the string resource's text. */
    public static boolean dialogShows(int res) {
        String s = RuntimeEnvironment.getApplication().getString(res);
        return AppDriver.waitFor(() -> dialogs().stream().anyMatch(t -> t.contains(s)), 6000);
    }

    /** Waits until the latest toast says the string resource's text. */
    public static boolean toastSays(int res) {
        String s = RuntimeEnvironment.getApplication().getString(res);
        return AppDriver.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()), 4000);
    }

    public static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

}
