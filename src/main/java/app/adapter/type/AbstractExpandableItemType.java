/*
 * Derives the item type from the expanded flag: -99 when expanded and -100 when collapsed.
 */
package app.adapter.type;

import app.ui.main.GameItemWrapper;

/**
 * {@link ExpandableItemType} 抽象类
 */
public abstract class AbstractExpandableItemType implements ExpandableItemType {

    @Override
    public int getItemType() {
        // Casts to GameItemWrapper, so any other implementor throws ClassCastException here.
        return ((GameItemWrapper) this).expanded ? -99 : -100;
    }

}
