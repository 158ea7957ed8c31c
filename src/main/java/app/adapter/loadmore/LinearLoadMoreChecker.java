/*
 * A Runnable that checks the current layout of a linear list and turns on the shared module's
 * autoLoadMore when the items do not all fit completely on screen. It never clears the flag. It
 * leaves the flag unchanged only when the first and last adapter items are both completely
 * visible.
 */
package app.adapter.loadmore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public final class LinearLoadMoreChecker implements Runnable {

    public final LoadMoreModule module;
    public final RecyclerView.LayoutManager manager;

    @Override
    public final void run() {
        final LinearLayoutManager manager = (LinearLayoutManager) this.manager;
        boolean first;
        // Scans children from the last toward the first for one that is completely visible. No
        // such child gives -1.
        View lastVisiblePositionView = manager.findOneVisibleChild(manager.getChildCount() - 1, -1, true, false);
        int lastVisiblePosition = lastVisiblePositionView == null ? -1 : manager.getPosition(lastVisiblePositionView);
        // Example: with 10 items, if positions 9 and 0 are both fully shown, the flag is
        // unchanged; if the first fully shown position is 3, the flag is set. An empty list gives
        // -1 + 1 == 0 and a first position of -1, so the flag is set.
        if (lastVisiblePosition + 1 == module.adapter.getItemCount()) {
            View view = manager.findOneVisibleChild(0, manager.getChildCount(), true, false);
            int firstPosition = view != null ? manager.getPosition(view) : -1;
            first = firstPosition != 0;
        } else {
            first = true;
        }
        if (first) module.autoLoadMore = true;
    }

    public LinearLoadMoreChecker(LoadMoreModule module, RecyclerView.LayoutManager manager) {
        this.module = module;
        this.manager = manager;
    }

}
