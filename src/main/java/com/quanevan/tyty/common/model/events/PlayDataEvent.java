package com.quanevan.tyty.common.model.events;

/**
 * Posted when a work was played: the work, its content type and the play data.
 */
public class PlayDataEvent {
    public String workId;
    public com.quanevan.service.common.model.eContentType contentType;
    public Object playInfo;
}
