package app.splash;

import app.startup.api.callback.SplashCallback;

import com.belbedex.app.SplashActivity;

public class SplashActivityHolder implements SplashCallback {
    public final SplashActivity activity;

    public SplashActivityHolder(SplashActivity context) {
        this.activity = context;
    }
}
