package com.quanevan.tyty.common.model.events;

import com.quanevan.common.cominterface.FinishCallback;

/**
 * A share asked for on the message bus: the activity to share from and who hears the result.
 */
public class ShareRequest {
    public final Object activity;
    public final FinishCallback callback;

    public ShareRequest(Object activity, FinishCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void finish(boolean done) {
        if (callback != null) {
            callback.onFinish(done);
        }
    }
}
