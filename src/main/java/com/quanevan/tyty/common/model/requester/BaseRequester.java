package com.quanevan.tyty.common.model.requester;

/* generated-by-core */
public class BaseRequester {
    public Object wrapReceiver(Object a0) {
        return null;
    }
    protected Object parseResponse(Object a0) {
        return null;
    }
    protected void onRequesterData(Object a0, Object a1, Object a2) {}
}
