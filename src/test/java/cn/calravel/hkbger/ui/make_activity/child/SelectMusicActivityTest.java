/*
 * Drives the music screen under Robolectric against media files that ffmpeg writes into a
 * temporary folder and that a test media store provider serves to the app. Each test fills the
 * provider's photo, song or video lists, opens the screen through the MakeScreenTest helpers and
 * waits on the UI with AppDriver. It then checks the audio data shared through
 * HkTemplateDataUtils, the latest toast, or what probe and ffmpeg report about the written files.
 * The last two tests swap in MediaPlayer behaviour that fails, so the clip slot must release its
 * player.
 */
package cn.calravel.hkbger.ui.make_activity.child;

import static cn.calravel.hkbger.ui.make_activity.child.SelectMediaActivityTest.ffmpeg;
import static cn.calravel.hkbger.ui.make_activity.child.SelectMediaActivityTest.probe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.bean.make.user_data.HkUserAudioData;
import cn.calravel.hkbger.ui.make_activity.MakeScreenTest;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivityTest;
import cn.calravel.hkbger.ui.make_activity.child.SelectMediaActivityTest.MediaStoreProvider;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.TimeHelper;
import cn.calravel.hkbger.view.HorizontalMusicTitleView;
import cn.calravel.hkbger.view.MarqueeTextView;
import cn.calravel.hkbger.view.make_templet.BgerHkSlotViewInMusic;
import cn.calravel.hkbger.view.make_templet.CardMusicItemView;
import cn.calravel.hkbger.view.make_templet.HorizontalListView;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Job 13 beyond the library track (MakeScreenTest): local songs, sound taken from a video, mute and balance. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1400dp", shadows = SelectMediaActivityTest.Retriever.class)
public class SelectMusicActivityTest {

    /**
     * Gives each test a fresh folder for the generated media, so files from one test never reach
     * the next.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void mediaStore() {
        Config.localAudioResult.clear(); // the local tab keeps its list for the app's life
        // Registers the test provider under the MediaStore authority, so the app's media queries
        // read the static photo, song and video lists that each test sets.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    File file(String name) {
        return new File(dir.getRoot(), name);
    }

    /**
     * Writes a 5 s 320x568 test-pattern video to the given file and returns that file; with sound
     * it also adds a 5 s sine tone.
     */
    static File clip(File clip, boolean sound) throws Exception {
        List<String> args = new ArrayList<>(List.of("-f", "lavfi", "-i", "testsrc=s=320x568:r=25:d=5"));
        // The tone input and its AAC codec are added before the video codec options and the output
        // path, and -shortest ends both streams at the same point.
        if (sound) args.addAll(List.of("-f", "lavfi", "-i", "sine=d=5", "-shortest", "-c:a", "aac"));
        args.addAll(List.of("-c:v", "libx264", "-pix_fmt", "yuv420p", clip.getPath()));
        ffmpeg(args.toArray(new String[0]));
        return clip;
    }

    /** The music screen of template 101 (10 s) on its local tab. */
    static SelectMusicActivity localTab() {
        SelectMusicActivity music = MakeScreenTest.openMusic(MakeScreenTest.makeScreen(101));
        // The title views appear only once the screen has loaded, so the test waits up to 5 s
        // before clicking the first one.
        assertTrue(AppDriver.waitFor(() -> !MakeTempletActivityTest.views(music.getWindow().getDecorView(), HorizontalMusicTitleView.class).isEmpty(), 5000));
        MakeTempletActivityTest.views(music.getWindow().getDecorView(), HorizontalMusicTitleView.class).get(0).performClick();
        AppDriver.idle(500);
        return music;
    }

    /** "Extract from video": the album in video mode, where the first clip is picked. */
    static Activity extract(SelectMusicActivity music) {
        // Clicks the row of the first music card, then expects the next screen to be the media
        // picker.
        MakeTempletActivityTest.views(music.getWindow().getDecorView(), CardMusicItemView.class).get(0).rl_music_item.performClick();
        Activity select = MakeScreenTest.next(music);
        assertTrue(select instanceof SelectMediaActivity);
        // Selects from the album view, which picks its first clip as the helper's comment
        // describes.
        select.findViewById(R.id.album_view).findViewById(R.id.album_btn_select).performClick();
        return select;
    }

