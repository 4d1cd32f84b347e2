package com.quanevan.tyty.common.model.photoshow;

/**
 * How a photo show is recorded.
 */
public enum ePhotoShowRecordMode {
    NONE;
}
