package app.webpay.multitype;

import android.view.View;

import app.adapter.listener.OnItemClickListener;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class ItemClickListener implements View.OnClickListener {
    public final BaseViewHolder viewHolder;
    public final BaseItemAdapter adapter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseViewHolder baseViewHolder = this.viewHolder;
        BaseItemAdapter baseItemAdapter = this.adapter;
        int bindingAdapterPosition = baseViewHolder.getBindingAdapterPosition();
        // -1 (NO_POSITION) means the holder is being removed or not yet laid out; such clicks are
        // dropped.
        if (bindingAdapterPosition != -1) {
            OnItemClickListener onItemClickListener = baseItemAdapter.onItemClickListener;
            if (onItemClickListener != null) {
                // Reports a child click, not an item click; nothing happens when no listener is
                // set.
                onItemClickListener.onItemChildClick(baseItemAdapter, view, bindingAdapterPosition);
            }
        }
    }

    public ItemClickListener(BaseViewHolder viewHolder, BaseItemAdapter adapter) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }
}
