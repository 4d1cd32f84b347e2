package com.quanevan.tyty.common.model.photoshow;

/**
 * ePhotoShowRecordMode: written from the members its callers use (generated-by-core).
 */
public enum ePhotoShowRecordMode {
    NONE;
}
