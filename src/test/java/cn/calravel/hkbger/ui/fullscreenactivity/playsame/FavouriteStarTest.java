/*
 * Opens the full-screen player at the first Popular item and records the favourite state and count
 * of the first two grid items. A tap on the star changes only the player page's item until the
 * page is left; swiping away sends the change, and the grid's item then follows with its count
 * moved by one. Starring and unstarring the second item before leaving must send nothing, so its
 * grid item keeps its values.
 */
package cn.calravel.hkbger.ui.fullscreenactivity.playsame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.network.BaseFallTempletItem;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.activity.TemplateTikFullActivityTest;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.MainScreen;
import cn.calravel.hkbger.ui.main_activity.main.child.MainOfficialTypeFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the star on the player; the favourite is sent when the page is left, and the Home grid follows. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteStarTest {

    @Test
    public void starIsSentOnLeavingAndTwiceSendsNothing() {
        MainActivity main = MainScreen.open();
        MainOfficialTypeFragment popular = MainScreen.fragments(main, MainOfficialTypeFragment.class).get(0);
        TemplateTikFullActivity full = TemplateTikFullActivityTest.openFromGrid(main, 0);
        BaseFallTempletItem first = (BaseFallTempletItem) popular.totalList.get(0);
        BaseFallTempletItem second = (BaseFallTempletItem) popular.totalList.get(1);
        // Snapshots are taken first, because first and second are the grid's own objects and
        // change once the favourite is sent.
        int firstStarred = first.is_favourite;
        int firstCount = first.favourite_count;
        int secondStarred = second.is_favourite;
        int secondCount = second.favourite_count;

        PlayFragment page = TemplateTikFullActivityTest.playing(full);
        MainScreen.tap(page.controller.lottie);
        // is_favourite toggles between 0 and 1, so 1 - firstStarred is the flipped value; the grid
        // item must not have changed yet.
        assertEquals(1 - firstStarred, page.item.is_favourite);
        assertEquals(firstStarred, first.is_favourite);
        // leaving the page sends it; the Home grid's item follows
        TemplateTikFullActivityTest.swipeUp(full);
        assertTrue(AppDriver.waitFor(() -> first.is_favourite != firstStarred, 5000));
        // Example: not starred with 12 favourites becomes starred with 13, while starred with 12
        // becomes 11.
        assertEquals(firstCount + (firstStarred == 0 ? 1 : -1), first.favourite_count);

        // starred and unstarred again before leaving: nothing is sent
        PlayFragment next = TemplateTikFullActivityTest.playing(full);
        MainScreen.tap(next.controller.lottie);
        MainScreen.tap(next.controller.lottie);
        TemplateTikFullActivityTest.swipeUp(full);
        // The result is ignored on purpose: the wait only gives an unwanted change up to 1500 to
        // appear before the values are checked as unchanged.
        AppDriver.waitFor(() -> second.is_favourite != secondStarred, 1500);
        assertEquals(secondStarred, second.is_favourite);
        assertEquals(secondCount, second.favourite_count);
    }
}
