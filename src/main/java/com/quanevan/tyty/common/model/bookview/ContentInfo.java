/*
 * Holds an enabled flag and, optionally, a content type and id; there are no setters, so values
 * are fixed at construction, and the one-argument constructor leaves type and id null.
 */
package com.quanevan.tyty.common.model.bookview;

import com.quanevan.service.common.model.eContentType;

public class ContentInfo {

    private boolean enabled;
    private eContentType contentType;
    private String contentId;

    public ContentInfo(boolean enabled) {
        this.enabled = enabled;
    }

    public ContentInfo(boolean enabled, eContentType type, String id) {
        this.enabled = enabled;
        this.contentType = type;
        this.contentId = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public eContentType getContentType() {
        return contentType;
    }

    public String getContentId() {
        return contentId;
    }
}
