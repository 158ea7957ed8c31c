/*
 * It is one callback with no arguments, so the countdown passes no result to the listener.
 */
package app.splash;

/**
 * Called by CountdownView once its ring has gone the full 360 degrees.
 */
public interface CountdownFinishListener {

    void onFinish();
}
