/*
 * Builds an AdapterHolder for a given BaseItemAdapter.
 */
package app.adapter.loadmore;

import app.webpay.multitype.BaseItemAdapter;

public interface AdapterHolderFactory {

    AdapterHolder createAdapterHolder(BaseItemAdapter<?, ?> baseItemAdapter);

}
