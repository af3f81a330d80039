package cn.calravel.hkbger.ui.make_activity.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.view.View;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.ui.make_activity.MakeScreenTest;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivityTest;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.view.make_templet.BgerHkSlotView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 10: a media slot is filled from the media store (real files made with ffmpeg), then cropping opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SelectMediaActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The media store's photos (other tests add theirs). */
    public static List<File> photos = new ArrayList<>();
    static File clip;

    /** The media store: the photos and one clip on its first page. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (args != null && args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) > 0) return cursor;
            boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            for (File file : video ? List.of(clip) : photos) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.DATA: row[i] = file.getPath(); break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                        case MediaStore.MediaColumns.WIDTH: row[i] = video ? "320" : "720"; break;
                        case MediaStore.MediaColumns.HEIGHT: row[i] = video ? "568" : "1280"; break;
                        case MediaStore.MediaColumns.DATE_MODIFIED: row[i] = "1700000000"; break;
                        case MediaStore.MediaColumns.DURATION: row[i] = "5000"; break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return query(uri, projection, null, null);
        }

        @Override
        public String getType(Uri uri) {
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

    public static void ffmpeg(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(List.of(args));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    @Test
    public void aPhotoFromTheMediaStoreFillsTheSlotAndOpensItsCrop() throws Exception {
        File photo = new File(dir.getRoot(), "photo.jpg");
        photos.add(0, photo);
        clip = new File(dir.getRoot(), "clip.mp4");
        ffmpeg("-f", "lavfi", "-i", "testsrc=s=720x1280:r=1", "-frames:v", "1", photo.getPath());
        ffmpeg("-f", "lavfi", "-i", "testsrc=s=320x568:r=25:d=5", "-f", "lavfi", "-i", "sine=d=5", "-shortest",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", clip.getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MakeTempletActivity make = MakeScreenTest.makeScreen(101);
        BgerHkSlotView media = null;
        for (BgerHkSlotView v : MakeTempletActivityTest.views(make.getWindow().getDecorView(), BgerHkSlotView.class)) {
            if (v.type != 4 && media == null) media = v;
        }
        media.findViewById(R.id.make_slot_base_layout).performClick();
        Activity select = MakeScreenTest.next(make);
        assertTrue(select instanceof SelectMediaActivity);
        select.findViewById(R.id.album_view).findViewById(R.id.album_btn_select).performClick();
        Activity crop = MakeScreenTest.next(select);
        assertTrue(crop instanceof CropMediaActivity);
        HkMaterialInfo slot = HkTemplateDataUtils.getInstance().getTemplateInfo().slot_list.get(0).material_list.get(0);
        assertEquals(photo.getPath(), slot.media_info.user_data.input_path);
        assertTrue(slot.media_info.user_data.output_path, new File(slot.media_info.user_data.output_path).length() > 0);
    }
}
