package com.quanevan.tyty.common.model.cache.store;

/* generated-by-core */
public class DiskCache {
    public DiskCache() {
    }
}
