/*
 * Counts two-finger touch events and calls IntentExtras.onMultiTap once the count reaches a
 * threshold. Each counted event restarts a 2-second timer that clears the count, so the taps must
 * follow each other within 2 seconds. onPointerUp passes only secondary-pointer-up actions through
 * and uses a threshold of 7.
 */
package com.quanevan.tyty.inst.activity.gesture;

import android.view.MotionEvent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.IntentExtras;

import java.util.Timer;
import java.util.TimerTask;

public class TouchHandler {
    private final static String TAG = TouchHandler.class.getSimpleName();

    public static int POINTER_COUNT = 2;
    public static int TAP_COUNT = 3;

    private int tapCount = 0;
    private int extraTapCount = 0;

    /**
     * This timer is replaced on every counted event. Its task runs on the Timer's own thread and
     * zeroes both counters after 2000 ms without a new event.
     */
    private Timer resetTimer = null;

    private void restartResetTimer() {
        if (null != resetTimer) {
            resetTimer.cancel();
        }
        final Timer timer = new Timer();
        resetTimer = timer;
        resetTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (TouchHandler.this) {
                    if (resetTimer == timer) {
                        tapCount = 0;
                        extraTapCount = 0;
                    }
                }
            }
        }, 2000);
    }

    public void onPointerUp(BaseActivity activity, MotionEvent event) {

        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            onPointerEvent(activity, event, 7);
        }
    }

    public synchronized void onPointerEvent(BaseActivity activity, MotionEvent event, int maxMultiple) {

        // getPointerCount in an ACTION_POINTER_UP event still includes the finger being lifted. So
        // lifting one finger of a two-finger touch counts here.
        if (event.getPointerCount() == POINTER_COUNT) {
            restartResetTimer();
            tapCount++;
            // The check is for equality, and reset zeroes the count, so the count never passes
            // maxMultiple. For example, the seventh event with maxMultiple 7 resets and fires
            // once.
            if (tapCount == maxMultiple) {
                reset();
                IntentExtras.showHiddenSettings(activity);
            }
        }
    }

    public synchronized void reset() {
        resetTimer.cancel();
        extraTapCount = 0;
        tapCount = 0;
    }
}
