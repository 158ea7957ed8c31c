/*
 * Shows the page from the url extra inside an AgentWeb attached to the root layout, exposes a
 * JsBridge to scripts as fly2think, and takes the title from the title extra. While the page
 * loads, injected JavaScript hides some page navigation elements: once at each resource load or
 * page finish, and again 200 ms after the last such event. Pages that open a new window are routed
 * into another instance of this activity, and a page closing its window finishes this one.
 * Lifecycle calls are forwarded to AgentWeb.
 */
package com.belbedex.app;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.main.JsBridge;
import app.webpay.WebViewUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.yixwanmindaishou.ccg.R;

/**
 * 个人设置界面
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    public AgentWeb agentWeb;
    public LinearLayout rootLayout;
    public TextView backButton;
    public TextView titleView;
    public TextView rightButton;
    public String title;
    public final static int NO_EXTRA = 0;
    public Handler handler = new Handler();
    /**
     * Deferred pass of hideUnwantedElements, posted by the WebViewClient and removed in onDestroy.
     */
    public Runnable hideElementsTask = new Runnable() {
        @Override
        public void run() {
            hideUnwantedElements();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        rootLayout = findViewById(R.id.root);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        rightButton = findViewById(R.id.tv_right);
        rightButton.setOnClickListener(this);

        agentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(rootLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .closeIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .createAgentWeb()
                .ready()
                .get();

        JsBridge jsBridge = new JsBridge(agentWeb, this);
        agentWeb.getJsInterfaceHolder().addJavaObject("fly2think", jsBridge);
        WebSettings settings = agentWeb.getWebCreator().getWebView().getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // Needed so that onCreateWindow below is called when a page opens a new window.
        settings.setSupportMultipleWindows(true);
        settings.setMediaPlaybackRequiresUserGesture(false);  // Allow media to autoplay

        title = getIntent().getStringExtra("title");
        // The right button appears only for the 问题反馈 title; a missing or empty title leaves the
        // layout's own text.
        if (title != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
            if ("问题反馈".equals(title)) {
                rightButton.setVisibility(View.VISIBLE);
            }
        }
        String url = getIntent().getStringExtra("url");
        agentWeb.getWebCreator().getWebView().loadUrl(url);
        System.out.println(url);

    }

    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            hideUnwantedElements();
            // Each resource load hides elements right away and restarts a 200 ms timer, so a final
            // pass runs once loading goes quiet and catches elements rendered late.
            handler.removeCallbacks(hideElementsTask);
            handler.postDelayed(hideElementsTask, 200);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            hideUnwantedElements();
            handler.removeCallbacks(hideElementsTask);
            handler.postDelayed(hideElementsTask, 200);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };
    public WebChromeClient webChromeClient = new WebChromeClient() {

        // Gives the new window a throwaway WebView whose first navigation is intercepted and
        // opened as a new SettingActivity. That activity gets only the url extra, so it shows no
        // title. The WebView is handed back through the WebViewTransport in resultMsg, which must
        // be sent for the request to complete.
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // 为新打开的窗口创建 WebView
            WebView newWebView = new WebView(SettingActivity.this);

            // 设置新 WebView 的 WebViewClient
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 处理新窗口的 URL 加载
                    System.out.println("onCreateWindow:" + url);

                    // 在新的 Activity 中打开 URL
                    Intent intent = new Intent(SettingActivity.this, SettingActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);

                    return true; // 返回 true 表示URL已被处理
                }
            });

            // 将新创建的 WebView 与消息关联
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            return true; // 返回 true 表示已处理该窗口创建
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // A script closing its window ends the whole activity.
            finish();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    /**
     * 通过类名隐藏元素
     *
     * @param webView WebView
     * @param name    类名
     */
    public final void hideElementsByClass(WebView webView, String name) {
        // Runs a javascript: URL in the current page; getElementsByClassName matches elements that
        // have every space-separated class in name. Setting visibility to hidden keeps the
        // element's layout space.
        webView.loadUrl(" javascript: (function() { var x = document.getElementsByClassName(\"" + name + "\"); for (let i = 0; i < x.length; i++) {   " +
                "x[i].style.visibility = 'hidden'; } })()");
    }

    public final void hideUnwantedElements() {
        WebView webView = agentWeb.getWebCreator().getWebView();

        String url = webView.getUrl();

        // The bottom tab bar stays visible on pages whose URL contains m.market.example, and also
        // while the URL is still null.
        if (url != null && !url.contains("m.market.example")) {
            hideElementsByClass(webView, "uni-tabbar-bottom");
        }

        hideElementsByClass(webView, "navBar_nav_bar_left");
        // Matches only elements that carry all three classes at once.
        hideElementsByClass(webView, "van-hairline--top-bottom van-tabbar van-tabbar--fixed");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No break: after the toast the case falls through to finish, so both buttons close
            // the screen.
            case R.id.tv_right:
                WebViewUtils.showToast(this, "提交成功，感谢您的反馈！");
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the task first keeps a pending deferred pass from touching the WebView after
        // AgentWeb destroys it.
        handler.removeCallbacks(hideElementsTask);
        agentWeb.getWebLifeCycle().onDestroy();//网页生命周期管理
    }

    @Override
    public void onPause() {
        // Pauses the web content before the activity's own pause; onResume uses the reverse order.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 先交给 AgentWeb 处理按键
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
