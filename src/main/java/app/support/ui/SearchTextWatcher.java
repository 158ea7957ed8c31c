/*
 * Filters the search activity's games as the text changes. Only afterTextChanged acts: it scans
 * the values of gamesByName and hands the matches to gameAdapter, which redraws its rows.
 */
package app.support.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.belbedex.app.WMDSGameInfo;
import com.belbedex.app.WMDSSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the games whose name contains the typed text; empty text lists none.
 */
public class SearchTextWatcher implements TextWatcher {
    public final WMDSSearchActivity activity;

    public SearchTextWatcher(WMDSSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        List<WMDSGameInfo> matches = new ArrayList<>();
        // Skipping the scan leaves the list empty, so clearing the box clears the results instead
        // of listing every game.
        if (!text.isEmpty()) {
            for (WMDSGameInfo game : activity.gamesByName.values()) {
                // contains matches anywhere in the name and is case-sensitive. For example, typing
                // "ab" finds "xaby" but not "XABY".
                if (game.getGame_name().contains(text)) {
                    matches.add(game);
                }
            }
        }
        activity.gameAdapter.setGames(matches);
    }
}
