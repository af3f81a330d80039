package cn.calravel.hkbger.ui.fullscreenactivity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.preLoad.VideoView;
import cn.calravel.hkbger.ui.fullscreenactivity.horizontal.HorizontalVideoActivity;
import cn.calravel.hkbger.ui.fullscreenactivity.playsame.PlayFragment;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.ui.main_activity.MainScreen;
import cn.calravel.hkbger.ui.main_activity.main.child.MainOfficialTypeFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: a grid item opens the full-screen player at that item; tap pauses and resumes, swiping plays the next. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTikFullActivityTest {

    public static PlayFragment playing(TemplateTikFullActivity full) {
        for (PlayFragment f : MainScreen.fragments(full, PlayFragment.class)) {
            if (f.isResumed() && f.position == full.mCurrentPosition) {
                return f;
            }
        }
        return null;
    }

    /** Opens the full-screen player from the Popular grid at the given item. */
    public static TemplateTikFullActivity openFromGrid(MainActivity main, int position) {
        MainOfficialTypeFragment popular = MainScreen.fragments(main, MainOfficialTypeFragment.class).get(0);
        assertTrue(AppDriver.waitFor(() -> popular.totalList.size() == 20, 5000));
        RecyclerView grid = popular.recyclerView;
        grid.scrollToPosition(position);
        AppDriver.idle(300);
        MainScreen.tap(grid.findViewHolderForAdapterPosition(position).itemView);
        return (TemplateTikFullActivity) MainScreen.next();
    }

    /** Swipes the player up to the next item. */
    public static void swipeUp(TemplateTikFullActivity full) {
        View pager = full.mViewPager;
        MainScreen.drag(pager, pager.getWidth() / 2f, pager.getHeight() * 0.8f, -pager.getHeight() * 0.6f);
        // the settling scroll advances as frames are drawn, which Robolectric does not do by itself
        for (int i = 0; i < 60; i++) {
            AppDriver.idle(16);
            pager.computeScroll();
        }
        AppDriver.idle(500);
    }

    @Test
    public void playsPausesSwipesLoadsMoreAndOpensHorizontal() {
        MainActivity main = MainScreen.open();
        TemplateTikFullActivity full = openFromGrid(main, 4);
        assertEquals(4, full.mCurrentPosition);
        PlayFragment page = playing(full);
        assertEquals("Cake Time", page.item.templet_name);
        // its info row: price, media and text counts, length, level badge
        assertEquals("60 02 01 00:36", page.controller.tvBcoinCount.getText() + " " + page.controller.tvMediaCount.getText()
                + " " + page.controller.tvTextCount.getText() + " " + page.controller.player_tv_templet_time.getText());
        assertTrue(page.controller.ivTempleLevel.getDrawable() != null);
        assertTrue(AppDriver.waitFor(() -> page.videoView.mCurrentPlayState == VideoView.STATE_PLAYING, 3000));

        MainScreen.tap(page.controller);
        assertEquals(VideoView.STATE_PAUSED, page.videoView.mCurrentPlayState);
        MainScreen.tap(page.controller);
        assertEquals(VideoView.STATE_PLAYING, page.videoView.mCurrentPlayState);

        // dragging the bar from a quarter to three quarters and letting go plays on from there
        SeekBar bar = page.controller.mVideoProgress;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() * 3 / 4f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4f, y, 0));
        long dragged = 8000L * bar.getProgress() / bar.getMax();
        assertTrue(dragged > 5000);
        AppDriver.idle(300);
        assertEquals(dragged + 300, page.videoView.getCurrentPosition(), 100);

        // a horizontal template offers the landscape player
        assertEquals(View.VISIBLE, page.controller.to_full.getVisibility());
        MainScreen.tap(page.controller.to_full);
        Intent horizontal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HorizontalVideoActivity.class.getName(), horizontal.getComponent().getClassName());

        swipeUp(full);
        assertEquals(5, full.mCurrentPosition);
        PlayFragment next = playing(full);
        assertEquals("City Lights", next.item.templet_name);
        assertTrue(AppDriver.waitFor(() -> next.videoView.isPlaying(), 3000));
        assertTrue(!page.videoView.isPlaying());

        // with 3 left of the 20, the next page loads (3 more templates, and an ad slot)
        full.mViewPager.setCurrentItem(17, false);
        AppDriver.idle(500);
        swipeUp(full);
        assertEquals(18, full.mCurrentPosition);
        assertTrue(AppDriver.waitFor(() -> full.getsize() > 20, 5000));
        assertEquals(2, full.curPage);
    }
}
