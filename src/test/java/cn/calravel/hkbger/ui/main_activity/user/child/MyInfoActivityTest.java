package cn.calravel.hkbger.ui.main_activity.user.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.dialog.NormalDialog;
import cn.calravel.hkbger.standin.StandInServer;
import cn.calravel.hkbger.ui.main_activity.user.UserFlow;
import cn.calravel.hkbger.view.BgerInputTextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show all of the User tab's rows
public class MyInfoActivityTest {

    private static MyInfoActivity myInfo() {
        return (MyInfoActivity) UserFlow.entry(UserFlow.userTab(), R.string.my_data);
    }

    @Test
    public void emailIsBoundWithTheSixCharacterCodeSentToIt() throws Exception {
        MyInfoActivity info = myInfo();
        info.findViewById(R.id.my_mail_layout).performClick();
        AppDriver.idle(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView warning = dialog.findViewById(R.id.dialog_warning_tv);
        BgerInputTextView email = dialog.findViewById(R.id.dialog_input_text_1);
        BgerInputTextView code = dialog.findViewById(R.id.dialog_input_text_2);

        dialog.findViewById(R.id.dialog_normal_button).performClick();
        assertEquals(UserFlow.string(R.string.email_cannot_be_null), warning.getText().toString());
        email.setText("me@");
        dialog.findViewById(R.id.dialog_normal_button).performClick();
        assertEquals(UserFlow.string(R.string.invalid_address), warning.getText().toString());
        email.setText("me@example.com");
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(UserFlow.string(R.string.validate_code_cannot_be_null), warning.getText().toString());
        code.setText("123");
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(UserFlow.string(R.string.hint_input_erification_code), warning.getText().toString());

        StandInServer server = StandInServer.start();
        dialog.findViewById(R.id.dialog_normal_button).performClick();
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
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof NormalDialog) name = (NormalDialog) f;
        }
        name.ok_btn.performClick();
        assertEquals(UserFlow.string(R.string.new_name_not_null), name.warning_tv.getText().toString());
        name.input1.setText(info.getUser_2().getUser_name().toUpperCase());
        name.ok_btn.performClick();
        assertTrue(UserFlow.toastSays(R.string.nick_name_same));
        name.input1.setText("Somebody");
        name.ok_btn.performClick();
        assertTrue(UserFlow.toastSays(R.string.nickname_success));
        assertEquals("Somebody", info.getUser_2().getUser_name());
    }

    @Test
    public void genderIsSavedAndAFutureBirthdayRefused() {
        MyInfoActivity info = myInfo();
        info.onItemClick(UserFlow.string(R.string.male));
        assertTrue(UserFlow.toastSays(R.string.gender_success));
        assertEquals("Male", info.getUser_2().getGender());

        info.findViewById(R.id.my_birth_layout).performClick();
        AppDriver.idle(500);
        cn.calravel.hkbger.dialog.DatePickerDialogFragment picker = null;
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.calravel.hkbger.dialog.DatePickerDialogFragment) picker = (cn.calravel.hkbger.dialog.DatePickerDialogFragment) f;
        }
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.add(java.util.Calendar.YEAR, 1);
        picker.picker.updateDate(next.get(java.util.Calendar.YEAR), 0, 1);
        picker.getView().findViewById(R.id.ok_btn).performClick();
        assertTrue(UserFlow.toastSays(R.string.reselect_date));
        assertTrue(info.getUser_2().getBirthday() == null || info.getUser_2().getBirthday().isEmpty());
    }
}
