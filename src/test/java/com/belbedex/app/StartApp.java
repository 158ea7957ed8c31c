/*
 * Launches the app the way the launcher does, against a mock config server, and prints what each
 * screen shows. It agrees in the rule dialog and lets the countdown run. It then builds
 * MainActivity from the Intent the splash started and lists the first three tab titles. Each
 * screen is also drawn to a PNG.
 */
package com.belbedex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yixwanmindaishou.ccg.R;

import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: does what the phone does from the launcher icon and prints what each
 * screen shows, with a PNG of each under target/. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MockWebServer server = AppHarness.serve();
        server.enqueue(AppHarness.config());
        // ACTION_MAIN matches the launcher's intent. The tests launch with a bare Intent.
        SplashActivity splash = AppHarness.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHarness.idleUntil(() -> splash.fetchStatus != null);
        Dialog rule = ShadowDialog.getLatestDialog();
        System.out.println("== " + splash.getLocalClassName() + ", config fetch: " + splash.fetchStatus);
        System.out.println("rule dialog: " + ((TextView) rule.findViewById(R.id.tv_title)).getText());
        System.out.println(((TextView) rule.findViewById(R.id.tv_text)).getText());
        System.out.println("[" + ((TextView) rule.findViewById(R.id.tv_cancel)).getText() + "] ["
                + ((TextView) rule.findViewById(R.id.tv_ok)).getText() + "]");
        png(splash.getWindow().getDecorView(), "splash");
        png(rule.getWindow().getDecorView(), "rule-dialog");

        System.out.println("clicks 同意并接受 and lets the countdown run");
        rule.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric records started activities without creating them, so MainActivity is built
        // by hand from the captured Intent.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("== " + main.getLocalClassName() + " (splash finished: " + splash.isFinishing() + ")");
        // Assumes the tab layout has at least three tabs.
        for (int i = 0; i < 3; i++) {
            System.out.println("tab " + i + ": " + ((MainActivity) main).tabLayout.getTitleView(i).getText());
        }
        png(main.getWindow().getDecorView(), "main");
        server.shutdown();
    }

    /**
     * Draws the view at its current laid-out size. Bitmap.createBitmap throws if the width or
     * height is zero.
     */
    static void png(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist or the
        // stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: target/screen-" + name + ".png)");
    }
}
