package com.quanevan.tyty.common.model.events;

/* generated-by-core */
public class PlayDataEvent {
    public String workId;
    public int contentType;
    public Object playInfo;
}
