package com.quanevan.tyty.common.model.photoshow;

/**
 * The kind of audio of a photo show.
 */
public enum ePhotoShowAudioType {
    NONE;
}
