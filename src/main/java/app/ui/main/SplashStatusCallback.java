/*
 * Holds the splash activity for a PermissionSettingsCallback; the class itself declares only this
 * field and its constructor.
 */
package app.ui.main;

import com.example.leancloud.SplashActivity;

import app.permission.core.callback.PermissionSettingsCallback;

public class SplashStatusCallback implements PermissionSettingsCallback {
    public final SplashActivity activity;

    public SplashStatusCallback(SplashActivity splashActivity) {
        activity = splashActivity;
    }
}
