/*
 * Supplies the media side of the make-screen tests and checks how slots are filled from the album.
 * MediaStoreProvider answers media-store queries with rows built from the files in its static
 * lists. Retriever replaces MediaMetadataRetriever with ffprobe and ffmpeg run as host processes,
 * which run, ffmpeg and probe wrap. Each test makes its files with ffmpeg in a temporary folder,
 * sets the provider's lists, registers the provider under MediaStore.AUTHORITY, opens a make
 * screen through MakeScreenTest and picks from the album. The lists are static and shared with
 * CropMediaActivityTest.
 */
package cn.calravel.hkbger.ui.make_activity.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.ui.main_activity.user.UserFlow;
import cn.calravel.hkbger.ui.make_activity.FastMaterialActivity;
import cn.calravel.hkbger.ui.make_activity.MakeScreenTest;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivityTest;
import cn.calravel.hkbger.ui.make_activity.MaterialViewActivity;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.view.BgerHkAlbumGridView;
import cn.calravel.hkbger.view.make_templet.BgerAlbumGridView;
import cn.calravel.hkbger.view.make_templet.BgerHkSlotView;
import cn.calravel.hkbger.view.wechatPhotoView.ImitateWeChatPhotoView;
import com.blankj.utilcode.util.ActivityUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: media slots are filled from the media store (real files made with ffmpeg), one with its crop or several at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp", shadows = SelectMediaActivityTest.Retriever.class)
public class SelectMediaActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The media store: these photos, clips and songs on its first page. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The lists are static so tests can set them without reaching the instance Robolectric
         * creates. While empty, a query returns a cursor with no rows.
         */
        public static List<File> photos = List.of(), videos = List.of(), songs = List.of();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; there is nothing to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // The cursor has exactly the requested columns, in the requested order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // one page, as MediaStore's SQL takes the album's "250 offset n" limit
            if (args != null && (args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) > 0
                    || String.valueOf(args.get(ContentResolver.QUERY_ARG_LIMIT)).matches(".* offset [1-9].*"))) return cursor;
            // The URI chooses the list: the audio URI gives songs, the video URI gives videos, and
            // every other URI gives photos.
            boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            boolean audio = uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            for (File file : audio ? songs : video ? videos : photos) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.DATA: row[i] = file.getPath(); break;
                        // Ids count up from 1001 by the rows already added: the first file gets
                        // 1001, the second 1002.
                        case MediaStore.MediaColumns._ID: row[i] = String.valueOf(1001 + cursor.getCount()); break;
                        // The title is the name up to its first dot, so "my clip.mp4" gives "my
                        // clip".
                        case MediaStore.MediaColumns.TITLE: row[i] = file.getName().replaceFirst("\\..*", ""); break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                        // Sizes are fixed by kind, not read from the file: 320x568 for videos and
                        // 720x1280 for everything else.
                        case MediaStore.MediaColumns.WIDTH: row[i] = video ? "320" : "720"; break;
                        case MediaStore.MediaColumns.HEIGHT: row[i] = video ? "568" : "1280"; break;
                        // A fixed modification time is used for every row.
                        case MediaStore.MediaColumns.DATE_MODIFIED: row[i] = "1700000000"; break;
                        // Songs and clips take their length in ms from ffprobe, while photos get
                        // 5000. A file that no longer exists gives an empty Properties, and so a
                        // null value.
                        case MediaStore.MediaColumns.DURATION: row[i] = audio || video ? probe(file.getPath()).getProperty("ms") : "5000"; break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The older query form ignores selection, its arguments and the order, and delegates
            // with no bundle, so the offset check is skipped and every row is returned.
            return query(uri, projection, null, null);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported, and insert, delete and update change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** What ffprobe reads of a file: width and height of its picture, duration in seconds and ms. */
    public static Properties probe(String path) {
        // A missing file leaves the Properties empty, with no ms entry.
        Properties file = new Properties();
        try {
            if (new File(path).exists()) {
                // With default=nw=1, ffprobe prints key=value lines such as "width=320" and
                // "duration=5.000000", which Properties.load reads directly. A key printed for
                // several streams keeps its last value.
                Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=width,height",
                        "-of", "default=nw=1", path).start();
                // The output is read before waitFor, so the process cannot block on a full pipe.
                file.load(p.getInputStream());
                p.waitFor();
                // Seconds are turned into whole ms, dropping any fraction: 5.000000 gives 5000. If
                // no duration was printed, the parse throws and the error is rethrown as a
                // RuntimeException.
                file.setProperty("ms", String.valueOf((long) (Double.parseDouble(file.getProperty("duration")) * 1000)));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /** MediaMetadataRetriever over real files (Robolectric's knows none): ffprobe's figures, ffmpeg's first frame. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever {
        /**
         * The path is set by setDataSource and read by each later call on the same retriever.
         */
        String path;

        @Implementation
        protected void setDataSource(String path) {
            this.path = path;
        }

        @Implementation
        protected String extractMetadata(int key) {
            // Only duration, width and height are probed. Rotation is always answered "0", and any
            // other key gets null.
            String entry = key == MediaMetadataRetriever.METADATA_KEY_DURATION ? "format=duration"
                    : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? "stream=width"
                    : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT ? "stream=height" : null;
            if (entry == null) return key == MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION ? "0" : null;
            String v = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry, "-of", "csv=p=0", path);
            // An empty answer is passed on as null.
            if (v.isEmpty()) return null; // not a file here (the code's hosts resolve in this JVM only), as Robolectric's own answers
            // The duration is turned from seconds into rounded ms, so "5.000000" gives "5000".
            // Width and height are returned as ffprobe prints them.
            return entry.startsWith("format") ? String.valueOf(Math.round(Double.parseDouble(v) * 1000)) : v;
        }

        @Implementation
        protected Bitmap getFrameAtTime() {
            return getFrameAtTime(-1, 0);
        }

        @Implementation
        protected Bitmap getFrameAtTime(long us, int option) {
            // A nanoTime-based name keeps frames from separate calls apart in the temp folder. The
            // requested time and option are ignored, so ffmpeg always writes the first frame.
            File png = new File(System.getProperty("java.io.tmpdir"), "frame" + System.nanoTime() + ".png");
            run("ffmpeg", "-y", "-v", "error", "-i", path, "-frames:v", "1", png.getPath());
            Bitmap frame = BitmapFactory.decodeFile(png.getPath());
            // The PNG is deleted once decoded. decodeFile gives null if ffmpeg wrote nothing.
            png.delete();
            return frame;
        }

        @Implementation
        protected Bitmap getFrameAtTime(long us, int option, MediaMetadataRetriever.BitmapParams params) {
            // Bitmap parameters and requested sizes are ignored, so every frame variant returns
            // the first frame at full size.
            return getFrameAtTime(us, option);
        }

        @Implementation
        protected Bitmap getScaledFrameAtTime(long us, int option, int w, int h, MediaMetadataRetriever.BitmapParams params) {
            return getFrameAtTime(us, option);
        }

        /**
         * There is nothing to free, since each frame call runs its own process.
         */
        @Implementation
        protected void release() {
        }
    }

    static String run(String... cmd) {
        try {
            // stderr goes to the test's own stderr, and stdout is read fully before waitFor. The
            // exit code is not checked, so a failed probe simply yields its trimmed, possibly
            // empty, output.
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            p.waitFor();
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void ffmpeg(String... args) throws Exception {
        // -y overwrites existing output and errors are the only log. A non-zero exit fails the
        // test at once, so a bad command cannot go unnoticed.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(List.of(args));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    File photo(String name) throws Exception {
        File photo = new File(dir.getRoot(), name);
        // A single 720x1280 frame of the test pattern, which matches the size the provider reports
        // for photos.
        ffmpeg("-f", "lavfi", "-i", "testsrc=s=720x1280:r=1", "-frames:v", "1", photo.getPath());
        return photo;
    }

    /** The first media slot of the make screen with this slot id. */
    static View slot(Activity make, int slotId) {
        for (BgerHkSlotView v : MakeTempletActivityTest.views(make.getWindow().getDecorView(), BgerHkSlotView.class)) {
            // Only type-1 slots with the given slot id count, and the first one found is returned.
            if (v.type == 1 && v.info.slot_id == slotId) return v.findViewById(R.id.make_slot_base_layout);
        }
        throw new AssertionError("no media slot " + slotId);
    }

    /** The view of the album cell showing this file, once the album has loaded. */
    @SuppressWarnings("unchecked")
    static <T extends View> T cell(Activity select, File file, int id) {
        // The list carries the found view out of the lambda. Its add returns true, which ends the
        // wait.
        List<View> found = new ArrayList<>();
        assertTrue(file.getName(), AppDriver.waitFor(() -> {
            for (BgerAlbumGridView v : MakeTempletActivityTest.views(select.getWindow().getDecorView(), BgerAlbumGridView.class)) {
                // File.equals compares paths, so the cell must hold the very file the provider
                // listed.
                if (v.item != null && v.item.getFile().equals(file)) return found.add(v.findViewById(id));
            }
            return false;
        }, 5000));
        return (T) found.get(0);
    }

    static String dialogTexts() {
        // Returns the latest dialog's texts as one string, which the tests use both to match
        // against and as the failure message.
        return AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    @Test
    public void aPhotoFromTheMediaStoreFillsTheSlotAndOpensItsCrop() throws Exception {
        File photo = photo("photo.jpg");
        File clip = new File(dir.getRoot(), "clip.mp4");
        // The clip carries a sine audio track as well as video, and -shortest ends both at 5 s.
        ffmpeg("-f", "lavfi", "-i", "testsrc=s=320x568:r=25:d=5", "-f", "lavfi", "-i", "sine=d=5", "-shortest",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", clip.getPath());
        MediaStoreProvider.photos = List.of(photo);
        MediaStoreProvider.videos = List.of(clip);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MakeTempletActivity make = MakeScreenTest.makeScreen(101);
        slot(make, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick(); // one place
        Activity select = MakeScreenTest.next(make);
        assertTrue(select instanceof SelectMediaActivity);
        // album_btn_select is looked up inside album_view, so the first cell carrying that button
        // is the one picked.
        select.findViewById(R.id.album_view).findViewById(R.id.album_btn_select).performClick();
        Activity crop = MakeScreenTest.next(select);
        assertTrue(crop instanceof CropMediaActivity);
        // The first material of the first slot must now hold the picked photo's path as its input.
        HkMaterialInfo slot = HkTemplateDataUtils.getInstance().getTemplateInfo().slot_list.get(0).material_list.get(0);
        assertEquals(photo.getPath(), slot.media_info.user_data.input_path);
        // A non-empty output file shows the crop screen has already written a first copy.
        assertTrue(slot.media_info.user_data.output_path, new File(slot.media_info.user_data.output_path).length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the preview decodes the photo
    public void multiSelectFillsBothPhotoSlotsFromTheTrayAfterRefusingAnEmptySave() throws Exception {
        File top = photo("top.jpg"), bottom = photo("bottom.jpg");
        MediaStoreProvider.photos = List.of(top, bottom);
        MediaStoreProvider.videos = List.of();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MakeTempletActivity make = MakeScreenTest.makeScreen(102);
        slot(make, 1).performClick();
        UserFlow.clickInDialog(R.id.tv_one); // multi-select
        Activity select = MakeScreenTest.next(make);
        // Saving with nothing picked must be refused with the not_choose_media toast.
        select.findViewById(R.id.tv_save).performClick();
        assertEquals(select.getString(R.string.not_choose_media), ShadowToast.getTextOfLatestToast());
        cell(select, top, R.id.album_total_layout).performClick();
        cell(select, bottom, R.id.album_total_layout).performClick();
        AppDriver.idle(400); // the tray takes each pick 300 ms later
        ((RecyclerView) select.findViewById(R.id.recy)).getChildAt(1).performClick();
        Activity preview = MakeScreenTest.next(select);
        assertTrue(preview instanceof FastMaterialActivity);
        // The preview must show a decoded image.
        assertTrue(MakeTempletActivityTest.views(preview.getWindow().getDecorView(), ImitateWeChatPhotoView.class).get(0).getDrawable() != null);
        preview.findViewById(R.id.img_left).performClick();
        AppDriver.waitFor(() -> false, 1100); // save ignores a second tap within a second
        select.findViewById(R.id.tv_save).performClick();
        assertTrue(MakeScreenTest.next(select) instanceof MakeTempletActivity);
        List<HkMaterialInfo> slot = HkTemplateDataUtils.getInstance().getTemplateInfo().slot_list.get(0).material_list;
        // The tray's order carries into the slot: top fills the first material and bottom the
        // second.
        assertEquals(top.getPath(), slot.get(0).media_info.user_data.input_path);
        assertEquals(bottom.getPath(), slot.get(1).media_info.user_data.input_path);
    }

    /** HEIC and HEVC are refused only below SDK 28 (the code branches on it); this host is 35, where HEIC is re-encoded. */
    @Test
    public void aTooSmallClipIsRefusedAndAnAviClipIsConvertedToMp4BeforeItsPreview() throws Exception {
        File tiny = new File(dir.getRoot(), "tiny.mp4"), avi = new File(dir.getRoot(), "trip.avi");
        // tiny is a single 16x16 frame, and avi is a 5 s MPEG-4 clip in an AVI container.
        ffmpeg("-f", "lavfi", "-i", "testsrc=s=16x16:r=1", "-frames:v", "1", tiny.getPath());
        ffmpeg("-f", "lavfi", "-i", "testsrc=s=320x568:r=25:d=5", "-c:v", "mpeg4", avi.getPath());
        MediaStoreProvider.photos = List.of();
        MediaStoreProvider.videos = List.of(tiny, avi);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MakeTempletActivity make = MakeScreenTest.makeScreen(107);
        slot(make, 2).performClick();
        UserFlow.clickInDialog(R.id.tv_cancel); // one slot only
        Activity select = MakeScreenTest.next(make);
        // 5000 ms in the store; the cell hands TimeHelper tenths of ms
        assertEquals("00:05", this.<TextView>cell(select, avi, R.id.album_video_duration4).getText().toString());
        // Picking the 16x16 clip must bring up the invalid_file_click dialog.
        cell(select, tiny, R.id.album_btn_select).performClick();
        assertTrue(dialogTexts(), dialogTexts().contains(select.getString(R.string.invalid_file_click)));
        UserFlow.clickInDialog(R.id.tv_one);
        // Picking the AVI clip must bring up the video_type_error dialog.
        cell(select, avi, R.id.album_btn_select).performClick();
        assertTrue(dialogTexts(), dialogTexts().contains(select.getString(R.string.video_type_error)));
        UserFlow.clickInDialog(R.id.tv_one); // convert to mp4; then the cell's tap is replayed, which opens the preview
        Intent[] preview = new Intent[1];
        // The conversion runs ffmpeg, so the wait for the preview to start allows up to 30 s.
        assertTrue(AppDriver.waitFor(() -> (preview[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 30000));
        assertEquals(MaterialViewActivity.class.getName(), preview[0].getComponent().getClassName());
        // The album result at the current material position must now be the converted file, an
        // .mp4 whose streams include h264.
        String mp4 = cn.calravel.hkbger.base.Config.albumResoult.get(HkTemplateDataUtils.getInstance().getMaterPos()).getFile().getPath();
        assertTrue(mp4, mp4.endsWith(".mp4") && run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", mp4).contains("h264"));
    }

    /** Opens the album path dialog from the title and closes it again: how often it lists the album. */
    static int timesTheAlbumIsListed(Activity select, String album) {
        AppDriver.waitFor(() -> false, 1100); // the title ignores a tap within a second of the last
        select.findViewById(R.id.select_mid).performClick();
        // frequency counts the dialog texts exactly equal to the album name, so a duplicated row
        // counts 2.
        java.util.function.IntSupplier listed = () -> java.util.Collections.frequency(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()), album);
        AppDriver.waitFor(() -> listed.getAsInt() > 0, 3000); // the list comes from a loader, later on a busy machine
        // The extra 600 ms lets rows that arrive late be counted too.
        AppDriver.idle(600);
        int times = listed.getAsInt();
        // btn_left closes the dialog, so the next call opens a fresh one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        AppDriver.idle(300);
        return times;
    }

    @Test
    public void theAlbumListOpenedAgainShowsEachAlbumOnceAlsoAfterARotation() throws Exception {
        MediaStoreProvider.photos = List.of(photo("photo.jpg"));
        MediaStoreProvider.videos = List.of();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MakeTempletActivity make = MakeScreenTest.makeScreen(101);
        slot(make, 1).performClick();
        UserFlow.clickInDialog(R.id.tv_cancel); // one place
        Activity select = MakeScreenTest.next(make);
        // A second opening must not add the album again.
        assertEquals(1, timesTheAlbumIsListed(select, "Camera"));
        assertEquals(1, timesTheAlbumIsListed(select, "Camera"));
        select.recreate(); // a rotation; the activity's loaders are kept for the new one
        AppDriver.idle(500);
        // After recreate, the top activity is the new instance, and its list must still show the
        // album once.
        assertEquals(1, timesTheAlbumIsListed(ActivityUtils.getTopActivity(), "Camera"));
    }

    @Test
    public void theGridTakesTheRowsOfANewQueryOnlyOnTheMainThread() throws Exception {
        File first = photo("first.jpg");
        MediaStoreProvider.photos = List.of(first);
        MediaStoreProvider.videos = List.of();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MakeTempletActivity make = MakeScreenTest.makeScreen(101);
        slot(make, 1).performClick();
        UserFlow.clickInDialog(R.id.tv_cancel); // one place
        SelectMediaActivity select = (SelectMediaActivity) MakeScreenTest.next(make);
        cell(select, first, R.id.album_total_layout);
        // A second photo is added before the new query, so the query finds two rows where the grid
        // so far shows one.
        MediaStoreProvider.photos = List.of(first, photo("second.jpg"));
        BgerHkAlbumGridView grid = select.albumGridView;
        select.showAllFile(); // as the album list's "all" row
        // the main looper is not run while the photo query and its chained (empty) video query end
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // Reading the flag while holding the grid's lock waits for any query thread that holds
            // it.
            synchronized (grid) { // a query thread holds the grid while it runs
                if (grid.isToVdoAlbumBottom) break;
            }
        }
        assertTrue(grid.isToVdoAlbumBottom);
        // The main looper has not run yet, so the adapter still has no rows even though both
        // queries have ended.
        assertEquals(0, grid.getAdapter().getCount());
        AppDriver.idle(100);
        // Once the looper idles, the grid takes the new query's two rows.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
