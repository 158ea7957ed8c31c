/*
 * Adapter for lists that mix title rows with ordinary items. The constructor registers the header
 * layout under view type -99. Title rows are bound here, and every other row goes to the base
 * multi-item binding. Title binding casts the item to GameItemWrapper and the adapter to
 * GameHeaderAdapter.
 */
package app.webpay.multitype;

import app.webpay.util.adapter.multitype.type.ListItem;
import app.ui.main.GameHeaderAdapter;
import app.ui.main.GameItemWrapper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yixwanmindaishou.ccg.R;

import java.util.List;

public abstract class TitleItemAdapter<T extends ListItem, VH extends BaseViewHolder> extends BaseMultiItemAdapter<T, VH> {
    public final int headerLayoutId;

    public TitleItemAdapter(int headerLayoutId) {
        // The adapter starts without data; items are supplied after construction.
        super(null);
        this.headerLayoutId = headerLayoutId;
        // -99 is the view type of the title rows
        viewTypeLayouts.getValue().put(-99, headerLayoutId);
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        // A title row shows the wrapper's String payload in tv_title. A payload equal to the first
        // entry of titles is shown as 热门 instead. A null item or a non-String payload leaves the
        // row's views unchanged.
        if (vh.getItemViewType() == -99) {
            ListItem listItem = (ListItem) getItem(i);
            GameHeaderAdapter gameHeaderAdapter = (GameHeaderAdapter) this;
            GameItemWrapper gameItemWrapper = (GameItemWrapper) listItem;
            if (gameItemWrapper != null) {
                Object payload = gameItemWrapper.payload;
                if (payload instanceof String) {
                    if (gameHeaderAdapter.titles[0].equals(payload)) {
                        payload = "热门";
                    }
                    vh.setText(R.id.tv_title, (String) payload);
                    return;
                }
                return;
            }
            return;
        }
        super.onBindViewHolder(vh, i);
    }

    @Override
    public void onBindViewHolder(VH vh, int i, List<Object> list) {
        // An empty payload list means a full rebind, so it goes through the two-argument bind and
        // title rows are handled there.
        if (list.isEmpty()) {
            onBindViewHolder(vh, i);
        } else if (vh.getItemViewType() == -99) {
            // title rows have nothing to update for partial binds
            ListItem listItem = (ListItem) getItem(i);
        } else {
            super.onBindViewHolder(vh, i, list);
        }
    }

    @Override
    public boolean isFixedViewType(int i) {
        return super.isFixedViewType(i) || i == -99;
    }
}
