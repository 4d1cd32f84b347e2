package com.quanevan.tyty.common.model.photoshow;

/* generated-by-core */
public enum ePhotoShowAudioType {
    NONE;
}
