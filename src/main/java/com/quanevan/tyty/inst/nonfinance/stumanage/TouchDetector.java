package com.quanevan.tyty.inst.nonfinance.stumanage;

import android.os.SystemClock;

/**
 * The time of the last touch handled by the user-management screen; init starts it afresh when
 * the screen opens.
 */
public class TouchDetector {

    private static long lastTouchTime;

    public static void init() {
        lastTouchTime = SystemClock.uptimeMillis();
    }
}
