package com.quanevan.tyty.common.model.bookview;

/**
 * ePlayerStatus: written from the members its callers use (generated-by-core).
 */
public enum ePlayerStatus {
    Playing;
}
