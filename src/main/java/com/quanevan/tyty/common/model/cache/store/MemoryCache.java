package com.quanevan.tyty.common.model.cache.store;

/* generated-by-core */
public class MemoryCache {
    public MemoryCache() {
    }
}
