package com.quanevan.tyty.common.model.events;

/**
 * PlayDataEvent: written from the members its callers use (generated-by-core).
 */
public class PlayDataEvent {
    public String workId;
    public com.quanevan.service.common.model.eContentType contentType;
    public Object playInfo;
}
