package com.quanevan.common.Utils;

import android.content.Context;
import android.util.Log;

/**
 * Records the user's actions on a page (written to the log under the page name).
 */
public class ActionTracker {

    private static final String TAG = "ActionTracker";

    private final String page;
    private Object startedAction;
    private long startedAt;

    private ActionTracker(String page) {
        this.page = page;
    }

    public static ActionTracker create(Context context, String page) {
        return new ActionTracker(page);
    }

    public static ActionTracker create(Context context) {
        return new ActionTracker(context == null ? "" : context.getClass().getSimpleName());
    }

    /**
     * Records the start of an action; report records how it ended and how long it took.
     */
    public static ActionTracker track(Context context, Object action) {
        ActionTracker tracker = create(context);
        tracker.startedAction = action;
        tracker.startedAt = System.currentTimeMillis();
        tracker.track(action);
        return tracker;
    }

    /**
     * Records that the page has started; report and later actions are timed from here.
     */
    public void start() {
        startedAt = System.currentTimeMillis();
        track("start");
    }

    public void report(Object result) {
        long elapsed = startedAt == 0 ? 0 : System.currentTimeMillis() - startedAt;
        log(String.valueOf(result), startedAction + " " + elapsed + "ms");
    }

    public void track(Object action) {
        Log.i(TAG, page + ": " + action);
    }

    /** Records an action of the page (the same as track). */
    public void record(Object action) {
        track(action);
    }

    public void track(Object action, Object value) {
        Log.i(TAG, page + ": " + action + " " + value);
    }

    public void log(String name, Object value) {
        Log.i(TAG, page + ": " + name + "=" + value);
    }
}
