package com.quanevan.tyty.common.model.audioplayer.helper;

/* generated-by-core */
public class AudioPlayerHelper {
    public AudioPlayerHelper(Object a0, Object a1) {
    }
    public Object pageGroup;
    public void setPageGroup(Object a0) {
        this.pageGroup = a0;
    }
}
