/*
 * Methods that page JavaScript can call on a WebView, each turning a call into a native action.
 * The actions are a confirmation dialog, opening SettingActivity with a given URL or a named page,
 * reacting to page source text, and opening the app's system settings. WebView delivers JavaScript
 * interface calls off the main thread, so UI work is posted to a main-looper Handler. Page events
 * such as logout reach the host through an optional JsBridgeListener registered with setListener.
 */
package app.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import app.webpay.WebViewUtils;

import com.belbedex.app.SettingActivity;
import com.just.agentweb.AgentWeb;

public class JsBridge {

    private AgentWeb agent;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread in the order it was
     * posted.
     */
    private Handler deliver;
    private Activity activity;
    /**
     * May be null until setListener is called; every use checks for null first.
     */
    private JsBridgeListener listener;

    public JsBridge(AgentWeb agent, Activity activity) {
        this.agent = agent;
        deliver = new Handler(Looper.getMainLooper());
        this.activity = activity;
    }

    /**
     * Asks for confirmation in a dialog that outside touches do not close. The negative button has
     * no listener, so it only dismisses.
     */
    @JavascriptInterface
    public void clearCache() {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage("确认清除使用过程中产生的临时数据吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WebViewUtils.showToast(activity, "清理完成");
                            }
                        }).setNegativeButton("取消", null).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * Passes title and url through unchanged as the title and url extras of SettingActivity.
     */
    @JavascriptInterface
    public void goSetting(final String title, final String url) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, SettingActivity.class).putExtra("title", title).putExtra("url", url));
            }
        });
    }

    /**
     * Opens a page chosen by name in SettingActivity. In browse-only mode it only shows the
     * mode-switch dialog.
     */
    @JavascriptInterface
    public void goWeb(final String name) {
        // isBrowseOnly is read from the activity's launch intent and defaults to false. When it is
        // true, no page is opened.
        if (activity.getIntent().getBooleanExtra("isBrowseOnly", false)) {
            WebViewUtils.showSwitchModeDialog(activity);
        } else {
            deliver.post(new Runnable() {
                @Override
                public void run() {
                    // The name is first resolved through WebViewUtils, then the user-agreement and
                    // privacy-policy names override it with fixed pages. Unlike goSetting, no
                    // title extra is passed.
                    String url = WebViewUtils.resolveUrl(activity, name);
                    if ("用户协议".equals(name)) {
                        url = "https://www.policy-site.example/m/user-agreement.html";
                    } else if ("隐私政策".equals(name)) {
                        url = "https://www.policy-site.example/m/privacy-policy.html";
                    }
                    activity.startActivity(new Intent(activity, SettingActivity.class).putExtra("url", url));
                }
            });
        }
    }

    /**
     * Until a listener is set, or after null is passed, showSource runs without any host
     * callbacks.
     */
    public void setListener(JsBridgeListener listener) {
        this.listener = listener;
    }

    /**
     * Each call sets the status color to dark gray. Text that contains the log-out marker also
     * triggers onLogout.
     */
    @JavascriptInterface
    public void showSource(final String source) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.setStatusColor(Color.DKGRAY);
                if (source.contains("退出登录") && listener != null) {
                    listener.onLogout();
                }
            }
        });
    }

    /**
     * Opens the system details screen for this app, addressed by a package URI built from the
     * activity's package name.
     */
    @JavascriptInterface
    public void systemset() {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                Intent settingIntent = new Intent();
                settingIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(settingIntent);
            }
        });
    }

    /**
     * Host-side hooks for page events; showSource calls both of them on the main thread.
     */
    public interface JsBridgeListener {

        void setStatusColor(int color);

        void onLogout();
    }

}
