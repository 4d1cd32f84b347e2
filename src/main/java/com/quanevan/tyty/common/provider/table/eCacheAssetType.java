package com.quanevan.tyty.common.provider.table;

/**
 * eCacheAssetType: written from the members its callers use (generated-by-core).
 */
public enum eCacheAssetType {
    LessonVideo;
}
