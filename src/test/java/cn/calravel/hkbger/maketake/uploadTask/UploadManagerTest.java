/*
 * Robolectric tests of saving a made work. Each test goes from the main screen to the make screen
 * for template 102, fills two photos, saves through the save sheet and taps tv_one on the
 * first-upload dialog. The first test then checks the output sheet's prices, its switch to buying
 * coins and the new work in Works. The second reopens a rendered preview for editing and checks
 * that its photo and text come back. The third recreates a work's screen while its share sheet
 * shows, saves to the album and closes the sheet. save and saveAsComplete are shared so that other
 * tests can save the same way.
 */
package cn.calravel.hkbger.maketake.uploadTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.WorkSteps;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.bean.make.user_data.HkUserTextData;
import cn.calravel.hkbger.dialog.OutPutBottomDialog;
import cn.calravel.hkbger.network.WorksFallItemData;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.MainScreen;
import cn.calravel.hkbger.ui.main_activity.work.child.FragmentWorkVideos;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import com.blankj.utilcode.util.ActivityUtils;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    /**
     * Shortcut for the complete-work choice; it is public so that other test classes can reuse it.
     */
    public static void saveAsComplete(FragmentActivity make) {
        save(make, R.id.save_as_complete);
    }

    /** The make screen's save, then the save sheet's choice (save_as_complete, save_as_preview). */
    static void save(FragmentActivity make, int choice) {
        WorkSteps.pause(1100);
        make.findViewById(R.id.make_right_save).performClick();
        // Idles before WorkSteps.click looks for the "BottomDialog" sheet, so that it has time to
        // show.
        AppDriver.idle(500);
        WorkSteps.click(make, "BottomDialog", choice);
    }

    @Test
    public void saveAsCompleteShowsPricesUploadsAndTheWorkRendersInWorks() {
        // Set only for this test and cleared in the finally block, so that later tests in the same
        // JVM run without it.
        System.setProperty("standin.renderMillis", "600000");
        try {
            MainActivity main = (MainActivity) AppDriver.toMain();
            FragmentActivity make = (FragmentActivity) WorkSteps.toMake(main, 102);
            WorkSteps.fillPhotos(2);
            saveAsComplete(make);
            // First upload: allow uploading media.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_one).performClick();
            // The output sheet is found by its OutPutBottomDialog tag once the upload step has
            // shown it.
            assertTrue(AppDriver.waitFor(() -> WorkSteps.dialog(make, OutPutBottomDialog.Tag) != null, 5000));
            AppDriver.idle(500);
            Dialog sheet = WorkSteps.dialog(make, OutPutBottomDialog.Tag);
            // Prices from GetOutputPrice: the template is free, watermark removal and 1080p cost 20 each, no coins.
            assertEquals("0", ((TextView) sheet.findViewById(R.id.op_payable).findViewById(R.id.tv_output4)).getText().toString());
            assertEquals("20", ((TextView) sheet.findViewById(R.id.op_update_1080).findViewById(R.id.tv_output4)).getText().toString());

            // Watermark removal costs coins this visitor lacks: the button turns to buying coins.
            View removeWatermark = sheet.findViewById(R.id.op_remove_watermark).findViewById(R.id.rl);
            removeWatermark.performClick();
            AppDriver.idle(200);
            // texts collects every text in the sheet's window, so the coin-buying label may appear
            // anywhere in it.
            assertTrue(AppDriver.texts(sheet.getWindow().getDecorView()).contains(make.getString(R.string.buy_gold_coins)));
            removeWatermark.performClick();
            AppDriver.idle(200);

            WorkSteps.pause(1100);
            sheet.findViewById(R.id.bt_recharge).performClick();
            // Uploaded: back on Work -> Works, the new work renders.
            assertTrue(AppDriver.waitFor(make::isFinishing, 10000));
            FragmentWorkVideos works = WorkSteps.fragment(main, FragmentWorkVideos.class);
            // Exactly one work is expected, the one just saved.
            assertTrue(AppDriver.waitFor(() -> works.totalList.size() == 1, 5000));
            WorksFallItemData work = (WorksFallItemData) works.totalList.get(0);
            assertEquals(-1, work.job_status);
            // With the property set, the saved work must have job_status -1 and render_type 21.
            assertEquals(21, work.render_type);
        } finally {
            System.clearProperty("standin.renderMillis");
        }
    }

    @Test
    public void aRenderedPreviewIsEditedAgainWithItsOwnMediaAndTexts() {
        MainActivity main = MainScreen.open(); // (it lets Robolectric's MediaPlayer play the work's video)
        FragmentActivity make = (FragmentActivity) WorkSteps.toMake(main, 102);
        File photo = WorkSteps.fillPhotos(2);
        // Slot 1's first material is filled with text; the newline lets the later check show that
        // a two-line text survives saving and reopening.
        HkMaterialInfo text = HkTemplateDataUtils.getInstance().getTemplateInfo().slot_list.get(1).material_list.get(0);
        text.text_info.user_data = new HkUserTextData();
        text.text_info.user_data.setData("Off we\ngo");
        // The preview choice opens no output sheet: after the upload dialog the make screen
        // finishes on its own.
        save(make, R.id.save_as_preview);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one).performClick(); // allow uploading media
        assertTrue(AppDriver.waitFor(make::isFinishing, 10000));

        // Work -> Works: the preview has rendered; open it and tap edit.
        FragmentWorkVideos works = WorkSteps.fragment(main, FragmentWorkVideos.class);
        // Both conditions are checked together: one work, and its job_status 1.
        assertTrue(AppDriver.waitFor(() -> works.totalList.size() == 1 && ((WorksFallItemData) works.totalList.get(0)).job_status == 1, 10000));
        WorkSteps.item(works.recyclerView, 0).performClick();
        Activity full = MainScreen.next();
        WorkSteps.pause(1100);
        full.findViewById(R.id.release_edit).performClick();
        Activity edit = AppDriver.follow(full);
        assertTrue(edit instanceof MakeTempletActivity);
        HkTemplateInfo info = HkTemplateDataUtils.getInstance().getTemplateInfo();
        assertEquals(102, info.templet_id);
        // The reopened slot 0 must point to the same file that fillPhotos returned.
        assertEquals(photo.getAbsolutePath(), info.slot_list.get(0).material_list.get(0).media_info.user_data.output_path);
        assertEquals("Off we\ngo", info.slot_list.get(1).material_list.get(0).text_info.user_data.text);
    }

    @Test
    public void closingTheShareSheetRightAfterSavingToTheAlbumKeepsTheWorkOpen() {
        // Granted beforehand through Robolectric, so that saving to the album finds the storage
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = MainScreen.open();
        FragmentActivity make = (FragmentActivity) WorkSteps.toMake(main, 102);
        WorkSteps.fillPhotos(2);
        saveAsComplete(make);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one).performClick(); // allow uploading media
        assertTrue(AppDriver.waitFor(() -> WorkSteps.dialog(make, OutPutBottomDialog.Tag) != null, 5000));
        AppDriver.idle(500);
        WorkSteps.pause(1100);
        // Goes straight to bt_recharge without choosing any paid option.
        WorkSteps.dialog(make, OutPutBottomDialog.Tag).findViewById(R.id.bt_recharge).performClick();
        assertTrue(AppDriver.waitFor(make::isFinishing, 10000));

        // Work -> Works: open the rendered work, its download sheet, recreate the screen, save to album, then close the sheet at once.
        FragmentWorkVideos works = WorkSteps.fragment(main, FragmentWorkVideos.class);
        assertTrue(AppDriver.waitFor(() -> works.totalList.size() == 1 && ((WorksFallItemData) works.totalList.get(0)).job_status == 1, 10000));
        WorkSteps.item(works.recyclerView, 0).performClick();
        FragmentActivity full = (FragmentActivity) MainScreen.next();
        WorkSteps.pause(1100);
        full.findViewById(R.id.release_download).performClick();
        AppDriver.idle(500);
        // The screen is recreated (rotation, or the process coming back) while the sheet shows.
        full.recreate();
        AppDriver.idle(500);
        // recreate replaces the activity, so the new one is taken from the top, and the sheet is
        // looked up on it again by its tag.
        full = (FragmentActivity) ActivityUtils.getTopActivity();
        Dialog sheet = WorkSteps.dialog(full, "WorksShareDialog");
        RecyclerView actions = sheet.findViewById(R.id.second_recycler_view);
        // Scrolls first so that item 2 is laid out before WorkSteps.item reads it; the text check
        // then confirms it is the save-to-album action.
        actions.scrollToPosition(2);
        View save = WorkSteps.item(actions, 2);
        assertEquals(full.getString(R.string.save_to_album), ((TextView) save.findViewById(R.id.tv_share)).getText().toString());
        MainScreen.tap(save);
        assertTrue(AppDriver.waitFor(() -> !WorkSteps.latestDialog().isShowing(), 5000)); // saved: the progress dialog has closed
        MainScreen.tap(sheet.findViewById(R.id.out_layout));
        AppDriver.idle(1500);
        // Tapping out_layout right after saving must close the sheet but not finish the work's
        // screen.
        assertNull(WorkSteps.dialog(full, "WorksShareDialog"));
        assertFalse(full.isFinishing());
    }
}
