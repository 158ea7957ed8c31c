/*
 * Holds one group's games under sort_list, named after its JSON key; the field stays null unless
 * something sets it.
 */
package com.belbedex.app;

import java.util.List;

/**
 * One group of games in the bundled wmds_*.json lists.
 */
public class WMDSGameList {
    public List<WMDSGameInfo> sort_list;

    public List<WMDSGameInfo> getSort_list() {
        return sort_list;
    }
}
