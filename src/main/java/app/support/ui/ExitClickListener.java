/*
 * A dialog button handler that holds the SplashActivity it closes. It does not check which button
 * was pressed, so any button it is attached to finishes the activity.
 */
package app.support.ui;

import android.content.DialogInterface;

import com.belbedex.app.SplashActivity;

/**
 * 退出 on the fetch error dialog: the splash, the app's only screen then, finishes.
 */
public class ExitClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public ExitClickListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
