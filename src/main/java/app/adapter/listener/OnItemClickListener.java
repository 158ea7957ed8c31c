/*
 * Callback for a click on a child view inside an adapter item, with that item's position.
 */
package app.adapter.listener;

import android.view.View;

import app.webpay.multitype.BaseItemAdapter;

public interface OnItemClickListener {

    void onItemChildClick(BaseItemAdapter<?, ?> adapter, View view, int position);

}
