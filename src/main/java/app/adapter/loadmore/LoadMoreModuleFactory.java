/*
 * Creates the LoadMoreModule for the given BaseItemAdapter.
 */
package app.adapter.loadmore;

import app.webpay.multitype.BaseItemAdapter;

public interface LoadMoreModuleFactory {

    LoadMoreModule createLoadMoreModule(BaseItemAdapter<?, ?> baseItemAdapter);

}
