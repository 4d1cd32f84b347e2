package com.quanevan.tyty.common.thirdparty.analytics.tracker;

/**
 * EventTracker: written from the members its callers use (generated-by-core).
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void onEvent(Object a0, Object a1, Object a2) {
    }
}
