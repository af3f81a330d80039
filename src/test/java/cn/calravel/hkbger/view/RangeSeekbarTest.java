/*
 * Checks on the make screen that the header's seek bar and time label follow the player, and that
 * a drag on the bar seeks it. The video's duration is set to 20 s through its shadow, and playback
 * is started and moved to 5 s. A down, a move and an up are then dispatched at 75% of the bar's
 * track.
 */
package cn.calravel.hkbger.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import cn.calravel.hkbger.AppDriver;
import cn.calravel.hkbger.ui.make_activity.MakeScreenTest;
import cn.calravel.hkbger.ui.make_activity.MakeTempletActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 14: the make screen's header bar and time follow the playing template, and dragging the bar seeks the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RangeSeekbarTest {

    @Test
    public void theBarAndTimeFollowPlaybackAndADragPlaysFromWhereTheBarIsDropped() {
        MakeTempletActivity make = MakeScreenTest.makeScreen(101);
        BgerVideoView video = make.vv_make_video;
        shadowOf(video).setDuration(20000);
        video.videoClick();
        video.seekTo(5000);
        RangeSeekbar bar = make.top_header.rangeSeekbar;
        // 5000 of 20000 ms is 0.25, so mProgress must reach a quarter of MAX.
        assertTrue(AppDriver.waitFor(() -> bar.mProgress / (double) RangeSeekbar.MAX == 0.25, 3000));
        assertEquals("00:05", make.top_header.tv_time.getText().toString());

        // The track starts at the left padding plus one thumb radius, and spans the width less
        // both paddings and two radii. For example, width 300, paddings 10 and radius 10 give x =
        // 20 + 0.75 × 260 = 215.
        float x = bar.getPaddingLeft() + bar.thumbRadius + 0.75f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * bar.thumbRadius);
        // All three events use the same x, so the bar is dropped exactly at 75%.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
        }
        // 0.75 × 20000 ms = 15000 ms, which shows as "00:15".
        assertTrue(AppDriver.waitFor(() -> "00:15".equals(make.top_header.tv_time.getText().toString()), 3000));
        assertEquals(15000, video.getCurrentPosition());
        // A tolerance is used because mProgress holds whole steps of MAX.
        assertEquals(0.75, bar.mProgress / (double) RangeSeekbar.MAX, 0.001);
    }
}
