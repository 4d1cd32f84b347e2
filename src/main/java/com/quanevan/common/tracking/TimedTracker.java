package com.quanevan.common.tracking;

import android.content.Context;

/**
 * Traces an operation that should end within timeoutMillis of its start.
 */
public class TimedTracker extends TrackingInfo {

    public final long timeoutMillis;

    public TimedTracker(Context context, String name, long timeoutMillis) {
        super(name);
        this.timeoutMillis = timeoutMillis;
    }

    public boolean isTimedOut() {
        return System.currentTimeMillis() - startTime > timeoutMillis;
    }
}
