/*
 * Holds the splash activity for a PermissionReasonCallback; the class itself declares only this
 * field and its constructor.
 */
package app.ui.main;

import com.example.leancloud.SplashActivity;

import app.permission.core.callback.PermissionReasonCallback;

public class SplashPermissionCallback implements PermissionReasonCallback {
    public final SplashActivity activity;

    public SplashPermissionCallback(SplashActivity splashActivity) {
        activity = splashActivity;
    }
}
