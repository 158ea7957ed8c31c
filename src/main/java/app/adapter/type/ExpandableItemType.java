/*
 * Marker subtype of ItemType for expandable items; it adds no methods.
 */
package app.adapter.type;

public interface ExpandableItemType extends ItemType {

}
