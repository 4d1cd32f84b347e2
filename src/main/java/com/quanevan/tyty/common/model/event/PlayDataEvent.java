package com.quanevan.tyty.common.model.event;

/* generated-by-core */
public class PlayDataEvent {
    public String contentId;
    public String contentType;
    public Object data;
}
