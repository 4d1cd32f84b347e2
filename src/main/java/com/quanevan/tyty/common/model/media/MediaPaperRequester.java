package com.quanevan.tyty.common.model.media;

/**
 * MediaPaperRequester: written from the members its callers use (generated-by-core).
 */
public class MediaPaperRequester {
    public Object bookType;

    public static com.quanevan.tyty.common.model.PagedRequester<com.quanevan.service.social.model.Paper> create(Object a0, Object a1, Object a2, Object a3) {
        return null;
    }

    public void setBookType(Object a0) {
        this.bookType = a0;
    }
}
