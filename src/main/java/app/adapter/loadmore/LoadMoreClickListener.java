/*
 * Click handler for the load-more view that calls the module's triggerLoadMore only in the Fail or
 * Complete state. Clicks in Loading, End or a null state do nothing, since the state is compared
 * with ==.
 */
package app.adapter.loadmore;

import android.view.View;

import app.adapter.provider.LoadState;

public final class LoadMoreClickListener implements View.OnClickListener {

    public final LoadMoreModule module;

    @Override
    public final void onClick(View view) {
        if (module.loadState == LoadState.Fail) {
            module.triggerLoadMore();
        } else if (module.loadState == LoadState.Complete) {
            module.triggerLoadMore();
        }
    }

    public LoadMoreClickListener(LoadMoreModule module) {
        this.module = module;
    }

}
