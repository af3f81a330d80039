/*
 * Walks a search that starts from the Home tab through the MainScreen helpers: the form loads hot
 * words and filters, emoji input is rejected, a hot word and an empty query each open a result
 * grid, scrolling loads a second page, and a result opens the full-screen player. An unknown word
 * ends on the no-results dialog.
 */
package cn.calravel.hkbger.ui.search_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivityTest;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.MainScreen;
import cn.calravel.hkbger.ui.search_activity.child.FragmentResult;
import cn.calravel.hkbger.ui.search_activity.child.FragmentSearch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: search from the Home tab: hot words and filters load, results show in a grid with load more. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Polls for up to 5 s until a resumed result fragment holds exactly count items and is not
     * loading, then returns the first resumed one, or null if none is resumed.
     */
    private static FragmentResult result(SearchActivity search, int count) {
        assertTrue(AppDriver.waitFor(() -> {
            for (FragmentResult r : MainScreen.fragments(search, FragmentResult.class)) {
                if (r.isResumed() && r.totalList.size() == count && !r.isLoading) return true;
            }
            return false;
        }, 5000));
        for (FragmentResult r : MainScreen.fragments(search, FragmentResult.class)) {
            if (r.isResumed()) return r;
        }
        return null;
    }

    @Test
    public void wordsAndLoadMoreAndEmojiAndNoResult() {
        MainActivity main = MainScreen.open();
        MainScreen.tap(main.findViewById(R.id.jump_to_search));
        SearchActivity search = (SearchActivity) MainScreen.next();
        FragmentSearch form = MainScreen.fragments(search, FragmentSearch.class).get(0);
        // Waits until the filter menu has loaded and the flow layout shows 4 hot words.
        assertTrue(AppDriver.waitFor(() -> form.slideMenuTypes != null && form.mSearchFlowLayout.getChildCount() == 4, 5000));
        assertNotNull(MainScreen.find("Occasion"));

        // Setting text with an emoji triggers the toast and clears the field.
        form.inputTextView.setText("party \uD83C\uDF89");
        assertEquals("Emoji are not allowed", ShadowToast.getTextOfLatestToast());
        assertEquals("", form.inputTextView.getText().toString());

        // a hot word searches at once
        MainScreen.tap("party");
        FragmentResult party = result(search, 3);
        assertEquals("Keyword: party", party.search_title_text.getText().toString());
        // Back leaves the result list for the form, and the wait lets the transition finish before
        // the next tap.
        search.onBackPressed();
        AppDriver.idle(600);

        // no words and no filters: everything, 20 a page
        MainScreen.tap(form.btn_search);
        FragmentResult all = result(search, 20);
        // Scrolling to the last of the first 20 items loads the next page, which brings the total
        // to 23.
        all.recyclerView.smoothScrollToPosition(all.adatper.getItemCount() - 1);
        assertTrue(AppDriver.waitFor(() -> all.totalList.size() == 23, 5000));
        // The grid scrolls back so that position 0 has a view holder, since
        // findViewHolderForAdapterPosition returns null for items that are not laid out.
        all.recyclerView.scrollToPosition(0);
        AppDriver.idle(300);
        MainScreen.tap(all.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        TemplateTikFullActivity full = (TemplateTikFullActivity) MainScreen.next();
        // Opening from search results is expected to set from_which_activity to 3.
        assertEquals(3, full.from_which_activity);
        // The full-screen player must start at the same template that was tapped in the grid.
        assertEquals(((BaseFallTempletItem) all.totalList.get(0)).templet_id, TemplateTikFullActivityTest.playing(full).item.templet_id);
        MainScreen.back(full);
        search.onBackPressed();
        AppDriver.idle(600);

        // nothing found: the dialog offers to ask the service
        form.inputTextView.setText("zzz");
        MainScreen.tap(form.btn_search);
        assertTrue(AppDriver.waitFor(() -> MainScreen.find("No results") != null, 5000));
    }
}
