/*
 * A Runnable that calls SplashActivity.initialize on the stored activity when run, so the call can
 * be handed to anything that takes a Runnable.
 */
package app.ui.main;

import com.example.leancloud.SplashActivity;

public class SplashInitRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashInitRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        SplashActivity.initialize(activity);
    }
}
