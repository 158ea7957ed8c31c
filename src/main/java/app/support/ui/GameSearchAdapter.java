/*
 * Shows each game as one text row. setGames replaces the whole list and redraws every row. Each
 * bound row carries its game as its tag and shares the single itemClickListener.
 */
package app.support.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.webpay.WebViewUtils;

import com.belbedex.app.WMDSGameInfo;
import com.yixwanmindaishou.ccg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The matched games, by name. A row's tag is its game, for itemClickListener.
 */
public class GameSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount works before setGames is called. setGames keeps the
     * caller's list itself rather than a copy.
     */
    public List<WMDSGameInfo> games = new ArrayList<>();
    public View.OnClickListener itemClickListener;

    public void setGames(List<WMDSGameInfo> games) {
        this.games = games;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_game must be a TextView, because onBindViewHolder casts itemView to
        // one.
        return new RecyclerView.ViewHolder(WebViewUtils.inflateLayout(parent, R.layout.item_game)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WMDSGameInfo game = games.get(position);
        ((TextView) holder.itemView).setText(game.getGame_name());
        holder.itemView.setTag(game);
        // The listener is set on every bind, so a listener assigned after rows are shown reaches
        // them the next time they are bound.
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }
}
