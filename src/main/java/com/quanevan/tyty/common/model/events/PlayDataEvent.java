package com.quanevan.tyty.common.model.events;

/* generated-by-core */
public class PlayDataEvent {
    public String workId;
    public String contentType;
    public Object playInfo;
}
