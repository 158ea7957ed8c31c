/*
 * Starts the splash countdown once the permission request returns, whatever was granted or denied;
 * the result lists are never read.
 */
package app.support.ui;

import com.belbedex.app.SplashActivity;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

/**
 * The end of the permission request: the countdown starts.
 */
public class PermissionGrantedCallback implements RequestCallback {
    public final SplashActivity activity;

    public PermissionGrantedCallback(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        SplashActivity.startCountdown(activity);
    }
}
