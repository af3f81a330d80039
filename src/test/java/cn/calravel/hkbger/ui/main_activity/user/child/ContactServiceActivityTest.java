/*
 * Tests for the contact form reached from the User tab: a message that is sent, the email and text
 * checks run before sending, and the filters on the text field. Each submit first waits out the
 * double-tap window, so several submits in one test are not dropped.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.ui.main_activity.user.UserFlow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show all of the User tab's rows
public class ContactServiceActivityTest {

    private static ContactServiceActivity contact() {
        return (ContactServiceActivity) UserFlow.entry(UserFlow.userTab(), R.string.contact_server);
    }

    /** Clicks submit after the listener's 1 s double-tap window has passed. */
    private static void submit(ContactServiceActivity c) {
        // The condition is never true, so waitFor only lets 1.1 s pass, just beyond the 1 s
        // window.
        AppDriver.waitFor(() -> false, 1100);
        c.img_submit.performClick();
    }

    @Test
    public void feedbackIsConfirmedSentAndTheEmailRemembered() {
        ContactServiceActivity c = contact();
        c.mInputTextView.setText("me@example.com");
        c.et_content.setText("The export button does nothing.");
        submit(c);
        // Submitting asks for confirmation first, and tv_one confirms it. After that the sent
        // dialog shows, the email is stored under sp_key_last_email and the text box is emptied.
        UserFlow.clickInDialog(R.id.tv_one);
        assertTrue(UserFlow.dialogShows(R.string.receive_message));
        assertEquals("me@example.com", com.blankj.utilcode.util.SPUtils.getInstance().getString("sp_key_last_email"));
        assertEquals("", c.et_content.getText().toString());
    }

    @Test
    public void emailAndTextAreCheckedBeforeSending() {
        ContactServiceActivity c = contact();
        c.et_content.setText("Long enough text");
        submit(c);
        assertTrue(UserFlow.dialogShows(R.string.need_fill_the_email));
        // Forgets earlier dialogs, so the next dialogShows check cannot match the one already
        // shown.
        ShadowDialog.reset();
        c.mInputTextView.setText("not-an-email");
        submit(c);
        assertTrue(UserFlow.dialogShows(R.string.invalid_address));
        c.mInputTextView.setText("me@example.com");
        // A valid email with only three characters of text is refused by the minimum-length check
        // with a toast.
        c.et_content.setText("abc");
        submit(c);
        assertTrue(UserFlow.toastSays(R.string.you_advice_at_lease));

        c.et_content.setText("");
        // append goes through the field's input filters the way typing does, so the emoji is
        // refused.
        c.et_content.append("smile \uD83D\uDE00");
        assertTrue(UserFlow.toastSays(R.string.forbidden_input_emoji));
        // Builds 300 'a' characters. All 300 are accepted, and appending one more is rejected, so
        // the length stays at 300.
        c.et_content.setText(new String(new char[300]).replace('\0', 'a'));
        assertEquals(300, c.et_content.getText().length());
        c.et_content.append("b");
        assertTrue(UserFlow.toastSays(R.string.text_length_longer));
        assertEquals(300, c.et_content.getText().length());
    }
}
