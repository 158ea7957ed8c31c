/*
 * Pairs any payload with an expanded flag, which AbstractExpandableItemType maps to the item type.
 */
package app.ui.main;

import app.adapter.type.AbstractExpandableItemType;

public class GameItemWrapper extends AbstractExpandableItemType {
    public Object payload;
    public boolean expanded;

    public GameItemWrapper(boolean isExpand, Object data) {
        expanded = isExpand;
        payload = data;
    }
}
