package com.quanevan.tyty.common.model.event;

/* generated-by-core */
public class ActionRequest {
    public ActionRequest(Object a0, Object a1) {
    }
}
