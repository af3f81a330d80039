/*
 * Checks the crop screen on real media. Before each test, ffmpeg makes a 720x1280 photo and a 5 s
 * 320x568 H.264 clip, which are served through SelectMediaActivityTest's media-store provider and
 * its MediaMetadataRetriever shadow. The crop screen is then reached either with one pick through
 * album and crop, or with both slots filled at once through filled. Results are checked on the
 * files written: photo size with BitmapFactory under native graphics, and clip size and length
 * with ffprobe through probe.
 */
package cn.calravel.hkbger.ui.make_activity.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.WorkSteps;
import cn.calravel.hkbger.bean.make.user_data.HkUserImageData;
import cn.calravel.hkbger.maketake.uploadTask.UploadManagerTest;
import cn.calravel.hkbger.ui.main_activity.user.UserFlow;
import cn.calravel.hkbger.ui.make_activity.MakeScreenTest;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivityTest;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.view.make_templet.BgerAlbumGridView;
import cn.calravel.hkbger.view.make_templet.BgerHkSlotView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the crop screen of template 107 (a 720*720 photo slot, a 480*480 photo-or-video slot of 3 s), reached from its slots. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp", shadows = SelectMediaActivityTest.Retriever.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropMediaActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void media() throws Exception {
        File photo = new File(dir.getRoot(), "photo.jpg"), clip = new File(dir.getRoot(), "my clip.mp4"); // a space in the path stays in one ffmpeg argument
        // A single 720x1280 frame of ffmpeg's test pattern serves as the photo.
        SelectMediaActivityTest.ffmpeg("-f", "lavfi", "-i", "testsrc=s=720x1280:r=1", "-frames:v", "1", photo.getPath());
        SelectMediaActivityTest.ffmpeg("-f", "lavfi", "-i", "testsrc=s=320x568:r=25:d=5", "-c:v", "libx264", "-pix_fmt", "yuv420p", clip.getPath());
        // The provider's lists are static, so each test's files replace those of earlier tests.
        // Registering the provider afterwards makes the album read them.
        SelectMediaActivityTest.MediaStoreProvider.photos = List.of(photo);
        SelectMediaActivityTest.MediaStoreProvider.videos = List.of(clip);
        Robolectric.setupContentProvider(SelectMediaActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Taps the media slot (by its order) of a make screen. */
    static void tap(MakeTempletActivity make, int slot) {
        List<BgerHkSlotView> slots = new ArrayList<>();
        for (BgerHkSlotView v : MakeTempletActivityTest.views(make.getWindow().getDecorView(), BgerHkSlotView.class)) {
            // Only media slot views count, so the slot index counts media places in view order,
            // with text slots and empty places left out.
            if (v.type < 4) slots.add(v); // 4 text, 5 an empty place
        }
        slots.get(slot).findViewById(R.id.make_slot_base_layout).performClick();
    }

    /** Taps an empty slot of the template's make screen and answers its question (nothing filled yet, two media places): tv_cancel one place, tv_one several. */
    static Activity album(int template, int slot, int answer) {
        MakeTempletActivity make = MakeScreenTest.makeScreen(template);
        tap(make, slot);
        // The dialog is the latest one shown after the tap, and answer is the id of the button
        // pressed in it.
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
        // Returns the album screen the answer opened.
        return MakeScreenTest.next(make);
    }

    /** Taps (view id) the album's photo (1) or clip (2); with one pick the crop screen opens. */
    static void pick(Activity album, int fileType, int id) {
        BgerAlbumGridView[] item = new BgerAlbumGridView[1];
        // The album fills in the background, so this polls until a cell of the given file type
        // exists. The last matching cell is used.
        assertTrue(AppDriver.waitFor(() -> {
            for (BgerAlbumGridView v : MakeTempletActivityTest.views(album.getWindow().getDecorView(), BgerAlbumGridView.class)) {
                if (v.item != null && v.item.fileType == fileType) item[0] = v;
            }
            return item[0] != null;
        }, 5000));
        item[0].findViewById(id).performClick();
    }

    /** Both slots filled at once (multi-select: the photo, then the clip), back on the make screen; neither is cropped yet. */
    static MakeTempletActivity filled() {
        // tv_one chooses several places from the first slot. The photo and then the clip are
        // picked, which matches the order of the slots.
        Activity album = album(107, 0, R.id.tv_one);
        pick(album, 1, R.id.album_total_layout);
        pick(album, 2, R.id.album_total_layout);
        AppDriver.idle(400); // the tray takes each pick 300 ms later
        album.findViewById(R.id.tv_save).performClick();
        return (MakeTempletActivity) MakeScreenTest.next(album);
    }

    static CropMediaActivity crop(int template, int slot, int fileType) {
        // tv_cancel chooses one place; album_btn_select on the picked cell then opens the crop
        // screen directly.
        Activity album = album(template, slot, R.id.tv_cancel);
        pick(album, fileType, R.id.album_btn_select);
        return (CropMediaActivity) MakeScreenTest.next(album);
    }

    static HkUserImageData data(int slot, int type) {
        // The tests pass slot 1 with type 1 for the photo place and slot 2 with type 2 for the
        // clip place.
        return HkTemplateDataUtils.getInstance().getHkMaterInfo(slot, 1, type).media_info.user_data;
    }

    static String probe(String path) {
        // With csv=p=0 ffprobe prints the first video stream's "width,height" line and then the
        // duration line, so splitting on commas and newlines gives width, height and seconds.
        return SelectMediaActivityTest.run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height:format=duration",
                "-of", "csv=p=0", path);
    }

    @Test
    public void thePhotoCropIsWrittenAtTheSlotSize() {
        CropMediaActivity crop = crop(107, 0, 1);
        HkUserImageData data = data(1, 1);
        // output_path is copied before the tap; a change of path marks the moment the crop has
        // been written.
        String copy = data.output_path;
        crop.findViewById(R.id.next_layout).performClick();
        assertTrue(AppDriver.waitFor(() -> !copy.equals(data.output_path), 8000));
        Bitmap out = BitmapFactory.decodeFile(data.output_path);
        assertEquals(720, out.getWidth());
        assertEquals(720, out.getHeight());
        // is_not_truing drops to 0 once the media has been cropped to its slot.
        assertEquals(0, data.is_not_truing);
    }

    @Test
    public void nextFromTheFilledPhotoTrimsTheClipToTheSlotAndTheWalkEndsAtEitherEdge() {
        MakeTempletActivity make = filled();
        tap(make, 0);
        CropMediaActivity crop = (CropMediaActivity) MakeScreenTest.next(make);
        HkUserImageData data = data(2, 2);
        String copy = data.output_path;
        // Each wait lets the one-second tap guard pass, so the next tap is not ignored.
        AppDriver.waitFor(() -> false, 1100);
        crop.findViewById(R.id.next_layout).performClick(); // the photo is cropped, the clip shown
        AppDriver.waitFor(() -> false, 1100);
        crop.findViewById(R.id.next_layout).performClick();
        // Encoding the clip can take a while, so the wait here allows 20 s.
        assertTrue(AppDriver.waitFor(() -> !copy.equals(data.output_path), 20000));
        String[] out = probe(data.output_path).split("[,\n]"); // width, height, seconds
        assertEquals(out[0], out[1]); // the slot's square
        // The 5 s source clip must be trimmed to the 3 s slot, give or take 0.2 s.
        assertEquals(3.0, Double.parseDouble(out[2]), 0.2);
        // Tapping next on the last slot shows the last_slot toast.
        assertEquals(crop.getString(R.string.last_slot), ShadowToast.getTextOfLatestToast());
        // Going back to the photo shows no toast of its own, so last_slot is still the latest
        // toast. The second tap, past the first slot, shows first_slot.
        for (int toast : new int[] {R.string.last_slot, R.string.first_slot}) { // back to the photo, then past it
            AppDriver.waitFor(() -> false, 1100);
            crop.findViewById(R.id.last_layout).performClick();
            AppDriver.idle(3000);
            assertEquals(crop.getString(toast), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aClipFillsTheVideoPlaceOfAPhotoTextTemplateAtItsSizeAndLength() {
        CropMediaActivity crop = crop(111, 1, 2); // 111's second media place (slot 2): a 720*1280 photo-or-video place of 4 s
        HkUserImageData data = data(2, 2);
        String copy = data.output_path;
        AppDriver.waitFor(() -> false, 1100);
        crop.findViewById(R.id.next_layout).performClick();
        assertTrue(AppDriver.waitFor(() -> !copy.equals(data.output_path), 20000));
        String[] out = probe(data.output_path).split("[,\n]"); // width, height, seconds
        // Only the shape is checked, 720/1280 = 0.5625 within 0.01, rather than exact pixels.
        assertEquals(720 / 1280.0, Double.parseDouble(out[0]) / Double.parseDouble(out[1]), 0.01); // the slot's shape
        // The clip must be trimmed to the 4 s length of the place, within 0.2 s.
        assertEquals(4.0, Double.parseDouble(out[2]), 0.2);
    }

    @Test
    public void aClipShorterThanItsPlaceIsWarnedOfWithItsLength() throws Exception {
        File clip = new File(dir.getRoot(), "short.mp4");
        // A 2 s clip is shorter than the 3 s place, and the clip list is replaced before the album
        // opens.
        SelectMediaActivityTest.ffmpeg("-f", "lavfi", "-i", "testsrc=s=320x568:r=25:d=2", "-c:v", "libx264", "-pix_fmt", "yuv420p", clip.getPath());
        SelectMediaActivityTest.MediaStoreProvider.videos = List.of(clip);
        CropMediaActivity crop = crop(107, 1, 2); // the 3 s place
        TextView notice = crop.findViewById(R.id.cut_notice_1);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // The notice states the clip's own length, 2.0 s.
        assertEquals("Select a clip of 2.0 s", notice.getText().toString());
    }

    @Test
    public void aPhotoGoneSinceItWasPickedIsNotCroppedButOfferedForChange() {
        CropMediaActivity crop = crop(107, 0, 1);
        // The photo is deleted after the crop screen opened, so the step back finds the file
        // missing.
        SelectMediaActivityTest.MediaStoreProvider.photos.get(0).delete();
        crop.findViewById(R.id.last_layout).performClick();
        AppDriver.idle(500);
        Dialog dialog = WorkSteps.dialog(crop, "ValidMediaDialog");
        // The ValidMediaDialog shown for the missing file must say material_invalid. The absence
        // of a first_slot toast shows the walk did not move.
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains(crop.getString(R.string.material_invalid)));
        assertNotEquals(crop.getString(R.string.first_slot), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingUncroppedMediaRefinesBothToTheSlotSquareFirst() {
        MakeTempletActivity make = filled();
        // Both places start marked, 1 + 1 = 2.
        assertEquals(2, data(1, 1).is_not_truing + data(2, 2).is_not_truing); // marked for refining
        UploadManagerTest.saveAsComplete(make);
        UserFlow.clickInDialog(R.id.tv_one); // allow uploading media
        assertTrue(SelectMediaActivityTest.dialogTexts().contains(make.getString(R.string.refine_dialog_title)));
        // Picking the refine choice crops both the photo and the clip in the background. The loop
        // waits up to 30 s for both marks to clear.
        UserFlow.clickInDialog(R.id.tv_one); // auto_refine
        HkUserImageData photo = data(1, 1), clip = data(2, 2);
        assertTrue(AppDriver.waitFor(() -> clip.is_not_truing == 0 && photo.is_not_truing == 0, 30000));
        Bitmap out = BitmapFactory.decodeFile(photo.output_path);
        assertEquals(720, out.getWidth());
        assertEquals(720, out.getHeight());
        // The first line of ffprobe's output is the stream size, which must be the 480x480 square.
        assertEquals("480,480", probe(clip.output_path).split("\n")[0]);
    }
}
