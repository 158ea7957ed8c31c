/*
 * Click listener tied to one view holder that forwards a click on a view inside a row to the
 * adapter's item listener. The row position is read at click time rather than when the listener is
 * attached, so it stays correct after items move.
 */
package app.webpay.multitype;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.listener.OnItemClickListener;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class ItemClickListener implements View.OnClickListener {
    public final BaseViewHolder viewHolder;
    public final BaseItemAdapter adapter;

    @Override
    public final void onClick(View view) {
        int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
        // NO_POSITION means the holder is being removed or not yet laid out; such clicks are
        // dropped.
        if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
            OnItemClickListener onItemClickListener = adapter.onItemClickListener;
            if (onItemClickListener != null) {
                // The clicked child view is passed along. A click is ignored when the adapter has
                // no listener set.
                onItemClickListener.onItemChildClick(adapter, view, bindingAdapterPosition);
            }
        }
    }

    public ItemClickListener(BaseViewHolder viewHolder, BaseItemAdapter adapter) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }
}
