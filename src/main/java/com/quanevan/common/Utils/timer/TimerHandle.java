package com.quanevan.common.Utils.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * A task scheduled on the main thread, once after a delay or repeatedly; cancel() stops it.
 */
public class TimerHandle {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable task;
    private final long period;
    private boolean cancelled;

    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            task.run();
            if (period > 0 && !cancelled) {
                handler.postDelayed(this, period);
            }
        }
    };

    /**
     * Runs the task after delay ms, then every period ms when period is above 0.
     */
    public TimerHandle(Runnable task, long delay, long period) {
        this.task = task;
        this.period = period;
        handler.postDelayed(runner, Math.max(0, delay));
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(runner);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
