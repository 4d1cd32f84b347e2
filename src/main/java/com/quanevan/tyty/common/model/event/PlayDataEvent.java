package com.quanevan.tyty.common.model.event;

/**
 * PlayDataEvent: written from the members its callers use (generated-by-core).
 */
public class PlayDataEvent {
    public String contentId;
    public com.quanevan.service.common.model.eContentType contentType;
    public Object data;
}
