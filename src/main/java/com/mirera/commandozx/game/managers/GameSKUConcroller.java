/*
 * Lazily created process-wide registry that stores GameSkuData by its name, so later lookups by
 * that name return the most recently added entry.
 */
package com.mirera.commandozx.game.managers;

import com.mirera.commandozx.GameSkuData;

import java.util.HashMap;
import java.util.Map;

public class GameSKUConcroller {
    private static final String TAG = GameSKUConcroller.class.getName();
    private static GameSKUConcroller instance = null;

    private Map<String, GameSkuData> map = new HashMap<>();

    public static GameSKUConcroller getInstance() {
        if (instance == null) {
            instance = new GameSKUConcroller();
        }
        return instance;
    }

    /**
     * Null data is skipped, and a second item with the same name replaces the first.
     */
    public void addSku(GameSkuData data) {
        if (data != null) {
            map.put(data.getName(), data);
        }
    }

    /**
     * Returns null for any name that was never added.
     */
    public GameSkuData getSkuData(String nameId) {
        return map.get(nameId);
    }
}
