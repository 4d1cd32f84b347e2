/*
 * Plain stand-in for MobSDK (com.mob). The SDK's service can't be had here; the privacy-policy
 * grant is accepted: the callback's onComplete runs on the main thread.
 */
package com.mob;

import android.os.Handler;
import android.os.Looper;

public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(null));
        }
    }
}
