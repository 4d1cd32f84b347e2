package com.quanevan.tyty.common.thirdparty.analytics.tracker;

/* generated-by-core */
public class EventTracker {
    public static Object getInstance() {
        return null;
    }
    public void onEvent(Object a0, Object a1, Object a2) {}
}
