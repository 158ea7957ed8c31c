/*
 * States of the load-more process. LoadMoreClickListener acts only on Fail and Complete.
 */
package app.adapter.provider;

public enum LoadState {
    Complete, Loading, Fail, End
}
