/*
 * Reaches the make screen the full way a user does. mainFromStart gets past the welcome screen,
 * fullScreen finds the template's item in the visible home feed and returns its page in the
 * full-screen player, and the tests tap that page's make button. all flattens nested fragment
 * managers into one list, and views collects every view of a given class under a root; the other
 * make-screen tests reuse views.
 */
package cn.calravel.hkbger.ui.make_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.ui.fullscreenactivity.playsame.PlayFragment;
import cn.calravel.hkbger.ui.main_activity.main.child.MainOfficialTypeFragment;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.view.BgerHkMakeMusicView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 9: from the feed's full-screen player, the make button checks access and opens the make screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MakeTempletActivityTest {

    /** From the launcher through Welcome (back, then the trial dialog's close when it offers a trial) to MainActivity. */
    static Activity mainFromStart() {
        // The back press on the welcome screen is what moves on toward MainActivity; the trial
        // dialog, when there is one, is closed before following the next started activity.
        FragmentActivity welcome = (FragmentActivity) AppDriver.launch();
        welcome.onBackPressed();
        AppDriver.idle(300);
        Fragment trial = welcome.getSupportFragmentManager().findFragmentByTag("WelcomeDialog");
        if (trial != null) trial.getView().findViewById(R.id.close).performClick();
        return AppDriver.follow(welcome);
    }

    /** Taps the feed item of the template on the Home tab and returns its page in the full-screen player. */
    static PlayFragment fullScreen(Activity main, int templetId) {
        // A one-element array carries the feed fragment out of the polling lambda.
        MainOfficialTypeFragment[] feed = new MainOfficialTypeFragment[1];
        assertTrue(AppDriver.waitFor(() -> {
            for (Fragment f : all(((FragmentActivity) main).getSupportFragmentManager().getFragments())) {
                // The first visible MainOfficialTypeFragment found decides the result: the wait
                // ends only once its list holds items, and later visible feeds are not looked at.
                if (f instanceof MainOfficialTypeFragment && f.isVisible()) return (feed[0] = (MainOfficialTypeFragment) f).totalList.size() > 0;
            }
            return false;
        }, 8000));
        MainOfficialTypeFragment list = feed[0];
        int pos = 0;
        while (((BaseFallTempletItem) list.totalList.get(pos)).templet_id != templetId) pos++;
        // Scrolling first lets that position be laid out. findViewHolderForAdapterPosition returns
        // null for a position that has no laid-out view.
        list.recyclerView.scrollToPosition(pos);
        AppDriver.idle(300);
        list.recyclerView.findViewHolderForAdapterPosition(pos).itemView.performClick();
        FragmentActivity full = (FragmentActivity) AppDriver.follow(main);
        // Only a resumed PlayFragment holding this template id is returned; other PlayFragments
        // are passed over, and the AssertionError is thrown if none matches.
        for (Fragment f : all(full.getSupportFragmentManager().getFragments())) {
            if (f instanceof PlayFragment && f.isResumed() && ((PlayFragment) f).item.templet_id == templetId) return (PlayFragment) f;
        }
        throw new AssertionError("no page for " + templetId);
    }

    /**
     * Depth-first, each fragment is added before its children. Child managers are read only for
     * added fragments, because getChildFragmentManager throws for a fragment that is not attached.
     */
    static List<Fragment> all(List<Fragment> fragments) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fragments) {
            out.add(f);
            if (f.isAdded()) out.addAll(all(f.getChildFragmentManager().getFragments()));
        }
        return out;
    }

    /**
     * Pre-order walk that includes root itself when it matches. For example, views(decor,
     * View.class) returns every view in the window, and an empty list means no view of that class
     * is present.
     */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    @Test
    public void makeButtonOpensTheMakeScreenWithSlotsTextsAndMusicOnceTheDownloadsEnd() {
        PlayFragment page = fullScreen(mainFromStart(), 101);
        // player_edit is the make button of the page.
        page.controller.player_edit.performClick();
        Activity make = AppDriver.follow(page.getActivity());
        assertTrue(make instanceof MakeTempletActivity);
        // the download progress dialog (music, then the template video) closes when the flow succeeds
        assertTrue(AppDriver.waitFor(() -> MakeScreenTest.downloaded(make), 8000));
        // A download_fail toast would mean the flow fell back after a failed download, even if the
        // dialog had closed.
        assertNotEquals(make.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
        List<String> texts = AppDriver.texts(make);
        // Template 101's id label and its text must be on screen, with two slots in the data and
        // exactly one music view.
        assertTrue(texts.toString(), texts.contains("ID: 101") && texts.contains("Happy day"));
        assertEquals(2, HkTemplateDataUtils.getInstance().getTemplateInfo().slot_list.size());
        assertEquals(1, views(make.getWindow().getDecorView(), BgerHkMakeMusicView.class).size());
    }

    @Test
    public void aVipTemplateAsksFirstAndTheUnfilledAdStillLetsTheUserIn() {
        // Template 103 is the VIP template: tapping make shows the BgerEditDialog instead of
        // opening the make screen straight away.
        PlayFragment page = fullScreen(mainFromStart(), 103);
        page.controller.player_edit.performClick();
        FragmentActivity full = (FragmentActivity) page.getActivity();
        assertTrue(AppDriver.waitFor(() -> full.getSupportFragmentManager().findFragmentByTag("BgerEditDialog") != null, 5000));
        Fragment dialog = full.getSupportFragmentManager().findFragmentByTag("BgerEditDialog");
        assertNotNull(dialog.getView());
        // iv_free_trial is the dialog's trial choice; with no ad filled, the make screen still
        // opens for template 103.
        dialog.getView().findViewById(R.id.iv_free_trial).performClick();
        Activity make = AppDriver.follow(full);
        assertTrue(make instanceof MakeTempletActivity);
        assertEquals(103, HkTemplateDataUtils.getInstance().getTemple_id());
    }
}
