package com.quanevan.tyty.common.model.audioplayer.helper;

/**
 * AudioPlayerHelper: written from the members its callers use (generated-by-core).
 */
public class AudioPlayerHelper {
    public AudioPlayerHelper(Object a0, com.quanevan.tyty.common.model.audioplayer.IndexListener a1) {
    }

    public Object pageGroup;

    public void setPageGroup(Object a0) {
        this.pageGroup = a0;
    }
}
