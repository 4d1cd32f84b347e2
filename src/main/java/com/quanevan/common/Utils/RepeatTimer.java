package com.quanevan.common.Utils;

import com.quanevan.common.Utils.timer.TimerHandle;

/**
 * Runs a task on the main thread every period ms; a new schedule replaces the previous one.
 */
public class RepeatTimer {

    private TimerHandle handle;

    public TimerHandle schedule(Runnable task, long period) {
        cancel();
        handle = new TimerHandle(task, period, period);
        return handle;
    }

    public void cancel() {
        if (handle != null) {
            handle.cancel();
            handle = null;
        }
    }
}
