package com.quanevan.tyty.common.ui;

import android.os.SystemClock;

/** Lets one tap through per half second, so a double tap does not act twice. */
public class ClickGuard {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClick;

    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL_MS) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
