package com.quanevan.tyty.common.model.update;

import android.app.Activity;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.AppEnvironment;

/**
 * The update step of the start: a forced update (the installed version is below the minimum the
 * backend set) stops the start; otherwise the start goes on.
 */
public class AppUpdateChecker {

    public void check(Activity activity, FinishCallback callback) {
        AppEnvironment env = AppContext.environment;
        boolean blocked = env != null && env.appVersion != null && env.needsMinUpdate();
        AppEnvironment.pendingUpdate = env != null && env.appVersion != null && env.needsUpdate();
        if (callback != null) callback.onFinish(!blocked);
    }
}
