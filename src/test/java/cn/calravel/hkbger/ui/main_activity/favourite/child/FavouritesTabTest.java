/*
 * Follows a template through the Favourites tab. It is starred from the full-screen player opened
 * from the Home grid. The tab is then pulled to refresh and shows it first, and tapping it opens
 * the player on it. Its star button finally removes it from the list.
 */
package cn.calravel.hkbger.ui.main_activity.favourite.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivityTest;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the Favourites tab lists my starred templates; tapping plays them, unstarring removes them. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTabTest {

    @Test
    public void starredTemplateIsListedPlaysAndUnstarringRemovesIt() {
        MainActivity main = MainScreen.open();
        TemplateTikFullActivity full = TemplateTikFullActivityTest.openFromGrid(main, 2);
        MainScreen.tap(TemplateTikFullActivityTest.playing(full).controller.lottie);
        // Tapping the lottie star must flag the playing item as a favourite before the player is
        // left.
        assertEquals(1, TemplateTikFullActivityTest.playing(full).item.is_favourite);
        MainScreen.back(full);

        // the tab lists what the server holds; pulling down reloads it
        MainScreen.tap("Favourites");
        FragmentFavouriteTemplet favourites = MainScreen.fragments(main, FragmentFavouriteTemplet.class).get(0);
        // A drag from near the top by 400 px pulls the refresh layout down and starts a reload.
        MainScreen.drag(favourites.refreshLayout, 100, 20, 400);
        assertTrue(AppDriver.waitFor(() -> !favourites.totalList.isEmpty() && !favourites.isLoading, 5000));
        assertEquals("Wedding Album", ((BaseFallTempletItem) favourites.totalList.get(0)).templet_name);

        MainScreen.tap(favourites.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        TemplateTikFullActivity again = (TemplateTikFullActivity) MainScreen.next();
        // Opening from this tab must record 5 as the player's origin.
        assertEquals(5, again.from_which_activity);
        assertEquals("Wedding Album", TemplateTikFullActivityTest.playing(again).item.templet_name);
        MainScreen.back(again);
        // back on the tab, it reloads its list; a removal that answers while a load is under way is not applied
        assertTrue(AppDriver.waitFor(() -> !favourites.isLoading, 5000));

        MainScreen.tap(favourites.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_start));
        // The count is read before the removal answers, so the list must shrink by exactly one.
        int listed = favourites.totalList.size();
        assertTrue(AppDriver.waitFor(() -> favourites.totalList.size() == listed - 1, 5000));
        // The removed row's template, id 103, must be gone from the list.
        for (Object item : favourites.totalList) {
            assertTrue(((BaseFallTempletItem) item).templet_id != 103);
        }
    }
}
