package app.adapter.type;

/**
 * The returned value is the item's type; expandable wrappers return -99 or -100.
 */
public interface ItemType {

    /**
     * 获取 item 类型
     * @return item 类型
     */
    int getItemType();

}
