/*
 * A Runnable that finds the highest completely visible adapter position across all spans of a
 * staggered grid. It turns on the module's autoLoadMore when that position is not the last item.
 * It reads the layout manager's span fields directly and never clears the flag.
 */
package app.adapter.loadmore;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class StaggeredLoadMoreChecker implements Runnable {

    public final RecyclerView.LayoutManager manager;
    public final LoadMoreModule module;

    @Override
    public final void run() {
        StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) manager;
        // One slot per span. Each slot ends up holding that span's last completely visible
        // position, or -1 when the span shows none.
        int[] lastPositions = new int[staggeredManager.mSpanCount];
        if (lastPositions.length < staggeredManager.mSpanCount) {
            throw new IllegalArgumentException("Provided int[]'s size must be more than or equal to span count. Expected:"
                    + staggeredManager.mSpanCount + ", array size:" + lastPositions.length);
        }
        for (int i = lastPositions.length - 1; i >= 0; i--) {
            StaggeredGridLayoutManager.Span span = staggeredManager.mSpans[i];
            // The end that counts as last depends on mReverseLayout: the span's view list is
            // scanned backward from its end normally, and forward from its start when reversed.
            lastPositions[i] = span.findOnePartiallyOrCompletelyVisibleChild(staggeredManager.mReverseLayout ? 0 : span.mViews.size() - 1,
                    staggeredManager.mReverseLayout
                    ? span.mViews.size()
                    : -1, true, true, false);
        }
        // Takes the maximum over all spans. Example: spans holding {7, 9} give 9; with 10 items, 9
        // + 1 == 10 leaves the flag untouched, while with 20 items the flag is set. If every span
        // is empty the result is -1, which sets the flag unless the adapter has no items.
        int target = -1;
        for (int value : lastPositions) {
            if (value > target) target = value;
        }
        if (target + 1 != module.adapter.getItemCount()) module.autoLoadMore = true;
    }

    public StaggeredLoadMoreChecker(RecyclerView.LayoutManager manager, LoadMoreModule module) {
        this.manager = manager;
        this.module = module;
    }

}
