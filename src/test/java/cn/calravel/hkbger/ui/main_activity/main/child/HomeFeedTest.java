/*
 * Tests the Home tab's tag pages against the server's answers: four tags, with 20 Popular
 * templates on page 1 and 3 more on page 2. Two tests make the server answer busy for one
 * endpoint, the tag list or a tag's template list, and check the error and its Retry. They turn
 * the busy answer off in finally, so the Retry and any later test get real data. The third
 * scrolls, refreshes, switches tabs and uses the drawer.
 */
package cn.calravel.hkbger.ui.main_activity.main.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.standin.StandInServer;
import cn.calravel.hkbger.ui.main_activity.MainScreen;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the Home tab's category tabs, each with its grid of templates. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Looks up a tag's page fragment by its tag name; null while that page has not been created.
     */
    private static MainOfficialTypeFragment page(MainActivity main, String tag) {
        for (MainOfficialTypeFragment f : MainScreen.fragments(main, MainOfficialTypeFragment.class)) {
            if (f.type.tag_name.equals(tag)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void aTagListErrorOffersRetry() throws Exception {
        StandInServer server = StandInServer.start();
        // Set before the app opens, so the very first tag-list request fails.
        server.busy("FallTemplateV1/GetModelTagList", true);
        MainActivity main;
        try {
            main = MainScreen.open();
            assertTrue(AppDriver.waitFor(() -> MainScreen.find("Retry") != null, 5000));
        } finally {
            server.busy("FallTemplateV1/GetModelTagList", false);
        }
        MainOfficialFragment official = MainScreen.fragments(main, MainOfficialFragment.class).get(0);
        // No tabs are built from a failed tag list.
        assertTrue(official.mTotalTitles.isEmpty());
        MainScreen.tap("Retry");
        // Retry must reload the tag list and build the Popular page from it.
        assertTrue(AppDriver.waitFor(() -> official.mTotalTitles.size() == 4 && page(main, "Popular") != null, 5000));
    }

    @Test
    public void aListErrorOffersRetry() throws Exception {
        MainActivity main = MainScreen.open();
        MainOfficialTypeFragment popular = page(main, "Popular");
        assertTrue(AppDriver.waitFor(() -> popular.totalList.size() == 20, 5000));
        StandInServer server = StandInServer.start();
        server.busy("FallTemplateV1/GetTemplateListByTag", true);
        try {
            MainScreen.drag(popular.refreshLayout, 100, 20, 400);
            assertTrue(AppDriver.waitFor(() -> MainScreen.find("The server is busy, please try again") != null, 5000));
            // After the error the page must not stay in its loading state, so Retry can start a
            // load.
            assertFalse(popular.isLoading);
        } finally {
            server.busy("FallTemplateV1/GetTemplateListByTag", false);
        }
        // Emptying the list makes the Retry reload observable, since the list already held 20
        // items.
        popular.totalList.clear();
        MainScreen.tap("Retry");
        assertTrue(AppDriver.waitFor(() -> popular.totalList.size() == 20, 5000));
    }

    @Test
    public void tabsGridRefreshLoadMoreAndDrawer() {
        MainActivity main = MainScreen.open();
        MainOfficialFragment official = MainScreen.fragments(main, MainOfficialFragment.class).get(0);
        assertEquals(4, official.mTotalTitles.size());
        MainOfficialTypeFragment popular = page(main, "Popular");
        assertTrue(AppDriver.waitFor(() -> popular.totalList.size() == 20, 5000));

        // scrolling to the end loads page 2 (the last 3 of 23)
        RecyclerView grid = popular.recyclerView;
        // Smooth scrolling to the end needs a laid-out grid with a real height.
        assertTrue(grid.getHeight() > 0);
        grid.smoothScrollToPosition(popular.adapter.getItemCount() - 1);
        assertTrue(AppDriver.waitFor(() -> popular.totalList.size() == 23, 5000));
        // 20 + 3 = 23 items means curPage moved to 2.
        assertEquals(2, popular.curPage);

        // pulling down at the top reloads page 1
        grid.scrollToPosition(0);
        AppDriver.idle(300);
        MainScreen.drag(popular.refreshLayout, 100, 20, 400);
        // The refresh replaces the 23 items with page 1's 20 and resets curPage to 1.
        assertTrue(AppDriver.waitFor(() -> popular.totalList.size() == 20 && !popular.isLoading, 5000));
        assertEquals(1, popular.curPage);

        // a category tab shows its own grid
        MainScreen.tap("Birthday");
        // Birthday is the second tab, so the view pager moves to index 1.
        assertEquals(1, official.mViewPager.getCurrentItem());
        MainOfficialTypeFragment birthday = page(main, "Birthday");
        assertTrue(AppDriver.waitFor(() -> birthday.totalList.size() == 8, 5000));

        // the drawer lists the tag areas; a tag in it selects that tab
        MainScreen.tap(official.drawLayout_icon);
        assertTrue(official.mSlideViewRight.isShow());
        // The text is searched only inside the drawer, so the tab strip's own Wedding label is not
        // tapped instead.
        MainScreen.tap(MainScreen.find(official.mSlideViewRight, "Wedding"));
        // Choosing Wedding in the drawer selects page index 3 and creates its fragment.
        assertEquals(3, official.mViewPager.getCurrentItem());
        assertNotNull(page(main, "Wedding"));
    }
}
