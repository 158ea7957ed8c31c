/*
 * Subclasses build the load-more view in onCreateView and update it through a holder for each
 * LoadState in convert.
 */
package app.adapter.provider;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 加载更多视图提供者
 */
public abstract class LoadMoreViewProvider {

    public abstract View onCreateView(ViewGroup parent);

    public abstract void convert(BaseViewHolder holder, LoadState loadState);

}
