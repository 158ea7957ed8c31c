/*
 * Tests WMDSSearchActivity's search over the bundled game list: matches per typed text, clearing
 * the input, opening a game's page, and closing.
 */
package com.belbedex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WMDSSearchActivityTest {
    WMDSSearchActivity search;

    @Before
    public void launch() throws Exception {
        // The config is stored before launch so the activity has it when it is created.
        AppHarness.storeConfig();
        search = AppHarness.launch(WMDSSearchActivity.class, new Intent());
    }

    TextView row(int position) {
        // Measures and lays out the list so the RecyclerView creates row views. The raw ints act
        // as MeasureSpecs in UNSPECIFIED mode.
        search.gameList.measure(1080, 1920);
        search.gameList.layout(0, 0, 1080, 1920);
        return (TextView) search.gameList.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void typingListsBundledGamesOnceEachAndClearingEmptiesTheList() {
        assertEquals(7, search.gamesByName.size());
        search.searchInput.setText("王者");
        assertEquals(1, search.gameAdapter.getItemCount());
        assertEquals("王者荣耀", row(0).getText().toString());
        // A term shared by a single game's name yields one row, with no duplicates.
        search.searchInput.setText("英雄");
        assertEquals(1, search.gameAdapter.getItemCount());
        search.searchInput.setText("梦幻");
        assertEquals("梦幻西游", search.gameAdapter.games.get(0).getGame_name());
        // Empty input shows no rows, not the whole list.
        search.searchInput.setText("");
        assertEquals(0, search.gameAdapter.getItemCount());
    }

    @Test
    public void tappingAGameOpensItsPage() {
        search.searchInput.setText("英雄联盟");
        row(0).performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), page.getComponent().getClassName());
        // The extras carry the game's name and the page URL taken from the stored config.
        assertEquals("英雄联盟", page.getStringExtra("title"));
        assertEquals("https://www.appvendor.example/m/game/lol.html", page.getStringExtra("url"));
    }

    @Test
    public void backButtonCloses() {
        search.backButton.performClick();
        assertTrue(search.isFinishing());
    }
}
