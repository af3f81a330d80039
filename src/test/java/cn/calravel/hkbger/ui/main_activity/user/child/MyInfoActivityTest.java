/*
 * Tests for the My Info screen opened from the User tab: binding an email with a code, and editing
 * the nickname, gender, birthday, industry and region. It also covers uploading a cropped album
 * photo as the avatar. Results are read back through getUser_2() and, often, from the row's text
 * on screen. The helpers find the newest fragment of a type, pick from the bottom menu and tap a
 * named row in the region picker, and all of them poll AppDriver.waitFor because the screens fill
 * in asynchronously. Tests that need a server failure mark one endpoint busy inside try/finally,
 * so the rest of the test runs against a working endpoint.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.dialog.NormalDialog;
import cn.calravel.hkbger.dialog.SingleWheelDialogFragment;
import cn.calravel.hkbger.standin.StandInServer;
import cn.calravel.hkbger.ui.main_activity.user.UserFlow;
import cn.calravel.hkbger.ui.make_activity.child.SelectMediaActivityTest;
import cn.calravel.hkbger.view.BgerInputTextView;
import cn.calravel.hkbger.view.BottomMenuFragment;
import com.blankj.utilcode.util.ActivityUtils;
import java.io.File;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show all of the User tab's rows
public class MyInfoActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static MyInfoActivity myInfo() {
        return (MyInfoActivity) UserFlow.entry(UserFlow.userTab(), R.string.my_data);
    }

    /** The newest fragment of the type the activity shows, waiting for it a while; null if none comes. */
    private static <T> T fragment(FragmentActivity a, Class<T> type) {
        // The one-element array lets the lambda record its match, since a captured local must be
        // effectively final.
        Object[] found = new Object[1];
        AppDriver.waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // The loop keeps overwriting, so the last matching fragment in the manager's list
                // wins. If none appears within 3 s, found[0] stays null and the cast returns null.
                if (type.isInstance(f)) found[0] = f;
            }
            return found[0] != null;
        }, 3000);
        return type.cast(found[0]);
    }

    /** Picks the item at this position in the bottom menu the activity shows. */
    private static void pickInMenu(FragmentActivity a, int position) {
        // If no bottom menu appears, fragment returns null and this line throws a
        // NullPointerException.
        ListView menu = fragment(a, BottomMenuFragment.class).getView().findViewById(R.id.lv_menu);
        // Gives the menu list time to lay out its rows, since getChildAt returns null until then.
        AppDriver.idle(500);
        // Calls the list's item listener directly, passing position as both the position and the
        // id.
        menu.performItemClick(menu.getChildAt(position), position, position);
    }

    /** Waits out the app's one-second guard against double clicks. */
    private static void pause() throws InterruptedException {
        Thread.sleep(1100);
    }

    @Test
    public void emailIsBoundWithTheSixCharacterCodeSentToIt() throws Exception {
        MyInfoActivity info = myInfo();
        info.findViewById(R.id.my_mail_layout).performClick();
        AppDriver.idle(300);
        // The bind dialog is a plain Dialog read through ShadowDialog, while the nickname dialog
        // below is found as a fragment.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView warning = dialog.findViewById(R.id.dialog_warning_tv);
        BgerInputTextView email = dialog.findViewById(R.id.dialog_input_text_1);
        BgerInputTextView code = dialog.findViewById(R.id.dialog_input_text_2);

        // The send-code button checks the email field: an empty field gives one warning, and "me@"
        // gives the invalid-address warning.
        dialog.findViewById(R.id.dialog_normal_button).performClick();
        assertEquals(UserFlow.string(R.string.email_cannot_be_null), warning.getText().toString());
        email.setText("me@");
        dialog.findViewById(R.id.dialog_normal_button).performClick();
        assertEquals(UserFlow.string(R.string.invalid_address), warning.getText().toString());
        email.setText("me@example.com");
        // OK checks the code field. An empty code and the three-digit "123" are each refused with
        // their own warning.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(UserFlow.string(R.string.validate_code_cannot_be_null), warning.getText().toString());
        code.setText("123");
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(UserFlow.string(R.string.hint_input_erification_code), warning.getText().toString());

        StandInServer server = StandInServer.start();
        dialog.findViewById(R.id.dialog_normal_button).performClick();
        // Polls until the server has issued a code for the address, then types that code into the
        // dialog.
        assertTrue(AppDriver.waitFor(() -> server.emailCode("me@example.com") != null, 5000));
        code.setText(server.emailCode("me@example.com"));
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertTrue(UserFlow.toastSays(R.string.bind_email_success));
        assertEquals("me@example.com", ((TextView) info.findViewById(R.id.my_mail_edit)).getText().toString());
    }

    @Test
    public void anEmptyOrUnchangedNicknameIsRefused() {
        MyInfoActivity info = myInfo();
        info.findViewById(R.id.my_name_layout).performClick();
        AppDriver.idle(300);
        NormalDialog name = null;
        // Keeps the last NormalDialog in the fragment list, which is the one just opened. If none
        // is found, name stays null and the click throws.
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof NormalDialog) name = (NormalDialog) f;
        }
        name.ok_btn.performClick();
        assertEquals(UserFlow.string(R.string.new_name_not_null), name.warning_tv.getText().toString());
        // Upper-casing the current name still counts as the same name, so the comparison ignores
        // case.
        name.input1.setText(info.getUser_2().getUser_name().toUpperCase());
        name.ok_btn.performClick();
        assertTrue(UserFlow.toastSays(R.string.nick_name_same));
        name.input1.setText("Somebody");
        name.ok_btn.performClick();
        assertTrue(UserFlow.toastSays(R.string.nickname_success));
        assertEquals("Somebody", info.getUser_2().getUser_name());
        info.onBackPressed(); // the User tab fetches the profile from the server again
        AppDriver.waitFor(() -> false, 2000);
        // After the 2 s wait the name must still be "Somebody", which fails if the refetched
        // profile brought back the old one.
        assertEquals("Somebody", info.getUser_2().getUser_name());
    }

    @Test
    public void genderIsSavedAndAFutureBirthdayRefused() throws Exception {
        MyInfoActivity info = myInfo();
        info.findViewById(R.id.my_sex_layout).performClick();
        // Position 0 of the gender menu is the choice saved as "Male".
        pickInMenu(info, 0);
        assertTrue(UserFlow.toastSays(R.string.gender_success));
        assertEquals("Male", info.getUser_2().getGender());

        // Waits out the click guard so the birthday row's click is not dropped as a double click.
        pause();
        info.findViewById(R.id.my_birth_layout).performClick();
        AppDriver.idle(500);
        cn.calravel.hkbger.dialog.DatePickerDialogFragment picker = null;
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.calravel.hkbger.dialog.DatePickerDialogFragment) picker = (cn.calravel.hkbger.dialog.DatePickerDialogFragment) f;
        }
        // 1 January (month 0) of next year is always after today, so the picker must refuse it and
        // leave the birthday unset.
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.add(java.util.Calendar.YEAR, 1);
        picker.picker.updateDate(next.get(java.util.Calendar.YEAR), 0, 1);
        picker.getView().findViewById(R.id.ok_btn).performClick();
        assertTrue(UserFlow.toastSays(R.string.reselect_date));
        assertTrue(info.getUser_2().getBirthday() == null || info.getUser_2().getBirthday().isEmpty());
    }

    @Test
    public void industryIsPickedOnTheServersWheelUnlessTheListFails() throws Exception {
        StandInServer server = StandInServer.start();
        MyInfoActivity info = myInfo();
        // The endpoint is marked busy only after the screen has opened, so only the industry list
        // request fails.
        server.busy("UserV1/GetIndustryList", true);
        try {
            ShadowToast.reset();
            info.findViewById(R.id.my_profession_layout).performClick();
            // The reset above makes the toast count start at zero, so any toast after the tap
            // comes from the failed list.
            assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() > 0, 5000));
            // fragment waits 3 s for a wheel before returning null, so this also checks that no
            // wheel shows up late.
            assertNull(fragment(info, SingleWheelDialogFragment.class));
        } finally {
            server.busy("UserV1/GetIndustryList", false);
        }
        pause();
        info.findViewById(R.id.my_profession_layout).performClick();
        SingleWheelDialogFragment wheel = fragment(info, SingleWheelDialogFragment.class);
        // Index 2 on the wheel is the entry saved as "Design".
        wheel.mWheel.setValue(2);
        // The buttons sit in the second child of the wheel's root view, and the OK button is the
        // second of those. The label check makes sure the right button is clicked.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) wheel.getView()).getChildAt(1);
        assertEquals(UserFlow.string(R.string.ok_reselect), ((TextView) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(1).performClick();
        assertTrue(UserFlow.toastSays(R.string.industry_success));
        assertEquals("Design", info.getUser_2().getIndustry());
        assertEquals("Design", ((TextView) info.findViewById(R.id.my_profession_edit)).getText().toString());
    }

    /** Taps the row with this name on a region level LocationActivity shows now. */
    private static void pick(LocationActivity location, String name) {
        View[] row = new View[1];
        // name is the assertion message, so a timeout names the row that never appeared.
        assertTrue(name, AppDriver.waitFor(() -> {
            for (Fragment f : location.getSupportFragmentManager().getFragments()) {
                // Hidden location fragments hold the levels already passed, so only the level now
                // on show is searched.
                if (!(f instanceof FragmentLocation) || f.isHidden()) continue;
                RecyclerView list = ((FragmentLocation) f).city_layout;
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView city = list.getChildAt(i).findViewById(R.id.city);
                    if (name.equals(city.getText().toString())) row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        }, 5000));
        row[0].performClick();
    }

    /** My Info's region picker, opened with the location permission granted. */
    private static LocationActivity regionPicker(MyInfoActivity info) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        return (LocationActivity) UserFlow.open(info, R.id.my_area_layout);
    }

    @Test
    public void regionIsPickedLevelByLevelAndAMissingPositionRefused() {
        MyInfoActivity info = myInfo();
        LocationActivity location = regionPicker(info);
        // No position is available, so the current-location row shows a toast and the picker stays
        // open.
        location.findViewById(R.id.current_location_layout).performClick();
        assertTrue(UserFlow.toastSays(R.string.not_have_valid_location));
        assertFalse(location.isFinishing());

        pick(location, "China");
        pick(location, "Guangdong");
        pick(location, "Shenzhen");
        // Picking the third level closes the picker, and the profile stores the three levels
        // joined with "·".
        assertTrue(location.isFinishing());
        assertTrue(UserFlow.toastSays(R.string.success));
        assertEquals("China·Guangdong·Shenzhen", info.getUser_2().getLocation());
        assertEquals("China·Guangdong·Shenzhen", ((TextView) info.findViewById(R.id.my_area_edit)).getText().toString());
    }

    @Test
    public void theRegionLevelShownWhenTheScreenIsRecreatedStillPicks() {
        MyInfoActivity info = myInfo();
        LocationActivity location = regionPicker(info);
        pick(location, "China");
        location.recreate(); // a rotation while the provinces show
        AppDriver.idle(500);
        // Recreation creates a new activity instance, so the picker is fetched again as the top
        // activity instead of using the destroyed one.
        LocationActivity again = (LocationActivity) ActivityUtils.getTopActivity();
        pick(again, "Guangdong");
        pick(again, "Shenzhen");
        assertTrue(UserFlow.toastSays(R.string.success));
        assertEquals("China·Guangdong·Shenzhen", info.getUser_2().getLocation());
    }

    @Test
    public void anAlbumPhotoIsCroppedAndUploadedAsTheAvatarOnceTheServerTakesIt() throws Exception {
        File photo = new File(dir.getRoot(), "me.jpg");
        // Runs ffmpeg to write one 720x1280 test-pattern frame as the album photo, and the
        // MediaStore provider then lists only that file.
        SelectMediaActivityTest.ffmpeg("-f", "lavfi", "-i", "testsrc=s=720x1280:r=1", "-frames:v", "1", photo.getPath());
        SelectMediaActivityTest.MediaStoreProvider.photos = List.of(photo);
        Robolectric.setupContentProvider(SelectMediaActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandInServer server = StandInServer.start();
        MyInfoActivity info = myInfo();
        // Kept to detect the change. String.valueOf turns a null path into "null", so the
        // comparison below cannot throw.
        String avatar = info.getUser_2().getAvatar_path();

        info.findViewById(R.id.user_headImage).performClick();
        // Position 1 of the avatar menu opens the album picker, and tapping the first grid cell
        // leads to the crop screen.
        pickInMenu(info, 1);
        SelectHeadImageActivity select = (SelectHeadImageActivity) AppDriver.next(3000);
        GridView grid = select.gv_gridView;
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() > 0, 5000));
        grid.getChildAt(0).findViewById(R.id.album_total_layout).performClick();
        CropHeadImgActivity crop = (CropHeadImgActivity) AppDriver.next(3000);

        server.busy("UserV1/UploadHeadImg", true);
        try {
            // Clicking tv_cancel starts the upload here. With the upload endpoint busy, a
            // server_busy toast shows and the crop screen stays open for another try.
            crop.findViewById(R.id.tv_cancel).performClick();
            assertTrue(UserFlow.toastSays(R.string.server_busy));
            assertFalse(crop.isFinishing());
        } finally {
            server.busy("UserV1/UploadHeadImg", false);
        }
        pause();
        crop.findViewById(R.id.tv_cancel).performClick();
        // Polls until the profile holds a new avatar path. That path must contain the file name of
        // the crop's output image.
        assertTrue(AppDriver.waitFor(() -> !String.valueOf(avatar).equals(info.getUser_2().getAvatar_path()), 8000));
        assertTrue(crop.isFinishing());
        assertTrue(info.getUser_2().getAvatar_path().contains(crop.new_head_img.getName()));
    }
}
