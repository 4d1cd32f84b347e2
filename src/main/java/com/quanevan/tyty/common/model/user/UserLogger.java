/*
 * Accumulates active time: startTiming marks a start on the elapsedRealtime clock, pauseTiming
 * adds the span since then to elapsed, and getElapsedMillis adds any running span live.
 */
package com.quanevan.tyty.common.model.user;

import android.os.SystemClock;

/**
 * Measures how long the user has been active, pausing while the app is in the background.
 */
public class UserLogger {
    /**
     * -1 means not running, so a second start or pause in a row changes nothing.
     */
    private long startedAt = -1;
    private long elapsed;
    public final String tag;

    public UserLogger() {
        this("user");
    }

    public UserLogger(String tag) {
        this.tag = tag;
    }

    public void startTiming() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void pauseTiming() {
        if (startedAt >= 0) {
            elapsed += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public void resetTiming() {
        elapsed = 0;
        startedAt = -1;
    }

    public int getElapsedMillis() {
        return (int) (elapsed + (startedAt >= 0 ? SystemClock.elapsedRealtime() - startedAt : 0));
    }
}
