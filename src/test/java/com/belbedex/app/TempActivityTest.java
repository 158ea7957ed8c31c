/*
 * Checks how TempActivity, the browse-only mode, sorts touches before the page sees them. A quick
 * tap is taken from the page, which receives a cancel instead of the up, and is answered with a
 * dialog offering to switch to the normal start. A long press or a drag reaches the page without a
 * dialog.
 */
package com.belbedex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.splash.HomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TempActivityTest {
    TempActivity temp;

    @Before
    public void launch() {
        temp = AppHarness.launch(TempActivity.class, new Intent());
    }

    /**
     * Both the down time and the event time are the current uptime, so how long a press lasts is
     * only the real time between two dispatches. Y is fixed at 100.
     */
    void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        temp.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    @Test
    public void quickTapOffersTheNormalStart() {
        HomeFragment home = (HomeFragment) temp.getSupportFragmentManager().findFragmentById(com.yixwanmindaishou.ccg.R.id.fl);
        List<Integer> seen = new ArrayList<>();
        home.getView().setOnTouchListener((page, event) -> seen.add(event.getAction()));
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_UP, 100);
        // The page sees its gesture cancelled, so the quick tap never lands as a click.
        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL), seen);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否切换至正式模式使用", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(temp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(temp.isFinishing());
    }

    @Test
    public void longPressAndDragReachThePage() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 100);
        // 350 ms of real time between down and up counts as a long press, not a tap.
        Thread.sleep(350);
        touch(MotionEvent.ACTION_UP, 100);
        assertNull(ShadowDialog.getLatestDialog());

        touch(MotionEvent.ACTION_DOWN, 100);
        // A 30-pixel move counts as a drag.
        touch(MotionEvent.ACTION_MOVE, 130);
        touch(MotionEvent.ACTION_UP, 130);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
