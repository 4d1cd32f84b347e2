package com.quanevan.tyty.common.thirdparty.analytics.tracker;

import android.util.Log;

/**
 * Records a user-action event (id, action, label). No analytics service is part of this build,
 * so events go to the log.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId, String action, String label) {
        Log.d("EventTracker", eventId + " " + action + " " + label);
    }
}
