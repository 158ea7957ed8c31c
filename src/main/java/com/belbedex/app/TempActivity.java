package com.belbedex.app;

import OooO0O0.OooO0O0.OooO0OO.OooOO0O;
import OooO0O0.OooOOO.OooO0O0.o000OOo;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.base.common.util.AppUtils;
import app.splash.HomeFragment;

import com.yixwanmindaishou.ccg.R;

/**
 * Hosts HomeFragment in R.id.fl and treats short, nearly still touches as quick taps.
 */
public class TempActivity extends OooOO0O {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);

        FrameLayout fl = (FrameLayout) findViewById(R.id.fl);

        o000OOo fm = OooOO0o();
        OooO0O0.OooOOO.OooO0O0.OooO00o_2 fmt = new OooO0O0.OooOOO.OooO0O0.OooO00o_2(fm);
        Fragment fg = new HomeFragment();
        Bundle args = new Bundle();
        fg.setArguments(args);
        fmt.OooO0O0(R.id.fl, fg);
        fmt.OooO0o();
    }

    /**
     * Move totals build up over a gesture and are reset only by an up that is not a quick tap.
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
                break;
            case MotionEvent.ACTION_UP:
                clickDuration = System.currentTimeMillis() - touchDownTime;
                // A quick tap needs under 300 ms and less than 20 px on each axis. It is consumed
                // here and leaves the totals as they are.
                if (ev.getAction() == MotionEvent.ACTION_UP && clickDuration < 300 && totalMoveX < 20 && totalMoveY < 20) {
                    // 短按且几乎未移动时视为单击，事件在此消费
                    AppUtils.onQuickTap(this);
                    return true;
                } else {
                    totalMoveX = 0;
                    totalMoveY = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // touchDown is overwritten just before, so each move adds the gap between this
                // event's raw and local coordinates.
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                totalMoveX += Math.abs(ev.getRawX() - touchDownX);
                totalMoveY += Math.abs(ev.getRawY() - touchDownY);
                break;
        }
        // Down, move and slower or longer touches pass on to normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

}
