/*
 * Turns a tapped search row into a SettingActivity launch. It reads the game from the row's tag
 * and uses the game's name both as the title extra and as the key passed to
 * WebViewUtils.resolveUrl.
 */
package app.support.ui;

import android.content.Intent;
import android.view.View;

import app.webpay.WebViewUtils;

import com.belbedex.app.SettingActivity;
import com.belbedex.app.WMDSGameInfo;
import com.belbedex.app.WMDSSearchActivity;

/**
 * A tapped game opens the page that the config names under it, titled with its name.
 */
public class GameItemClickListener implements View.OnClickListener {
    public final WMDSSearchActivity activity;

    public GameItemClickListener(WMDSSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cast depends on GameSearchAdapter having set a WMDSGameInfo as the row's tag; a tag
        // of any other type throws ClassCastException.
        String name = ((WMDSGameInfo) v.getTag()).getGame_name();
        activity.startActivity(new Intent(activity, SettingActivity.class)
                .putExtra("title", name)
                .putExtra("url", WebViewUtils.resolveUrl(activity, name)));
    }
}
