package com.quanevan.tyty.common.model.request;

/**
 * ResponseListRequester: written from the members its callers use (generated-by-core).
 */
public class ResponseListRequester {
    public Object createCallback(Object a0) {
        return null;
    }

    protected Object parseResponse(Object a0) {
        return null;
    }

    protected void onRequesterData(Object a0, Object a1, Object a2) {
    }
}
