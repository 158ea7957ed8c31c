/*
 * An empty load-more configuration type that declares no fields or methods.
 */
package app.adapter.loadmore;

public class LoadMoreConfig {

}
