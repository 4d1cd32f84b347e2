package com.quanevan.tyty.inst.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects handed from one screen to the next in memory, by key (the daily task a task screen
 * opens, for example). A value stays until it is replaced.
 */
public class ObjectCache {

    private static final ObjectCache instance = new ObjectCache();

    private final Map<String, Object> values = new HashMap<>();

    public static ObjectCache getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }
}
