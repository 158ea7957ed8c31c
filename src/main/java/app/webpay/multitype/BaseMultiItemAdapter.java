/*
 * Base for adapters whose rows use several layouts. Each item reports its own view type, and a
 * holder is built by inflating the layout registered for that type in a lazily created
 * type-to-layout map. Every view type must be put in that map before rows of that type are
 * created.
 */
package app.webpay.multitype;

import app.webpay.WebViewUtils;
import app.webpay.util.adapter.multitype.type.MultiItemType;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class BaseMultiItemAdapter<T extends MultiItemType, VH extends BaseViewHolder> extends BaseItemAdapter<T, VH> {
    // maps a view type to its layout resource id
    public final Lazy<SparseIntArray> viewTypeLayouts;

    public BaseMultiItemAdapter(List<T> list) {
        // Layout id 0 goes to the base class because layouts come per type from viewTypeLayouts.
        super(0, list);
        this.viewTypeLayouts = LazyKt.lazy(() -> new SparseIntArray());
    }

    @Override
    public int getDefItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public VH onCreateDefViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutResId = this.viewTypeLayouts.getValue().get(viewType);
        // SparseIntArray.get returns 0 for a key that was never put, so 0 means the type has no
        // layout registered.
        if (layoutResId == 0) {
            throw new IllegalArgumentException("ViewType: " + viewType + " found layoutResId，please use addItemType() first!");
        }
        return createBaseViewHolder(WebViewUtils.inflateLayout(viewGroup, layoutResId));
    }
}
