package com.quanevan.tyty.common.model.events;

/* generated-by-core */
public class ShareRequest {
    public ShareRequest(Object a0, Object a1) {
    }
}
