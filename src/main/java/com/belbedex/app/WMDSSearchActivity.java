/*
 * Builds an in-memory index of games from three bundled JSON assets and shows a search field over
 * a RecyclerView. Typing goes to SearchTextWatcher and item taps go to GameItemClickListener. Both
 * are given this activity, whose map and adapter are public fields.
 */
package com.belbedex.app;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.webpay.WebViewUtils;
import app.support.ui.GameItemClickListener;
import app.support.ui.GameSearchAdapter;
import app.support.ui.SearchTextWatcher;
import app.support.ui.util.GsonUtils;

import com.yixwanmindaishou.ccg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMDSSearchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Keyed by game name, so a name seen again replaces the earlier entry. Because the assets are
     * read in the order below, an entry in wmds_pc.json wins over the same name in wmds_all.json.
     */
    public Map<String, WMDSGameInfo> gamesByName = new HashMap<>();
    public EditText searchInput;

    public ImageView backButton;
    public GameSearchAdapter gameAdapter;
    public RecyclerView gameList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_wmds);

        searchInput = findViewById(R.id.et_search);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        gameList = findViewById(R.id.rv);
        gameAdapter = new GameSearchAdapter();
        gameList.setAdapter(gameAdapter);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        gameAdapter.itemClickListener = new GameItemClickListener(this);

        ArrayList<String> assets = new ArrayList<>();
        assets.add("wmds_all.json");
        assets.add("wmds_h5.json");
        assets.add("wmds_pc.json");
        for (String asset : assets) {
            // Each asset holds a list of groups, and each group's sort list holds the games added
            // to the map.
            List<WMDSGameList> gameLists = (List<WMDSGameList>) GsonUtils.fromJson(WebViewUtils.readAssetText(this, asset), new TypeToken<List<WMDSGameList>>() {
            }.getType());
            for (WMDSGameList group : gameLists) {
                for (WMDSGameInfo game : group.getSort_list()) {
                    gamesByName.put(game.getGame_name(), game);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, and a tap on it closes the screen.
        switch (v.getId()) {
            case R.id.btn_back: {
                finish();
            }
            break;
        }
    }

}