    /** Template 107 filled with a photo and a clip (CropMediaActivityTest), on its music screen: the clip's slot, with its surface. */
    BgerHkSlotViewInMusic clipSlot() throws Exception {
        File photo = file("photo.jpg");
        // A single 720x1280 frame serves as the photo for the template's photo slot.
        ffmpeg("-f", "lavfi", "-i", "testsrc=s=720x1280:r=1", "-frames:v", "1", photo.getPath());
        MediaStoreProvider.photos = List.of(photo);
        MediaStoreProvider.videos = List.of(clip(file("clip.mp4"), true));
        SelectMusicActivity music = MakeScreenTest.openMusic(CropMediaActivityTest.filled());
        music.rv_slot_view.scrollToPosition(1); // the slot list swiped to the clip
        AppDriver.idle(100);
        BgerHkSlotViewInMusic slot = null;
        // Keeps the last slot view whose texture view has a surface listener; the photo slot is
        // expected not to have one.
        for (BgerHkSlotViewInMusic v : MakeTempletActivityTest.views(music.getWindow().getDecorView(), BgerHkSlotViewInMusic.class)) {
            if (v.palay_media_tv.getSurfaceTextureListener() != null) slot = v;
        }
        slot.palay_media_tv.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180); // as the system does once the view is drawn
        return slot;
    }

    @Test
    public void aLocalSongIsCutByFfmpegToTheTemplateLengthFromWhereItsWaveIsDragged() throws Exception {
        File song = file("song.mp3"); // 20 s, silent for its first 8
        ffmpeg("-f", "lavfi", "-i", "sine=d=20,volume=0:enable='lt(t,8)'", song.getPath());
        MediaStoreProvider.songs = List.of(song);
        SelectMusicActivity music = localTab();
        assertTrue(AppDriver.waitFor(() -> MakeScreenTest.musicItem(music, "song") != null, 5000));
        MakeScreenTest.musicItem(music, "song").performClick();
        // Choosing the song runs its cut in the background, so the test waits up to 8 s for the
        // shared audio type to become -1.
        assertTrue(AppDriver.waitFor(() -> HkTemplateDataUtils.getInstance().getAudioUserData().audio_type == -1, 8000));
        HorizontalListView wave = music.hlv_wave;
        long t = SystemClock.uptimeMillis();
        // Drags the wave 60 px leftwards in two moves. Arguments are read left to right, so each
        // event gets the old t as down time and t + 1000 as event time, which spaces the events 1
        // s apart.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 270}, {MotionEvent.ACTION_MOVE, 240}, {MotionEvent.ACTION_UP, 240}}) {
            wave.dispatchTouchEvent(MotionEvent.obtain(t, t += 1000, e[0], e[1], 20, 0));
        }
        AppDriver.idle(100);
        // the drag (279) shows the bubble with the time the cut starts at
        float start = wave.getCurrentX() / Config.MUSIC_WAVE_WIDTH_PER_SECOND;
        assertTrue(start > 0);
        // The bubble shows whole seconds, so the start is truncated to int before it is formatted.
        assertTrue(AppDriver.waitFor(() -> TimeHelper.secondToTime((int) start).contentEquals(music.tv_bubbleTime.getText()), 3000));
        music.findViewById(R.id.real_img_back).performClick();
        assertTrue(MakeScreenTest.next(music) instanceof MakeTempletActivity);
        String cut = HkTemplateDataUtils.getInstance().getAudioUserData().output_path;
        // The cut must match the 10 s template length to within 0.1 s, however far the wave was
        // dragged.
        assertEquals(10, Double.parseDouble(probe(cut).getProperty("duration")), 0.1);
        // silencedetect reports every silence of at least 0.5 s on stderr, which is merged into
        // stdout here; the null muxer discards the decoded audio.
        Process p = new ProcessBuilder("ffmpeg", "-i", cut, "-af", "silencedetect=d=0.5", "-f", "null", "-").redirectErrorStream(true).start();
        Matcher end = Pattern.compile("silence_end: ([0-9.]+)").matcher(new String(p.getInputStream().readAllBytes()));
        assertTrue(end.find());
        // The cut begins at start, so the song's silence ends at 8 - start in the cut. A start of
        // 2 s puts the end at 6 s.
        assertEquals(8 - start, Double.parseDouble(end.group(1)), 0.1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real font metrics
    public void aSongsAuthorRowIsAsTallAsItsFont() {
        SelectMusicActivity music = MakeScreenTest.openMusic(MakeScreenTest.makeScreen(101));
        assertTrue(AppDriver.waitFor(() -> MakeScreenTest.musicItem(music, "Night Groove") != null, 5000));
        MarqueeTextView author = MakeScreenTest.musicItem(music, "Night Groove").findViewById(R.id.tv_music_author);
        Paint.FontMetrics font = author.getPaint().getFontMetrics();
        // The failure message shows both values; the row must be at least as tall as the font's
        // full extent from top to bottom.
        assertTrue(author.getHeight() + " < " + (font.bottom - font.top), author.getHeight() >= font.bottom - font.top);
    }

    @Test
    public void extractFromVideoTakesTheVideosSoundAsTheChosenSong() throws Exception {
        MediaStoreProvider.videos = List.of(clip(file("clip.mp4"), true));
        SelectMusicActivity music = localTab();
        Activity select = extract(music);
        // Extraction writes a new audio file, so the test allows 10 s for the shared audio type to
        // reach -1 and the picker to finish.
        assertTrue(AppDriver.waitFor(() -> HkTemplateDataUtils.getInstance().getAudioUserData().audio_type == -1, 10000));
        assertTrue(select.isFinishing());
        HkUserAudioData chosen = HkTemplateDataUtils.getInstance().getAudioUserData();
        assertTrue(chosen.input_path, chosen.input_path.startsWith(Config.BGER_APP_EXTRACT_AUDIO_PATH));
        // The extracted sound keeps the clip's 5 s length and is not stretched to the template's
        // 10 s.
        assertEquals(5, Double.parseDouble(probe(chosen.input_path).getProperty("duration")), 0.1);
        // 5 s of sound for a 10 s template
        assertEquals(music.getString(R.string.video_shorter), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void muteAndBalanceAreKeptForTheMakeScreenAndTheNextVisit() {
        SelectMusicActivity music = MakeScreenTest.openMusic(MakeScreenTest.makeScreen(101));
        SeekBar balance = music.findViewById(R.id.musci_volume_balance_seek_bar);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand to save
        // the value.
        balance.setProgress(80);
        shadowOf(balance).getOnSeekBarChangeListener().onStopTrackingTouch(balance); // the drag ends at 80
        music.findViewById(R.id.music_wave_sound).performClick();
        music.findViewById(R.id.real_img_back).performClick();
        MakeTempletActivity make = (MakeTempletActivity) MakeScreenTest.next(music);
        HkUserAudioData kept = HkTemplateDataUtils.getInstance().getAudioUserData();
        assertEquals(1, kept.is_mute_bgm);
        assertEquals(0.6f, kept.volume_balance, 0.001f);
        SeekBar again = MakeScreenTest.openMusic(make).findViewById(R.id.musci_volume_balance_seek_bar);
        assertEquals(80, again.getProgress());
    }

    @Test
    public void aSongWithoutLengthAndAVideoWithoutSoundAreRefused() throws Exception {
        File blip = file("blip.mp3");
        // A 0.3 s tone is too short for the screen, which refuses it with a zero-duration toast.
        ffmpeg("-f", "lavfi", "-i", "sine=d=0.3", blip.getPath());
        MediaStoreProvider.songs = List.of(blip);
        // A clip with no audio stream, which extraction must refuse with the no-audio-track toast.
        MediaStoreProvider.videos = List.of(clip(file("mute.mp4"), false));
        SelectMusicActivity music = localTab();
        assertTrue(AppDriver.waitFor(() -> MakeScreenTest.musicItem(music, "blip") != null, 5000));
        MakeScreenTest.musicItem(music, "blip").performClick();
        assertEquals("The currently selected audio duration is 0.", ShadowToast.getTextOfLatestToast());
        extract(music);
        assertTrue(AppDriver.waitFor(() -> music.getString(R.string.video_no_audio_track).equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** Robolectric's MediaPlayer, but stop() in the Error state throws, as on a device. */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        /**
         * Throws when stop() is called in the Error state and otherwise stops as the normal shadow
         * does.
         */
        @Implementation
        @Override
        protected void _stop() {
            if (getState() == State.ERROR) throw new IllegalStateException();
            super._stop();
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = DevicePlayer.class)
    public void aClipThePlayerCannotPlayIsLetGoWithoutACrash() throws Exception {
        BgerHkSlotViewInMusic slot = clipSlot();
        // Every data source reports a 5000 ms length and no prepare delay, and fails 100 ms into
        // playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
            info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED); // a file it cannot play
            return info;
        });
        // An array lets the lambda record the player that the slot creates, because lambdas can
        // capture only effectively final locals.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        ((SelectMusicActivity) slot.getContext()).sendPostionSignal(slot.info.slot_id); // the preview reaches the clip's slot
        // END is the state the shadow reaches after release(), so the slot released the player
        // despite its error and the throwing stop().
        assertTrue(AppDriver.waitFor(() -> player[0] != null && shadowOf(player[0]).getState() == ShadowMediaPlayer.State.END, 5000));
        assertNull(slot.mMediaPlayer);
    }

    @Test
    public void aClipThePlayerCannotOpenIsLetGoAndShowsThePlaceholder() throws Exception {
        BgerHkSlotViewInMusic slot = clipSlot();
        String path = slot.info.getFillDataMediaInfo(slot.position).media_info.user_data.input_path;
        // setDataSource throws IOException for exactly this path, so the slot cannot open its
        // clip.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException()); // an unreadable file
        ((SelectMusicActivity) slot.getContext()).sendPostionSignal(slot.info.slot_id);
        // The placeholder image shows once the slot gives up on the clip.
        assertTrue(AppDriver.waitFor(() -> slot.iv_middle.getVisibility() == View.VISIBLE, 5000));
        assertNull(slot.mMediaPlayer);
    }
}
