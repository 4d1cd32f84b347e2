package com.quanevan.common.Utils;

import android.util.Log;

import com.quanevan.common.cominterface.FinishCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Joins several asynchronous tasks. Each task gets its own FinishCallback; once every task has
 * reported, the finish listener runs once with true when all of them succeeded. A listener set
 * after all tasks have reported (or when there are none) runs at once.
 */
public class CallbackBatch {

    private static final String TAG = "CallbackBatch";

    private final String name;
    private final Map<String, Boolean> tasks = new LinkedHashMap<>();
    private int pending;
    private boolean allSucceeded = true;
    private FinishCallback onAllFinished;
    private boolean notified;
    private long serial;

    public CallbackBatch(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Registers a task and returns the callback that reports it. A task reports once; later
     * reports are ignored.
     */
    public synchronized FinishCallback newCallback(String taskName) {
        final String key = uniqueKey(taskName);
        tasks.put(key, null);
        pending++;
        notified = false;
        return new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                onTaskFinished(key, success);
            }
        };
    }

    public void setOnAllFinished(FinishCallback callback) {
        FinishCallback toCall = null;
        boolean result;
        synchronized (this) {
            onAllFinished = callback;
            result = allSucceeded;
            if (pending == 0 && !notified && callback != null) {
                notified = true;
                toCall = callback;
            }
        }
        if (toCall != null) {
            toCall.onFinish(result);
        }
    }

    /**
     * Forgets all tasks and the listener, so the batch can be used again.
     */
    public synchronized void reset() {
        tasks.clear();
        pending = 0;
        allSucceeded = true;
        onAllFinished = null;
        notified = false;
    }

    private void onTaskFinished(String key, boolean success) {
        FinishCallback toCall = null;
        boolean result;
        synchronized (this) {
            if (!tasks.containsKey(key) || tasks.get(key) != null) {
                return;
            }
            tasks.put(key, success);
            pending--;
            if (!success) {
                allSucceeded = false;
                Log.w(TAG, name + ": task " + key + " failed");
            }
            result = allSucceeded;
            if (pending == 0 && onAllFinished != null && !notified) {
                notified = true;
                toCall = onAllFinished;
            }
        }
        if (toCall != null) {
            toCall.onFinish(result);
        }
    }

    /**
     * Each registration gets its own key, so a callback handed out before reset() can't
     * report a task of the next round.
     */
    private String uniqueKey(String taskName) {
        return (taskName == null ? "task" : taskName) + "#" + (serial++);
    }
}
