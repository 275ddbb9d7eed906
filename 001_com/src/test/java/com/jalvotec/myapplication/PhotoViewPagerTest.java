/*
 * Follows the media pager from the list screen. A click on the list's first child starts
 * MediaPagerActivity for a result. The pager holds 64 items, and only the video on the current
 * page plays. Swipes move one page at a time, and pausing and resuming the activity stops and
 * restarts playback. The back button finishes with the current position, which the list logs when
 * the result returns.
 */
package com.jalvotec.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jalvotec.lib_photoviewpager.ui.MediaPagerActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewPagerTest {

    /** A finger swipe from right to left across the pager, then time for it to settle. */
    private static void swipeToNextPage(RecyclerView pager) {
        long time = SystemClock.uptimeMillis();
        // Swipes along the pager's vertical middle, from 90 to 10 percent of its width in eight
        // steps of 10 percent, 20 ms apart.
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 8; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE,
                    pager.getWidth() * (0.9f - step * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        // Two seconds of main-looper time let the fling settle on the next page and start that
        // page's player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static StandardGSYVideoPlayer videoAt(RecyclerView pager, int position) {
        // The holder's item view is the player itself, and the position must be laid out, or the
        // holder lookup returns null.
        return (StandardGSYVideoPlayer) pager.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pagesThePhotosAndVideosAndReturnsThePosition() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestPhotoViewPagerActivity list = Robolectric.buildActivity(TestPhotoViewPagerActivity.class).setup().get();
        // This is the first child of the activity's content view, and its own first child is the
        // item clicked below.
        ViewGroup content = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(0).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(10086, sent.requestCode);

        ActivityController<MediaPagerActivity> controller = Robolectric.buildActivity(MediaPagerActivity.class, sent.intent).setup();
        MediaPagerActivity pagerActivity = controller.get();
        // Runs pending main-thread work so the pager lays out and its starting page, position 2
        // here, begins playing.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pager = pagerActivity.findViewById(R.id.rv_media_list);
        assertEquals(64, pager.getAdapter().getItemCount());
        StandardGSYVideoPlayer playing = videoAt(pager, 2);
        assertTrue(playing.isPlaying());

        swipeToNextPage(pager);
        // After one swipe the video at position 2 must have stopped, and two more swipes make
        // position 5 current.
        assertFalse(playing.isPlaying());
        swipeToNextPage(pager);
        swipeToNextPage(pager);
        assertTrue(videoAt(pager, 5).isPlaying());
        controller.pause();
        assertFalse(videoAt(pager, 5).isPlaying());
        controller.resume();
        assertTrue(videoAt(pager, 5).isPlaying());

        videoAt(pager, 5).getBackButton().performClick();
        assertTrue(pagerActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pagerActivity).getResultCode());
        Intent result = shadowOf(pagerActivity).getResultIntent();
        assertEquals(5, result.getIntExtra("current_position", -1));
        shadowOf(list).receiveResult(sent.intent, Activity.RESULT_OK, result);
        // The list screen must log the returned position under the MainActivity tag.
        assertEquals("onActivityResult: 5", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
    }
}
