package com.quanevan.tyty.common.model.cache.store;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept in memory for the life of the process, by key.
 */
public class MemoryCache {
    private final Map<String, Object> values = new HashMap<>();

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
