/*
 * Tests for the Settings screen opened from the User tab: changing the language, clearing the
 * cache, toggling the notification switches and opening the terms, privacy and about pages. Rows
 * are tapped by their string resource through UserFlow.tap, and the screen a row starts is picked
 * up with AppDriver.follow.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.ui.h5_activity.H5Activity;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.user.FragmentUser;
import cn.calravel.hkbger.ui.main_activity.user.UserFlow;
import org.robolectric.util.ReflectionHelpers;
import java.io.File;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show all of the User tab's rows
public class SettingsActivityTest {

    private static SettingsActivity settings() {
        return (SettingsActivity) UserFlow.entry(UserFlow.userTab(), R.string.setting);
    }

    @Test
    public void switchingToJapaneseRestartsAtMainActivityInJapanese() {
        SettingsActivity settings = settings();
        UserFlow.tap(settings.recyclerView, R.string.change_language);
        ChangeLanguageActivity language = (ChangeLanguageActivity) AppDriver.follow(settings);
        // Row 0 is the language already in use and only produces a toast, while row 1 switches to
        // Japanese.
        language.changBinding.languaRecy.getChildAt(0).performClick();
        assertTrue(UserFlow.toastSays(R.string.already_cur_language));

        language.changBinding.languaRecy.getChildAt(1).performClick();
        // Choosing a new language finishes this screen and starts MainActivity again, so the new
        // locale applies from its first layout.
        Activity next = AppDriver.follow(language);
        assertTrue(next instanceof MainActivity);
        assertTrue(language.isFinishing());
        // The chosen code "ja" is kept in the "user" preferences, and SystemUtil.getLanguage
        // reports the same language.
        assertEquals("ja", com.blankj.utilcode.util.SPUtils.getInstance("user").getString(""));
        assertEquals(Locale.JAPANESE.getLanguage(),
                cn.calravel.hkbger.utils.SystemUtil.getLanguage());
        // the restarted screen reads its tab titles from values-ja
        assertEquals("マイページ", ((MainActivity) next).bottomBar.getItem(3).mTvTitle.getText().toString());
    }

    @Test
    public void clearCacheEmptiesTheCacheFoldersAfterConfirming() throws Exception {
        SettingsActivity settings = settings();
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // Writes a 4096-byte file into the app's cache folder so the test can see whether clearing
        // removes it.
        java.nio.file.Files.write(junk.toPath(), new byte[4096]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserFlow.tap(settings.recyclerView, R.string.clear_cache);
        AppDriver.idle(300);
        // The tap only opens a confirmation dialog, so the file stays until tv_one confirms.
        assertTrue(junk.exists());
        UserFlow.clickInDialog(R.id.tv_one);
        assertTrue(UserFlow.toastSays(R.string.cache_clear_successful));
        assertTrue(!junk.exists());
    }

    @Test
    public void notificationSwitchesArePersistedAndSentWhenTheUserTabShowsAgain() {
        FragmentUser user = UserFlow.userTab();
        SettingsActivity settings = (SettingsActivity) UserFlow.entry(user, R.string.setting);
        // Lets the screen load the current switch values before the test reads them.
        AppDriver.waitFor(() -> false, 1500);
        int production = settings.is_send_production_notice;
        UserFlow.tap(settings.recyclerView, R.string.notification_of_template_updates);
        AppDriver.idle(300);
        // One tap flips the production switch between 0 and 1, so 1 - production is the new value:
        // 1 becomes 0, and 0 becomes 1.
        assertEquals(1 - production, settings.is_send_production_notice);
        settings.finish();
        ReflectionHelpers.callInstanceMethod(settings, "performPause"); // as the system pauses a finishing screen
        // Pausing stores the pending switches as "production,template". For example, production
        // off with template on gives "0,1".
        String pending = (1 - production) + "," + settings.is_send_template_notice;
        assertEquals(pending, com.blankj.utilcode.util.SPUtils.getInstance("user").getString("sp_key_set_notify_info"));

        MainActivity main = (MainActivity) user.getActivity();
        // Moving to tab 0 and back to tab 3 shows the User tab again, which sends the pending
        // values. The stored entry then becomes ",", and the test polls for that.
        main.bottomBar.setCurrentItem(0);
        AppDriver.idle(300);
        main.bottomBar.setCurrentItem(3);
        assertTrue(AppDriver.waitFor(() -> ",".equals(com.blankj.utilcode.util.SPUtils.getInstance("user").getString("sp_key_set_notify_info")), 5000));
    }

    @Test
    public void termsPrivacyAndAboutOpenH5Pages() {
        SettingsActivity settings = settings();
        String[] urls = {"https://docs.example/Document/App/serviceagreement.htm",
                "https://docs.example/Document/App/privacypolicy.htm", "https://docs.example/Document/APP/about.htm"};
        int[] rows = {R.string.BgerService, R.string.register_private_condition, R.string.about_bger};
        // Row i must open an H5Activity whose web view last loaded urls[i], so both arrays must
        // stay in the same order.
        for (int i = 0; i < rows.length; i++) {
            UserFlow.tap(settings.recyclerView, rows[i]);
            H5Activity h5 = (H5Activity) AppDriver.follow(settings);
            assertEquals(urls[i], shadowOf(h5.webView).getLastLoadedUrl());
            // The condition is never true, so this only lets 0.6 s pass before the next row is
            // tapped.
            AppDriver.waitFor(() -> false, 600);
        }
    }
}
