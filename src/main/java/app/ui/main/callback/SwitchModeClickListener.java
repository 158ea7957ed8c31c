/*
 * Starts SplashActivity before finishing the current activity, so back from the splash does not
 * return here. It does not check which button was pressed.
 */
package app.ui.main.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.belbedex.app.SplashActivity;

/**
 * 确定 on the browse-mode dialog: the normal start, with its rule dialog, replaces the screen.
 */
public class SwitchModeClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public SwitchModeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
    }
}
