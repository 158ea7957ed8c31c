/*
 * Splash screen that downloads a remote config text in the background, shows a policy dialog, and
 * runs a countdown before opening MainActivity. fetchConfig stores the text in the "config"
 * preferences and records the outcome in fetchStatus. On failure it retries every second through
 * the shared handler. The countdown's end and a tap on it both go through proceedToMain, which
 * continues only once fetchStatus reads OK. The static helpers read the activity's public fields,
 * so they need onCreate to have set countdownView and prefs first.
 */
package com.belbedex.app;

import androidx.appcompat.app.AppCompatActivity;

import com.permissionx.guolindev.request.PermissionBuilder;
import com.permissionx.guolindev.request.RequestBackgroundLocationPermission;
import com.permissionx.guolindev.request.RequestNormalPermissions;
import app.splash.CountdownFinishListener;
import app.support.ui.ExitClickListener;
import app.ui.main.SavePermissionsCallback;
import app.support.ui.PermissionGrantedCallback;
import app.ui.main.PolicyResultCallback;
import app.ui.main.PolicyDialogHelper;
import app.splash.SplashActivityHolder;
import app.splash.SplashPermissionRequest;
import app.support.ui.util.GsonUtils;
import app.webpay.WebViewUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.yixwanmindaishou.ccg.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

public class SplashActivity extends AppCompatActivity {

    public LinearLayout zuhaoyoubaLayout, zuhaowanleLayout, loadingLayout;
    public CountdownView countdownView;
    public ProgressBar progressBar;
    public SharedPreferences prefs;
    /**
     * Created with the activity on the main thread, so it posts to the main looper; the fetch
     * retries are scheduled on it.
     */
    public Handler handler = new Handler();
    public String agreementText = "进入应用前，你先需同意《服务协议》和《隐私政策》，否则将退出应用。";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ruleContent = getString(R.string.rule_content);

        // The request starts before the layout is inflated, so it runs while the splash is shown;
        // fetchStatus stays null until a callback sets it.
        fetchConfig();

        setContentView(R.layout.activity_splash);

        zuhaoyoubaLayout = findViewById(R.id.layout_Zuhaoyouba);
        zuhaowanleLayout = findViewById(R.id.layout_Zuhaowanle);

        String appName = getString(R.string.app_name);
        // Both format arguments are the app name, so each of the template's first two placeholders
        // receives it.
        ruleContent = String.format(ruleContent, appName, appName);
        // The same file that fetchConfig writes "url" to; requestPermissions reads saved
        // permission names from it.
        prefs = getSharedPreferences("config", MODE_PRIVATE);

        countdownView = findViewById(R.id.countDownView);
        loadingLayout = findViewById(R.id.layout_loading);
        progressBar = findViewById(R.id.pb);

