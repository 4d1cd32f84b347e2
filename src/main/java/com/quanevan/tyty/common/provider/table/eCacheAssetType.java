package com.quanevan.tyty.common.provider.table;

/**
 * The kind of an asset kept in the cache.
 */
public enum eCacheAssetType {
    LessonVideo;
}
