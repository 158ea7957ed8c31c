/*
 * Bridges PermissionX's forward-to-settings callback to the splash screen: when the permission
 * flow would send the user to settings, it starts the held activity's countdown instead.
 */
package app.splash;

import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.request.ForwardScope;

import com.belbedex.app.SplashActivity;

import java.util.List;

public class SplashActivityHolder implements ForwardToSettingsCallback {
    public final SplashActivity activity;

    public SplashActivityHolder(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
        // Permanently denied permissions do not hold the app back: the countdown starts anyway.
        SplashActivity.startCountdown(activity);
    }
}
