/*
 * Tests of the Work tab. A template edited in the make screen is saved as a draft, listed under
 * Drafts, resumed, and deleted with a long press. A second test checks how the title bubble clips
 * while the pager is dragged between its two titles. Drafts are checked both in the HkDraftInfo
 * table, through an ActiveAndroid Select, and in the fragment's totalList.
 */
package cn.calravel.hkbger.ui.main_activity.work.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.WorkSteps;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.db.HkDraftInfo;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.work.FragmentWork;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.view.WorkPagerTitleView;
import com.activeandroid.query.Select;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentWorkDraftsTest {

    private static List<HkDraftInfo> rows() {
        return new Select().from(HkDraftInfo.class).execute();
    }

    private static void saveAsDraft(FragmentActivity make) {
        // Waits out the click guard, because each call comes right after another click.
        WorkSteps.pause(1100);
        make.findViewById(R.id.make_right_save).performClick();
        AppDriver.idle(500);
        // Save opens a bottom dialog, and its save_as_draft choice does the saving.
        WorkSteps.click(make, "BottomDialog", R.id.save_as_draft);
    }

    @Test
    public void saveAsDraftListsItResumesItAndLongPressDeletesIt() {
        MainActivity main = (MainActivity) AppDriver.toMain();
        FragmentActivity make = (FragmentActivity) WorkSteps.toMake(main, 106);

        // An unedited template is not saved.
        saveAsDraft(make);
        assertEquals(make.getString(R.string.do_not_edit_templet_yet), ShadowToast.getTextOfLatestToast());
        assertTrue(rows().isEmpty());

        File photo = WorkSteps.fillPhotos(1);
        saveAsDraft(make);
        // A successful draft save finishes the make screen, which the test polls for.
        assertTrue(AppDriver.waitFor(make::isFinishing, 5000));
        List<HkDraftInfo> rows = rows();
        assertEquals(1, rows.size());
        // A draft saved this way has status 1, the value the deletion check below queries.
        assertEquals(1, rows.get(0).status);
        assertEquals(106, rows.get(0).temple_id);

        // Work -> Drafts lists it.
        FragmentWorkDrafts drafts = WorkSteps.fragment(main, FragmentWorkDrafts.class);
        assertNotNull(drafts);
        assertTrue(AppDriver.waitFor(() -> drafts.totalList.size() == 1, 5000));
        // Once the draft is listed, the Work pager is on page 1, the drafts page.
        assertEquals(1, WorkSteps.fragment(main, cn.calravel.hkbger.ui.main_activity.work.FragmentWork.class).viewPager.getCurrentItem());

        // Tapping it resumes the make screen with the user's photo.
        WorkSteps.item(drafts.recyclerView, 0).performClick();
        Activity resumed = AppDriver.follow(main);
        assertTrue(resumed instanceof MakeTempletActivity);
        AppDriver.waitFor(() -> HkTemplateDataUtils.getInstance().getTemplateInfo() != null, 5000);
        // The first material of the first slot carries the output path of the photo filled in
        // before saving.
        HkMaterialInfo first = HkTemplateDataUtils.getInstance().getTemplateInfo().slot_list.get(0).material_list.get(0);
        assertEquals(photo.getAbsolutePath(), first.media_info.user_data.output_path);
        resumed.finish(); // (its auto-saved copy, status 0, is not listed)

        // A press held past the long-press timeout opens the delete menu and not the editor.
        View item = WorkSteps.item(drafts.recyclerView, 0);
        // Both events share down time t, and the up event comes after the long-press timeout plus
        // 200 ms, so the view treats the press as a long press.
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppDriver.idle(ViewConfiguration.getLongPressTimeout() + 200);
        item.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppDriver.idle(500);
        assertNotNull(WorkSteps.dialog(main, "BottomDialog"));
        // No activity starts within 3 s, so the long press did not open the editor.
        assertNull(AppDriver.next(3000));

        // Delete -> confirm: the row is gone.
        WorkSteps.click(main, "BottomDialog", R.id.ll_delete_work);
        // The delete choice asks for confirmation in a plain dialog, and tv_one confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one).performClick();
        AppDriver.idle(500);
        // Only status-1 rows are checked, since the resumed screen may have left a status-0 copy.
        assertTrue(new Select().from(HkDraftInfo.class).where("status = ?", 1).execute().isEmpty());
        assertEquals(0, drafts.totalList.size());
    }

    @Test
    public void draggingBetweenTheTitlesClipsBothOnTheBubblesSideEitherWay() {
        MainActivity main = (MainActivity) AppDriver.toMain();
        main.bottomBar.setCurrentItem(Config.FRAGMENT_WORK);
        AppDriver.idle(500);
        FragmentWork work = WorkSteps.fragment(main, FragmentWork.class);
        // Inside the navigator's first child, the title row is the second child. Its children 0
        // and 1 are the works and drafts titles.
        ViewGroup titles = (ViewGroup) ((ViewGroup) work.magicIndicator.getNavigator().getChildAt(0)).getChildAt(1);
        WorkPagerTitleView works = (WorkPagerTitleView) titles.getChildAt(0);
        WorkPagerTitleView drafts = (WorkPagerTitleView) titles.getChildAt(1);
        float width = work.viewPager.getWidth();
        assertTrue(width > 0);

        // The bubble a quarter of the way to drafts covers the right of works and the left of drafts,
        // whether it is going there or, dragged back to an eighth, coming back.
        work.viewPager.beginFakeDrag();
        // Dragging left by width / 4 gives a page offset of 0.25, so works clips 1 - 0.25 = 0.75
        // from the right and drafts clips 0.25 from the left.
        work.viewPager.fakeDragBy(-width / 4);
        assertFalse(works.mLeftToRight);
        assertEquals(0.75f, works.mClipPercent, 0.01f);
        assertTrue(drafts.mLeftToRight);
        assertEquals(0.25f, drafts.mClipPercent, 0.01f);
        // Dragging back by width / 8 leaves an offset of 0.125, so the percents become 0.875 and
        // 0.125. The directions stay the same even though the drag has reversed.
        work.viewPager.fakeDragBy(width / 8);
        assertFalse(works.mLeftToRight);
        assertEquals(0.875f, works.mClipPercent, 0.01f);
        assertTrue(drafts.mLeftToRight);
        assertEquals(0.125f, drafts.mClipPercent, 0.01f);
        // Ends the fake drag so the pager can settle before the test ends.
        work.viewPager.endFakeDrag();
    }
}
