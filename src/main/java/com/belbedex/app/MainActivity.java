/*
 * Hosts three tabs in a CommonTabLayout that swaps fragments inside R.id.fl: a home fragment, a
 * second tab and a web page for the 我的 entry. currentFragment mirrors the selected tab, so the
 * back key can first walk a WebFragment's history before the double-press exit check. A logout
 * extra on a new intent returns to the first tab.
 */
package com.belbedex.app;

import androidx.appcompat.app.AppCompatActivity;

import app.splash.HomeFragment;
import app.splash.SecondTabFragment;
import app.splash.TabItemEntity;
import app.splash.WebFragment;

import app.webpay.WebViewUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.yixwanmindaishou.ccg.R;

import java.util.ArrayList;

/**
 * 主界面
 */
public class MainActivity extends AppCompatActivity {

    public CommonTabLayout tabLayout;
    public TextView titleView;
    public LinearLayout titleLayout;
    public String[] tabTitles;
    /**
     * Order matters: indexes 0, 1 and 2 match the tab positions, and onNewIntent and showMineTab
     * rely on them.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    public int[] unselectedIcons = {
            R.mipmap.ic_tab1_unselect,
            R.mipmap.ic_tab2_unselect,
            R.mipmap.ic_tab3_unselect};
    public int[] selectedIcons = {
            R.mipmap.ic_tab1_select,
            R.mipmap.ic_tab2_select,
            R.mipmap.ic_tab3_select
    };
    public ArrayList<CustomTabEntity> tabEntities;
    public Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabTitles = getResources().getStringArray(R.array.tabs);
        tabEntities = new ArrayList<CustomTabEntity>();
        setContentView(R.layout.activity_main);

        tabLayout = findViewById(R.id.ctl);
        titleView = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.layout_title);



        Fragment homeFragment = new HomeFragment();
        homeFragment.setArguments(new Bundle());
        fragments.add(homeFragment);
        fragments.add(new SecondTabFragment());

        titleLayout.setVisibility(View.GONE);
        fragments.add(WebFragment.newInstance(WebViewUtils.resolveUrl(this, "我的"), false));

        // Indexes the three-entry icon arrays by title position, so R.array.tabs must not hold
        // more than three titles.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabItemEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }
        tabLayout.setTabData(tabEntities, this, R.id.fl, fragments);
        currentFragment = fragments.get(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentFragment = fragments.get(position);
            }

            @Override
            public void onTabReselect(int position) {
           // Reselecting the first tab shows a badge with 150 on it and adjusts the badge margin.
           if(position == 0){

               tabLayout.showMsg(0,150);
               tabLayout.setMsgMargin(0, 0,  -5);
            }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            boolean handled = false;
            // Only a WebFragment whose WebView has history consumes the back key, by going back;
            // every other case reaches exitApp, and the key is always reported as handled.
            if (currentFragment != null && currentFragment instanceof WebFragment) {
                WebFragment fragment = (WebFragment) currentFragment;
                handled = fragment.agentWeb.getWebCreator().getWebView().canGoBack();
                if (handled) {
                    fragment.agentWeb.getWebCreator().getWebView().goBack();
                    return true;
                }
            }
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean needLogout = intent.getBooleanExtra("logout", false);
        if (needLogout) {
            tabLayout.setCurrentTab(0);
            currentFragment = fragments.get(0);
        }
    }

    /**
     * Starts at 0, so the first back press always comes far more than 2000 ms later and only shows
     * the toast.
     */
    public long lastBackPressTime = 0;

    /**
     * Example: a press at 10,000 ms after one at 8,500 ms is 1,500 ms apart and finishes the
     * activity; a press at 11,000 ms is 2,500 ms apart, so it toasts again and becomes the new
     * reference.
     */
    public final void exitApp() {
        long currentTime = System.currentTimeMillis();

        // 两次按返回间隔小于2秒则退出，否则提示并记录时间
        if (currentTime - lastBackPressTime < 2000) {
            finish();  // 结束Activity
        } else {

            WebViewUtils.showToast(this, "再次按返回退出");
            lastBackPressTime = System.currentTimeMillis();  // 更新时间戳
        }
    }

    /**
     * Index 2 is the web fragment added third in onCreate.
     */
    public void showMineTab() {
        tabLayout.setCurrentTab(2);
        currentFragment = fragments.get(2);
    }

}
