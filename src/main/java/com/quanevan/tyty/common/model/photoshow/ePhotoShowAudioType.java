package com.quanevan.tyty.common.model.photoshow;

/**
 * ePhotoShowAudioType: written from the members its callers use (generated-by-core).
 */
public enum ePhotoShowAudioType {
    NONE;
}
