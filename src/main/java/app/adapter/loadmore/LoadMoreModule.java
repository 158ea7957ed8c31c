/*
 * Shared mutable load-more state: the owning adapter, the current LoadState, the enable and
 * auto-load flags, and the footer view provider.
 */
package app.adapter.loadmore;

import app.adapter.provider.LoadMoreViewProvider;
import app.adapter.provider.LoadState;
import app.webpay.multitype.BaseItemAdapter;

public class LoadMoreModule {

    public BaseItemAdapter<?, ?> adapter;

    public LoadState loadState;

    public boolean loadMoreEnabled;

    /**
     * Set to true by both layout checkers; nothing shown here sets it back to false.
     */
    public boolean autoLoadMore;

    public LoadMoreViewProvider loadMoreView;

    public final void triggerLoadMore() {
        // 调用时总是抛出 NullPointerException
        throw null;
    }

}
