package com.quanevan.tyty.inst.ui.photoshow;

import com.quanevan.service.common.model.eContentType;

/**
 * The photo show of the book on screen: which content it is bound to, and whether it is active
 * (playing along with the book).
 */
public class PhotoShowHelper {
    private String contentId;
    private eContentType contentType;
    private boolean active;

    public void bind(String contentId, eContentType contentType) {
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
