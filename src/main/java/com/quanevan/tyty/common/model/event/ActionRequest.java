package com.quanevan.tyty.common.model.event;

/**
 * ActionRequest: written from the members its callers use (generated-by-core).
 */
public class ActionRequest {
    public ActionRequest(Object a0, Object a1) {
    }
}
