/*
 * A plain holder whose field name matches the JSON key, so a parser that maps fields by name can
 * fill it.
 */
package com.belbedex.app;

/**
 * One game in the bundled wmds_*.json lists.
 */
public class WMDSGameInfo {
    public String game_name;

    public String getGame_name() {
        return game_name;
    }
}
