package com.quanevan.tyty.common.model.event;

/**
 * Posted when content was played: the content and what the player reported.
 */
public class PlayDataEvent {
    public String contentId;
    public com.quanevan.service.common.model.eContentType contentType;
    public Object data;
}
