/*
 * Tests SettingActivity, a titled screen holding one AgentWeb page, under Robolectric with every
 * WebView shadowed by RecordingWebView. The tests cover the feedback page's submit button and back
 * handling, the scripts injected when a page finishes or a resource loads, and new-window requests
 * opening another SettingActivity. They also cover the fly2think bridge's cache clearing and its
 * page and settings navigation, and WebViewUtils.resolveUrl and readAssetText.
 */
package com.belbedex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.main.JsBridge;
import app.webpay.WebViewUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * RecordingWebView replaces the WebView shadow for every test here, so each injected script shows
 * up as a load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingActivityTest.RecordingWebView.class)
public class SettingActivityTest {
    static final String SELL = "https://www.appvendor.example/m/sell.html";

    /**
     * Keeps every URL that a WebView is given, scripts included.
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Each WebView gets its own shadow and so its own list; Shadow.extract retrieves it.
         */
        public final List<String> loads = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loads.add(url);
            // Calling the parent keeps ShadowWebView's own record, so getLastLoadedUrl still works
            // in these tests.
            super.loadUrl(url);
        }
    }

    static SettingActivity open(String title, String url) {
        // launch grants INTERNET and runs the activity through resume, so its WebView has been
        // given the url before the test goes on.
        return AppHarness.launch(SettingActivity.class, new Intent().putExtra("title", title).putExtra("url", url));
    }

    static WebView web(SettingActivity page) {
        return page.agentWeb.getWebCreator().getWebView();
    }

    static Intent next(SettingActivity page) {
        // Idles first so that anything the bridge queued on the main thread has run before the
        // started intent is read.
        idle();
        return shadowOf(page).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackPageSubmitsAndOtherPagesGoBackThroughThePage() {
        SettingActivity feedback = open("问题反馈", SELL);
        assertEquals(SELL, shadowOf(web(feedback)).getLastLoadedUrl());
        assertEquals("问题反馈", feedback.titleView.getText().toString());
        // Only the 问题反馈 title shows the right button. Pressing it shows the fixed toast text and
        // closes the screen, while other titles hide the button.
        assertEquals(View.VISIBLE, feedback.rightButton.getVisibility());
        feedback.rightButton.performClick();
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        SettingActivity page = open("服务协议", SELL);
        assertEquals(View.GONE, page.rightButton.getVisibility());
        shadowOf(web(page)).setCanGoBack(true);
        // With history present, back goes back in the page and is consumed, leaving the screen
        // open. The back button closes the screen regardless.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.backButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadsHideTheTabBarsExceptTheMarketOne() {
        SettingActivity page = open("代售", SELL);
        WebView web = web(page);
        List<String> loads = ((RecordingWebView) Shadow.extract(web)).loads;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The first entry is the page's own load at launch. onPageFinished is then expected to add
        // three scripts, each quoting the class name of one bar.
        client.onPageFinished(web, SELL);
        assertEquals(4, loads.size());
        assertTrue(loads.get(1).contains("\"uni-tabbar-bottom\""));
        assertTrue(loads.get(2).contains("\"navBar_nav_bar_left\""));
        assertTrue(loads.get(3).contains("\"van-hairline--top-bottom van-tabbar van-tabbar--fixed\""));

        // After a page from a different host loads, a resource load is expected to inject only two
        // scripts, the first naming the nav bar. Clearing the list first leaves only those two
        // loads.
        web.loadUrl("https://m.market.example/list");
        loads.clear();
        client.onLoadResource(web, "https://m.market.example/list.js");
        assertEquals(2, loads.size());
        assertTrue(loads.get(0).contains("\"navBar_nav_bar_left\""));
    }

    @Test
    public void newWindowOpensAnotherScreenAndClosingTheWindowClosesThisOne() {
        SettingActivity page = open("代售", SELL);
        WebView web = web(page);
        WebView.WebViewTransport transport = web.new WebViewTransport();
        // onCreateWindow must return true and put a new WebView in the transport. That popup's
        // first link request is expected to open a new SettingActivity with the URL, instead of
        // loading it in the popup.
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport)));
        WebView popup = transport.getWebView();
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "https://www.appvendor.example/m/new.html"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.appvendor.example/m/new.html", next.getStringExtra("url"));

        // Closing the window is expected to finish the whole screen.
        shadowOf(web).getWebChromeClient().onCloseWindow(web);
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeClearsCache() {
        SettingActivity page = open("我的", SELL);
        JsBridge bridge = (JsBridge) shadowOf(web(page)).getJavascriptInterface("fly2think");
        // clearCache is expected to ask first in an AlertDialog; only its positive button leads to
        // the done toast.
        bridge.clearCache();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认清除使用过程中产生的临时数据吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeOpensPagesAndSystemSettings() throws Exception {
        // goWeb looks names up in the stored config, so the config is stored here before the
        // bridge is used.
        AppHarness.storeConfig();
        SettingActivity page = open("我的", SELL);
        JsBridge bridge = (JsBridge) shadowOf(web(page)).getJavascriptInterface("fly2think");
        // goSetting passes its title and url through unchanged. goWeb takes a config name and
        // opens the URL it resolves to; the privacy page also opens in a SettingActivity.
        bridge.goSetting("问题反馈", "https://www.appvendor.example/m/feedback.html");
        Intent setting = next(page);
        assertEquals("问题反馈", setting.getStringExtra("title"));
        assertEquals("https://www.appvendor.example/m/feedback.html", setting.getStringExtra("url"));
        bridge.goWeb("租号");
        assertEquals("file:///android_asset/www/wym.html", next(page).getStringExtra("url"));
        bridge.goWeb("代售");
        assertEquals(SELL, next(page).getStringExtra("url"));
        bridge.goWeb("用户协议");
        assertEquals("https://www.policy-site.example/m/user-agreement.html", next(page).getStringExtra("url"));
        bridge.goWeb("隐私政策");
        Intent privacy = next(page);
        assertEquals(SettingActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://www.policy-site.example/m/privacy-policy.html", privacy.getStringExtra("url"));
        // systemset opens this app's details page in the system settings, addressed by a package
        // URI.
        bridge.systemset();
        Intent settings = next(page);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.yixwanmindaishou.ccg"), settings.getData());
    }

    @Test
    public void resolveUrlGivesEmptyForNoDataBadJsonOrAbsentKey() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // resolveUrl is expected to give an empty string when nothing is stored, when the stored
        // text is cut-off JSON, and when the key is absent.
        assertEquals("", WebViewUtils.resolveUrl(context, "代售"));
        context.getSharedPreferences("config", 0).edit().putString("url", "{\"代售\":").commit();
        assertEquals("", WebViewUtils.resolveUrl(context, "代售"));
        AppHarness.storeConfig();
        assertEquals("", WebViewUtils.resolveUrl(context, "我的订单"));
        assertEquals(SELL, WebViewUtils.resolveUrl(context, "代售"));

        String asset = new String(Files.readAllBytes(Paths.get("src/main/assets/wmds_all.json")), "UTF-8");
        // readAssetText is expected to drop the file's line breaks, so the test removes them from
        // the raw file before comparing.
        assertEquals(asset.replace("\n", ""), WebViewUtils.readAssetText(context, "wmds_all.json"));
    }
}