        countdownView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        // The countdown's end and a tap on it share proceedToMain, so skipping early passes the
        // same fetch check.
        countdownView.setOnFinishAction(new CountdownFinishListener() {
            @Override
            public void onFinish() {
                proceedToMain(SplashActivity.this);
            }
        });

        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceedToMain(SplashActivity.this);
            }
        });

        PolicyDialogHelper.getInstance().showPolicyDialog(this, getString(R.string.rule_title), ruleContent, R.color.link, "暂不同意", "同意并接受", new PolicyResultCallback(this));
    }

    /**
     * Null while the fetch is pending, "OK" after a stored response, or an exception message after
     * a failure.
     */
    public String fetchStatus;

    public String ruleContent;

    public final void fetchConfig() {
        OkHttpUtils.get()
                .url("https://www.appvendor.example/m/config.txt")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error message makes fetchStatus non-empty, so a tap before the retry
                        // succeeds shows the exit dialog. removeCallbacks keeps at most one retry
                        // pending, and retries repeat every second until the screen is destroyed.
                        fetchStatus = e.getMessage();
                        handler.removeCallbacks(fetchRunnable);
                        handler.postDelayed(fetchRunnable, 1000);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String data = response;
                            // 按GBK重新解码响应文本；已含非Latin字符的文本已按其字符集解码，保持原样
                            if (StandardCharsets.ISO_8859_1.newEncoder().canEncode(data)) {
                                // For example, a GBK body read as Latin-1 turns each Chinese
                                // character into two chars; getBytes returns those two bytes, and
                                // the GBK decode joins them back into one character.
                                data = new String(data.getBytes("ISO-8859-1"), "GBK");
                            }

                            // apply queues the write without blocking; the text goes under "url"
                            // in the same file as prefs.
                            SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
                            editor.putString("url", data);
                            editor.apply();

                            fetchStatus = "OK";
                        }
                        catch (Exception e) {
                            // A failure while decoding or storing is handled like a network error:
                            // the message is recorded and the one-second retry is rescheduled.
                            e.printStackTrace();
                            fetchStatus = e.getMessage();
                            handler.removeCallbacks(fetchRunnable);
                            handler.postDelayed(fetchRunnable, 1000);
                        }
                    }
                });
    }

    public Runnable fetchRunnable = new Runnable() {
        @Override
        public void run() {
            // A retry that fires after the screen is destroyed would otherwise start a new fetch
            // for a finished screen.
            if (!isDestroyed()) {
                fetchConfig();
            }
        }
    };

    public static void startCountdown(final SplashActivity splashActivity) {
        CountdownView countdownView = splashActivity.countdownView;
        // Splits the countdown into totalTime / updateTime ticks and the circle into equal steps;
        // for example, 3000 and 50 give 60 ticks of 6 degrees each, and tickCount is set inside
        // the expression.
        countdownView.degreesPerStep = 360 / (countdownView.tickCount = countdownView.totalTime / countdownView.updateTime);
        // The first tick, message 10, goes to the view's own handler one updateTime later;
        // onDestroy clears that handler.
        countdownView.handler.sendEmptyMessageDelayed(10, countdownView.updateTime);
    }

    public static void requestPermissions(final SplashActivity splashActivity) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.INTERNET);
        String permStr = splashActivity.prefs.getString("permissions", "");
        // A missing or empty entry gives an empty list, so nothing is removed from the list of
        // permissions to request.
        List<String> permArr = TextUtils.isEmpty(permStr) ? new ArrayList<String>() : (List<String>) GsonUtils.fromJson(permStr, new SplashPermissionRequest(splashActivity).getType());
        for (String p : permArr) permissions.remove(p);
        Set<String> permissionSet = new HashSet<>(permissions);

        Set<String> manuallyGrantedPermissions = new HashSet<>();
        boolean enableBackgroundLocation = false;
        // On Android 11 and up with a target of 11 or higher, background location moves to a
        // separate request. Below Android 10 it is left out and marked as not requested. Otherwise
        // it stays with the normal permissions.
        if (permissionSet.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            int version = Build.VERSION.SDK_INT;
            int targetSdkVersion = splashActivity.getApplicationInfo().targetSdkVersion;
            if (version >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
                enableBackgroundLocation = true;
                permissionSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            } else if (version < Build.VERSION_CODES.Q) {
                permissionSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                manuallyGrantedPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
        }

        PermissionBuilder request = new PermissionBuilder(splashActivity, null, permissionSet, enableBackgroundLocation ? Collections.singleton(Manifest.permission.ACCESS_BACKGROUND_LOCATION) : new HashSet<String>());
        request.permissionsWontRequest = manuallyGrantedPermissions;
        request.explainReasonCallback = new SavePermissionsCallback(splashActivity);
        request.requestCallback = new PermissionGrantedCallback(splashActivity);
        request.forwardToSettingsCallback = new SplashActivityHolder(splashActivity);
        // Normal permissions are requested first; the background-location step is linked as next,
        // so it runs after them.
        RequestNormalPermissions normalPermissions = new RequestNormalPermissions(request);
        normalPermissions.next = new RequestBackgroundLocationPermission(request);
        normalPermissions.request();
    }

    public static void proceedToMain(final SplashActivity splashActivity) {
        // A pending fetch, or a failure whose exception had a null message, only shows a toast, so
        // the user can tap again later.
        if (TextUtils.isEmpty(splashActivity.fetchStatus)) {
            WebViewUtils.showToast(splashActivity, "正在加载数据，请稍候...");
            return;
        } else if (!"ok".equalsIgnoreCase(splashActivity.fetchStatus)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(splashActivity);
            dialogBuilder.setTitle("提示");
            dialogBuilder.setMessage("获取数据异常：" + splashActivity.fetchStatus);
            dialogBuilder.setPositiveButton("退出", new ExitClickListener(splashActivity));
            Dialog dlg = dialogBuilder.create();
            dlg.setCancelable(false);
            dlg.show();
            return;
        }

        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // here.
        splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
        splashActivity.finish();
    }

    /**
     * SettingActivity gets the page title and address in the "title" and "url" extras;
     * openPrivacyPolicy does the same for the other page.
     */
    public static void openUserAgreement(final SplashActivity splashActivity) {
        splashActivity.startActivity(new Intent(splashActivity, SettingActivity.class)
                .putExtra("title", "服务协议")
                .putExtra("url", "https://www.appvendor.example/m/agreement.html"));
    }

    public static void openPrivacyPolicy(final SplashActivity splashActivity) {
        splashActivity.startActivity(new Intent(splashActivity, SettingActivity.class)
                .putExtra("title", "隐私政策")
                .putExtra("url", "https://www.appvendor.example/m/privacy.html"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending retry and countdown ticks so neither runs against a destroyed
        // activity; a fetch still in flight posts no further retry.
        handler.removeCallbacks(fetchRunnable);
        countdownView.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Left empty so Back cannot close the splash.
     */
    @Override
    public void onBackPressed() {
    }

}
