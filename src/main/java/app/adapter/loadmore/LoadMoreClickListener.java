package app.adapter.loadmore;

import android.view.View;

import app.adapter.provider.LoadState;

public final class LoadMoreClickListener implements View.OnClickListener {

    public final LoadMoreModule module;

    @Override
    public final void onClick(View view) {
        final LoadMoreModule this_ = module;
        // Only Fail and Complete start a load; clicks while Loading or at End do nothing.
        if (this_.loadState == LoadState.Fail) {
            this_.triggerLoadMore();
        } else if (this_.loadState == LoadState.Complete) {
            this_.triggerLoadMore();
        }
    }

    public LoadMoreClickListener(LoadMoreModule module) {
        this.module = module;
    }

}
