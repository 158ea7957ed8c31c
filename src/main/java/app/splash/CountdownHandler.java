/*
 * Advances CountdownView from the looper it was built with, by writing the view's elapsedTicks
 * field directly and asking it to redraw.
 */
package app.splash;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belbedex.app.CountdownView;

/**
 * Steps the countdown: each message 10 is one more elapsed tick and a redraw, and the next one
 * follows after updateTime while ticks remain.
 */
public class CountdownHandler extends Handler {
    public final CountdownView view;

    public CountdownHandler(CountdownView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored and change nothing.
        if (msg.what != 10) {
            return;
        }
        view.elapsedTicks++;
        view.invalidate();
        // The count rises before this check. Starting from 0 with tickCount 3, the view draws at
        // 1, 2 and 3, and no fourth message is queued.
        if (view.elapsedTicks < view.tickCount) {
            sendEmptyMessageDelayed(10, view.updateTime);
        }
    }
}
