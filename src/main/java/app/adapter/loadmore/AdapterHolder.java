/*
 * Mutable holder exposing one ItemAdapter through a public field.
 */
package app.adapter.loadmore;

import lib.recycler.helper.ItemAdapter;

public class AdapterHolder {

    public ItemAdapter adapter;

}
