package com.quanevan.tyty.common.model.user;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory data kept for one user id; a new login or user id starts an empty cache.
 */
public class UserDataCache {
    public final String userId;
    private final Map<String, Object> values = new HashMap<>();

    public UserDataCache(String userId) {
        this.userId = userId;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
