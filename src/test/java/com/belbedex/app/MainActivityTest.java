/*
 * Drives MainActivity under Robolectric with the config already stored, so every tab resolves its
 * page without the network. It checks each tab's title, icon, fragment type and loaded URL, tab
 * switching, and the badge shown by a repeated tap on the first tab. It also covers back handling,
 * which walks the current tab's page history first and then needs two presses within two seconds
 * to exit. The remaining tests cover the bridge's status-colour and logout callbacks, and how the
 * WebViewClient treats pay links and the Alipay return URL.
 */
package com.belbedex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.splash.HomeFragment;
import app.splash.SecondTabFragment;
import app.splash.WebFragment;
import app.ui.main.JsBridge;
import app.ui.main.callback.PayInterceptCallback;

import com.alipay.sdk.util.H5PayResultModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void launch() throws Exception {
        // The config is stored before the activity is built because the fragments resolve their
        // URLs while the activity is being set up.
        AppHarness.storeConfig();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * The tab views are the children of the layout's first child, so clicking one goes through the
     * library's own click handling. Idling then runs the fragment transaction that the click
     * starts.
     */
    void tap(int tab) {
        ((ViewGroup) main.tabLayout.getChildAt(0)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    WebView page(int tab) {
        // Reaches the WebView through the fragment's public agentWeb, which exists only after the
        // fragment's view has been created.
        return ((WebFragment) main.fragments.get(tab)).agentWeb.getWebCreator().getWebView();
    }

    boolean back() {
        // Calls onKeyDown directly with a back key-down event, so its return value shows whether
        // the activity consumed the key.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void threeTabsShowTheirPages() {
        String[] titles = {"租号", "代售", "我的"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], main.tabLayout.getTitleView(i).getText().toString());
            assertNotNull(main.tabLayout.getIconView(i).getDrawable());
        }
        assertTrue(main.fragments.get(0) instanceof HomeFragment);
        assertTrue(main.fragments.get(1) instanceof SecondTabFragment);
        // The first tab is expected to resolve to a bundled asset page and the other two to pages
        // on HOST, all taken from the stored config.
        assertEquals("file:///android_asset/www/wym.html", shadowOf(page(0)).getLastLoadedUrl());
        assertEquals("https://www.appvendor.example/m/sell.html", shadowOf(page(1)).getLastLoadedUrl());
        assertEquals("https://www.appvendor.example/m/mine.html", shadowOf(page(2)).getLastLoadedUrl());

        tap(2);
        assertEquals(2, main.tabLayout.getCurrentTab());
        assertTrue(main.fragments.get(2).isVisible());
        assertFalse(main.fragments.get(0).isVisible());
        // The first tap on the first tab only selects it and leaves the badge hidden; tapping it
        // again while it is selected shows the badge.
        tap(0);
        assertNotEquals(View.VISIBLE, main.tabLayout.getMsgView(0).getVisibility());
        tap(0);
        assertEquals(View.VISIBLE, main.tabLayout.getMsgView(0).getVisibility());
    }

    @Test
    public void backGoesBackInThePageThenAsksTwiceWithinTwoSeconds() {
        ShadowWebView home = shadowOf(page(0));
        // The shadow reports history only when told to, so canGoBack is set by hand to make back
        // go back in the page first.
        home.setCanGoBack(true);
        assertTrue(back());
        assertEquals(1, home.getGoBackInvocations());

        tap(1);
        ShadowWebView web = shadowOf(page(1));
        web.setCanGoBack(true);
        assertTrue(back());
        assertEquals(1, web.getGoBackInvocations());

        main.showMineTab();
        assertEquals(2, main.tabLayout.getCurrentTab());
        web = shadowOf(page(2));
        web.setCanGoBack(true);
        back();
        assertEquals(1, web.getGoBackInvocations());

        web.setCanGoBack(false);
        back();
        assertEquals("再次按返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Moving the stored time back two seconds makes the earlier press too old, so the next
        // back counts as a first press again and does not finish the activity.
        main.lastBackPressTime -= 2000;
        back();
        assertFalse(main.isFinishing());
        // A second press straight after the one before finishes the activity.
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutFromThePageReturnsToTheFirstTab() {
        tap(2);
        // The bridge is taken from the interface registered as fly2think, the same object that
        // page scripts call.
        JsBridge bridge = (JsBridge) shadowOf(page(2)).getJavascriptInterface("fly2think");
        // showSource receives page HTML. Link text other than the logout text is expected to set
        // the status bar to dark grey, through WebFragment.setStatusColor, and to start no
        // activity.
        bridge.showSource("<a>个人资料</a>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.DKGRAY, main.getWindow().getStatusBarColor());
        assertNull(shadowOf(main).getNextStartedActivity());

        bridge.showSource("<a>退出登录</a>");
        shadowOf(Looper.getMainLooper()).idle();
        Intent logout = shadowOf(main).getNextStartedActivity();
        assertTrue(logout.getBooleanExtra("logout", false));
        // newIntent hands the logout intent to the same activity instance. Afterwards back must
        // act on the first tab's WebView, not the third's.
        controller.newIntent(logout);
        assertEquals(0, main.tabLayout.getCurrentTab());
        shadowOf(page(0)).setCanGoBack(true);
        shadowOf(page(2)).setCanGoBack(true);
        back();
        assertEquals(1, shadowOf(page(0)).getGoBackInvocations());
        assertEquals(0, shadowOf(page(2)).getGoBackInvocations());
    }

    @Test
    public void payLinksLeaveForOutsideAppsAndOtherLinksStay() {
        WebView web = page(1);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // Pay schemes are handed to an outside app through ACTION_VIEW and reported as handled, so
        // the WebView does not load them.
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067"));
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("alipays://platformapi/startapp?appId=20000067"), outside.getData());
        // The upper-case scheme is still caught, and the intent keeps the scheme exactly as
        // written.
        assertTrue(client.shouldOverrideUrlLoading(web, "WEIXIN://wap/pay?prepayid=1"));
        assertEquals("WEIXIN", shadowOf(main).getNextStartedActivity().getData().getScheme());
        // An ordinary https page is left to the WebView and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.appvendor.example/m/order.html"));
        assertNull(shadowOf(main).getNextStartedActivity());

        H5PayResultModel result = new H5PayResultModel();
        result.setReturnUrl("https://www.appvendor.example/m/paid.html");
        new PayInterceptCallback(web).onPayResult(result);
        // The return URL is loaded through post, so the looper has to run before the load shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.appvendor.example/m/paid.html", shadowOf(web).getLastLoadedUrl());
    }
}
