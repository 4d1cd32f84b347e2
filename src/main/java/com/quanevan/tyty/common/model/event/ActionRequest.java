package com.quanevan.tyty.common.model.event;

import android.app.Activity;

import com.quanevan.common.cominterface.FinishCallback;

/**
 * A request posted on the bus for another part to act on (upload, share ...) from the given
 * screen; that part reports the outcome through the callback.
 */
public class ActionRequest {
    public final Activity activity;
    public final FinishCallback callback;

    public ActionRequest(Activity activity, FinishCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void finish(boolean success) {
        if (callback != null) callback.onFinish(success);
    }
}
