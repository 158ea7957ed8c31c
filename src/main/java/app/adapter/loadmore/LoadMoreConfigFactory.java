/*
 * Creates a LoadMoreConfig for the given BaseItemAdapter.
 */
package app.adapter.loadmore;

import app.webpay.multitype.BaseItemAdapter;

public interface LoadMoreConfigFactory {

    LoadMoreConfig createLoadMoreConfig(BaseItemAdapter<?, ?> baseItemAdapter);

}
