/*
 * Robolectric tests that drive SplashActivity through the config fetch, the agreement dialogs, the
 * permission request and the countdown, and check which activity each path starts. Each test gets
 * a fresh MockWebServer from AppHarness. Because the activity fetches on start, a test enqueues
 * its response before launching and then waits until fetchStatus is non-null, which marks that the
 * fetch ended in success or failure. Dialogs are found through ShadowDialog.getLatestDialog, so
 * the order of clicks decides which dialog each lookup returns.
 */
package com.belbedex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.splash.WebFragment;
import app.ui.main.JsBridge;

import com.yixwanmindaishou.ccg.R;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Fresh for every test. The activity's fetch takes its answer from this queue, so with nothing
     * enqueued the request waits until a response is added, as the fetch-error test relies on.
     */
    MockWebServer server;

    @Before
    public void serveConfig() throws Exception {
        server = AppHarness.serve();
    }

    /**
     * Enqueues the stock config, launches, and returns only once the fetch has finished, so the
     * first agreement dialog is already showing.
     */
    SplashActivity launchFetched() throws Exception {
        server.enqueue(AppHarness.config());
        SplashActivity splash = AppHarness.launch(SplashActivity.class, new Intent());
        AppHarness.idleUntil(() -> splash.fetchStatus != null);
        return splash;
    }

    static TextView view(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /**
     * Four seconds of main-looper time is enough for the countdown to finish and start
     * MainActivity, as the tests below assert.
     */
    static void runCountdown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void ruleDialogNamesTheAppAndLinksBothPolicies() throws Exception {
        SplashActivity splash = launchFetched();
        Dialog rule = ShadowDialog.getLatestDialog();
        assertEquals("服务协议和隐私政策", view(rule, R.id.tv_title).getText().toString());
        Spanned text = (Spanned) view(rule, R.id.tv_text).getText();
        // The body must name the app twice and then give the two policy titles in this order; the
        // spans are checked in the same order below.
        assertTrue(text.toString().matches(".*易玩民代售.*易玩民代售.*《服务协议》.*《隐私政策》.*"));
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        int link = splash.getColor(R.color.link);
        // Every coloured run, not only the two links, has to use the link colour.
        for (ForegroundColorSpan colour : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            assertEquals(link, colour.getForegroundColor());
        }
        // The span is called with a null view, so its click handler must not depend on the widget
        // it receives.
        links[0].onClick(null);
        assertEquals("服务协议", shadowOf(splash).getNextStartedActivity().getStringExtra("title"));
        links[1].onClick(null);
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }

    @Test
    public void agreeStoresConfigAndCountdownOpensMain() throws Exception {
        SplashActivity splash = launchFetched();
        // The fetched config is already in the "url" preference before the user agrees, so storing
        // it does not wait for consent.
        assertTrue(splash.prefs.getString("url", "").contains("\"代售\": \"https://www.appvendor.example/m/sell.html\""));
        view(ShadowDialog.getLatestDialog(), R.id.tv_ok).performClick();
        // Agreeing persists the consent flag in the "rule" file. The next test sets this flag in
        // advance to skip the dialog.
        assertTrue(splash.getSharedPreferences("rule", Context.MODE_PRIVATE).getBoolean("rule", false));
        runCountdown();
        // After the countdown the last tick completes a full circle. For example, if all 30 ticks
        // run at 12 degrees, elapsedTicks ends at 29 and 12 × 30 = 360.
        assertEquals(360, splash.countdownView.degreesPerStep * (splash.countdownView.elapsedTicks + 1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnCountdownOpensMainAndOnceAgreedNoDialogShows() throws Exception {
        // commit writes synchronously, so the flag is already stored when the activity reads it at
        // launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("rule", Context.MODE_PRIVATE).edit().putBoolean("rule", true).commit();
        // A text/plain body must be stored verbatim, as the exact comparison below shows.
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(AppHarness.configJson()));
        SplashActivity splash = AppHarness.launch(SplashActivity.class, new Intent());
        AppHarness.idleUntil(() -> splash.fetchStatus != null);
        assertEquals(AppHarness.configJson(), splash.prefs.getString("url", ""));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(30, splash.countdownView.tickCount);
        // A tap skips the rest of the countdown once the config is loaded. Compare the fetch-error
        // test, where a tap before loading only shows a toast.
        splash.countdownView.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionIsSavedAndNotAskedAgain() throws Exception {
        // The shadow package manager now reports a rationale for INTERNET. With that in place,
        // agreeing leads the activity to request the permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.INTERNET, true);
        server.enqueue(AppHarness.config());
        // No wait for the fetch here: the dialog is already up after setup.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        view(ShadowDialog.getLatestDialog(), R.id.tv_ok).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.INTERNET}, asked.requestedPermissions);
        // Robolectric does not answer permission requests, so the denial is delivered by hand with
        // the same request code.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The denied permission is stored as a JSON array.
        assertEquals("[\"android.permission.INTERNET\"]", splash.prefs.getString("permissions", ""));
        assertEquals(30, splash.countdownView.tickCount);

        // A second launch in the same test shares the preferences. The stored denial suppresses
        // the request, and the countdown is still set up.
        server.enqueue(AppHarness.config());
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(next).getLastRequestedPermission());
        assertEquals(30, next.countdownView.tickCount);
    }

    @Test
    public void declineTwiceOpensBrowseMode() throws Exception {
        SplashActivity splash = launchFetched();
        view(ShadowDialog.getLatestDialog(), R.id.tv_cancel).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // The second dialog shows agreementText instead of the linked policy text.
        assertEquals(splash.agreementText, view(second, R.id.tv_text).getText().toString());
        assertEquals("不同意", view(second, R.id.tv_cancel).getText().toString());
        view(second, R.id.tv_cancel).performClick();
        // A second decline goes to the browse-only TempActivity rather than closing the app.
        Intent browse = shadowOf(splash).getNextStartedActivity();
        assertEquals(TempActivity.class.getName(), browse.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        TempActivity temp = AppHarness.launch(TempActivity.class, browse);
        WebFragment home = (WebFragment) temp.getSupportFragmentManager().findFragmentById(R.id.fl);
        ((JsBridge) shadowOf(home.agentWeb.getWebCreator().getWebView()).getJavascriptInterface("fly2think")).goWeb("代售");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(temp).getNextStartedActivity());
        assertEquals("是否切换至正式模式使用", view(ShadowDialog.getLatestDialog(), android.R.id.message).getText().toString());
    }

    @Test
    public void agreeOnSecondDialogStartsCountdown() throws Exception {
        SplashActivity splash = launchFetched();
        view(ShadowDialog.getLatestDialog(), R.id.tv_cancel).performClick();
        TextView ok = view(ShadowDialog.getLatestDialog(), R.id.tv_ok);
        assertEquals("同意并继续", ok.getText().toString());
        ok.performClick();
        runCountdown();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fetchErrorShowsExitDialogAndRetriesEverySecondUntilExit() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Before the fetch ends, a tap only shows a toast and keeps the splash open.
        splash.countdownView.performClick();
        assertEquals("正在加载数据，请稍候...", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());

        // This answers the request that has been waiting since launch.
        server.enqueue(new MockResponse().setResponseCode(500));
        AppHarness.idleUntil(() -> splash.fetchStatus != null);
        splash.countdownView.performClick();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message carries the text of the exception raised for a non-2xx status.
        assertEquals("获取数据异常：HTTP 500", view(error, android.R.id.message).getText().toString());
        assertFalse(shadowOf(error).isCancelable());

        // One second on the main looper triggers a retry. The second request reaching the server
        // confirms it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHarness.idleUntil(() -> server.getRequestCount() == 2);
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // The retry is still waiting on the empty queue. The 502 below answers it after the
        // activity is destroyed, and the count staying at 2 through further looper time and a real
        // second shows that no retry follows.
        controller.destroy();
        server.enqueue(new MockResponse().setResponseCode(502));
        AppHarness.idleUntil(() -> splash.fetchStatus.endsWith("502"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(1000);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void backDoesNothing() throws Exception {
        Activity splash = launchFetched();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }
}
