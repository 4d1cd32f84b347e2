package com.quanevan.tyty.common.model.events;

/* generated-by-core */
public class PlayDataEvent {
    public String workId;
    public com.quanevan.service.common.model.eContentType contentType;
    public Object playInfo;
}
