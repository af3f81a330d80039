/*
 * Drives the make screen under Robolectric the way the app reaches it. makeScreen launches the
 * welcome activity, grants storage permission, jumps to a template's make screen and waits until
 * that screen's download dialog has closed; every test here starts from it. next polls the
 * application's queue of started activities and opens what it finds with AppDriver, so each change
 * of screen in a test passes through it. Edits are read back from the HkTemplateDataUtils
 * singleton, which all the screens share.
 */
package cn.calravel.hkbger.ui.make_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.make.server_data.HkMaterialInfo;
import cn.calravel.hkbger.dialog.BgerProgressDialog;
import cn.calravel.hkbger.ui.fullscreenactivity.MakeFullscreenActiivty;
import cn.calravel.hkbger.ui.make_activity.child.CropMediaActivity;
import cn.calravel.hkbger.utils.HkTemplateDataUtils;
import cn.calravel.hkbger.utils.WorksUtils;
import cn.calravel.hkbger.view.make_templet.BgerHkEditTextView;
import cn.calravel.hkbger.view.make_templet.BgerHkSlotView;
import android.widget.TextView;
import cn.calravel.hkbger.ui.make_activity.child.SelectMusicActivity;
import cn.calravel.hkbger.utils.BgerCacheHelper;
import cn.calravel.hkbger.utils.FileHelper;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12, 13 and 14 on the make screen, entered as the app enters it after the access check (job 9 goes the whole way). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MakeScreenTest {

    /**
     * Returns the make screen of the given template once its downloads have ended; an assertion
     * fails the calling test if the dialog is still open after 8000 ms.
     */
    public static MakeTempletActivity makeScreen(int templetId) {
        Activity welcome = AppDriver.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        WorksUtils.jumpToMakeFromTemplate(welcome, templetId);
        // The started intent is taken from the welcome activity's shadow, because
        // jumpToMakeFromTemplate starts the make screen from there; the cast fails if some other
        // activity was started.
        MakeTempletActivity make = (MakeTempletActivity) AppDriver.open(shadowOf(welcome).getNextStartedActivity());
        // the download progress dialog closes when the template's music and video are in
        assertTrue(AppDriver.waitFor(() -> downloaded(make), 8000));
        return make;
    }

    /** Whether the make screen's own download progress dialog has closed. */
    public static boolean downloaded(Activity make) {
        // All three checks must hold: the latest dialog is a BgerProgressDialog, it is no longer
        // showing, and its base context is this activity. A progress dialog still open, or one
        // belonging to another screen, therefore does not count.
        return ShadowDialog.getLatestDialog() instanceof BgerProgressDialog && !ShadowDialog.getLatestDialog().isShowing()
                && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == make;
    }

    public static Activity next(Activity from) {
        // A one-element array lets the lambda hand back the intent it found, since a lambda can
        // only capture effectively final locals. getNextStartedActivity removes the intent from
        // the queue, so each call consumes exactly one start.
        Intent[] next = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        return AppDriver.open(next[0]);
    }

    /** Taps the make screen's music row (a first tap shows the music guide) and opens the music screen. */
    public static SelectMusicActivity openMusic(MakeTempletActivity make) {
        // The music row is looked up inside make_listview, because music_foot is only searched for
        // within that list.
        View foot = make.findViewById(R.id.make_listview).findViewById(R.id.music_foot);
        foot.performClick();
        // A condition that is never true makes waitFor simply wait out the full 1100 ms. This lets
        // the row's one-second tap guard pass before a second tap.
        AppDriver.waitFor(() -> false, 1100);
        // peek rather than get leaves a queued start in place for next(). An empty queue means the
        // first tap only showed the guide, so the row is tapped once more.
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) foot.performClick();
        return (SelectMusicActivity) next(make);
    }

    /** The shown music card with this name, or null. */
    public static View musicItem(Activity music, String name) {
        // The last shown TextView whose text equals name is kept, and the loop then climbs its
        // parents to the enclosing rl_music_item card. With no matching text, track stays null and
        // null is returned.
        View track = null;
        for (TextView t : MakeTempletActivityTest.views(music.getWindow().getDecorView(), TextView.class)) {
            if (t.isShown() && name.contentEquals(t.getText())) track = t;
        }
        while (track != null && track.getId() != R.id.rl_music_item) track = (View) track.getParent();
        return track;
    }

    @Test
    public void fullScreenButtonPlaysTheDownloadedTemplateVideo() {
        MakeTempletActivity make = makeScreen(101);
        View full = null;
        // Of the shown views with the make_full_screen id, the last one found is used. If none is
        // found, full stays null and the click throws, failing the test.
        for (View v : MakeTempletActivityTest.views(make.getWindow().getDecorView(), View.class)) {
            if (v.getId() == R.id.make_full_screen && v.isShown()) full = v;
        }
        full.performClick();
        // Taking the intent, rather than peeking at it, clears the queue before the player is
        // opened directly with AppDriver.open.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MakeFullscreenActiivty.class.getName(), intent.getComponent().getClassName());
        String path = intent.getStringExtra("video_play_path");
        // The extra must end with the template's video_path; the path is given as the failure
        // message.
        assertTrue(path, path.endsWith(HkTemplateDataUtils.getInstance().getTemplateInfo().video_path));
        MakeFullscreenActiivty player = (MakeFullscreenActiivty) AppDriver.open(intent);
        // Opening the player must give its video view a path, which shows the player accepted the
        // downloaded file.
        assertTrue(String.valueOf(player.getBgerVideoView().getVideoPath()), player.getBgerVideoView().getVideoPath() != null);
    }

    @Test
    public void aTextSlotIsEditedAndTheMakeScreenShowsTheNewTextButNotEmojiOrOverlongText() {
        MakeTempletActivity make = makeScreen(101);
        BgerHkSlotView text = null;
        for (BgerHkSlotView v : MakeTempletActivityTest.views(make.getWindow().getDecorView(), BgerHkSlotView.class)) {
            // Type 4 marks a text slot, and the last one found is used.
            if (v.type == 4) text = v;
        }
        View slot = text.findViewById(R.id.make_slot_base_layout);
        slot.performClick();
        AppDriver.waitFor(() -> false, 1100); // the slot ignores a second tap within a second
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            slot.performClick(); // the first tap showed the text guide
        }
        // Text is edited on the crop screen: the cast to FragmentActivity is followed by a check
        // that the screen is CropMediaActivity.
        FragmentActivity crop = (FragmentActivity) next(make);
        assertTrue(crop instanceof CropMediaActivity);
        BgerHkEditTextView edit = MakeTempletActivityTest.views(crop.getWindow().getDecorView(), BgerHkEditTextView.class).get(0);
        edit.et_input.requestFocus();
        // Text containing an emoji must be refused at once: a forbidden_input_emoji toast appears
        // and the input is emptied.
        edit.et_input.setText("Hi \uD83D\uDE00");
        AppDriver.idle(100);
        assertEquals(crop.getString(R.string.forbidden_input_emoji), ShadowToast.getTextOfLatestToast());
        assertEquals("", edit.et_input.getText().toString());
        // Four copies of a 39-character phrase make 156 characters. Leaving the screen with that
        // text must show text_too_long and start no activity.
        edit.et_input.setText("A line far longer than the slot allows ".repeat(4));
        edit.et_input.clearFocus();
        crop.findViewById(R.id.img_left).performClick();
        AppDriver.idle(100);
        assertEquals(crop.getString(R.string.text_too_long), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Waits out the one-second tap guard before the eye toggle is tapped.
        AppDriver.waitFor(() -> false, 1100);
        // The eye button mutes the slot, and checkIsMute must then report true.
        edit.eye_layout.performClick();
        assertTrue(edit.info.text_info.checkIsMute());
        edit.et_input.performClick(); // typing into a hidden slot shows it again
        edit.et_input.requestFocus();
        edit.et_input.setText("New words");
        assertFalse(edit.info.text_info.checkIsMute());
        edit.et_input.clearFocus(); // the keyboard closes (SoftKeyBoardListener clears the focus), which stores the text
        crop.findViewById(R.id.img_left).performClick();
        Activity back = next(crop);
        assertTrue(back instanceof MakeTempletActivity);
        // The text being checked is the second material of the first slot, so the index follows
        // template 101's layout.
        HkMaterialInfo info = HkTemplateDataUtils.getInstance().getTemplateInfo().slot_list.get(0).material_list.get(1);
        assertEquals("New words", info.text_info.user_data.text);
        // The new words must be stored in the template data and also shown on the make screen it
        // returned to.
        assertTrue(AppDriver.texts(back).toString(), AppDriver.texts(back).contains("New words"));
    }

    @Test
    public void aLibraryTrackIsDownloadedThenChosenAndTheMakeScreenTakesIt() {
        MakeTempletActivity make = makeScreen(101);
        SelectMusicActivity music = openMusic(make);
        // The music screen must list the four library tracks before one is picked.
        assertTrue(AppDriver.texts(music).containsAll(List.of("Happy", "Calm", "Romantic", "Night Groove")));
        View track = musicItem(music, "Night Groove");
        track.performClick(); // downloads the track
        // The cache file name is built from the track id 4 and its name; a non-empty file means
        // the download finished.
        File cached = new File(music.getCacheDir(), FileHelper.getCacheAudioName(4, "Night Groove"));
        assertTrue(AppDriver.waitFor(() -> cached.length() > 0, 5000));
        // Waits out the tap guard so that the second tap counts as choosing the track rather than
        // being ignored.
        AppDriver.waitFor(() -> false, 1100);
        track.performClick(); // chooses it: its waveform is drawn
        // Choosing the track sets the template's audio id to 4; drawing its waveform can take up
        // to 8000 ms.
        assertTrue(AppDriver.waitFor(() -> HkTemplateDataUtils.getInstance().getAudioUserData().audio_id == 4, 8000));
        // the waveform picture ffmpeg drew (the app renames it to the MD5 of its name when it loads it)
        assertEquals(1, BgerCacheHelper.getBgerCachePath().listFiles(f -> f.length() > 0).length);
        // Going back must return to the make screen with the chosen track still set as the audio.
        music.findViewById(R.id.real_img_back).performClick();
        assertTrue(next(music) instanceof MakeTempletActivity);
        assertEquals(4, HkTemplateDataUtils.getInstance().getAudioUserData().audio_id);
    }
}
