package com.belbedex.app;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import app.webpay.WebViewUtils;
import app.splash.HomeFragment;

import com.yixwanmindaishou.ccg.R;

/**
 * Hosts HomeFragment in R.id.fl and treats short, nearly still touches as quick taps.
 */
public class TempActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fmt = fm.beginTransaction();
        Fragment fg = new HomeFragment();
        fg.setArguments(new Bundle());
        fmt.add(R.id.fl, fg);
        fmt.commit();
    }

    /**
     * Move totals build up over a gesture and are reset on each down.
     */
    public float touchDownX, touchDownY, totalMoveX = 0, totalMoveY = 0;
    public long touchDownTime, clickDuration = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                touchDownTime = System.currentTimeMillis();
                totalMoveX = 0;
                totalMoveY = 0;
                break;
            case MotionEvent.ACTION_UP:
                clickDuration = System.currentTimeMillis() - touchDownTime;
                // A quick tap needs under 300 ms and less than 20 px on each axis. It is consumed
                // here; the page, which saw the down, gets a cancel in place of the up.
                if (ev.getAction() == MotionEvent.ACTION_UP && clickDuration < 300 && totalMoveX < 20 && totalMoveY < 20) {
                    // 短按且几乎未移动时视为单击，事件在此消费
                    WebViewUtils.showSwitchModeDialog(this);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                } else {
                    totalMoveX = 0;
                    totalMoveY = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds its distance from the previous point, which then becomes the
                // starting point of the next move.
                totalMoveX += Math.abs(ev.getX() - touchDownX);
                totalMoveY += Math.abs(ev.getY() - touchDownY);
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
        }
        // Down, move and slower or longer touches pass on to normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

}
