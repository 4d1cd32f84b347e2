package com.quanevan.tyty.common.model.requester;

/**
 * BaseRequester: written from the members its callers use (generated-by-core).
 */
public class BaseRequester {
    public Object wrapReceiver(Object a0) {
        return null;
    }

    protected Object parseResponse(Object a0) {
        return null;
    }

    protected void onRequesterData(Object a0, Object a1, Object a2) {
    }
}
