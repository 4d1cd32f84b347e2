package com.quanevan.tyty.common.model.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept for the current login session; cleared on logout.
 */
public class SessionCache {
    private final Map<String, Object> values = new HashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void clear() {
        values.clear();
    }
}
