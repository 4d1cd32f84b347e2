package com.quanevan.tyty.qpinst.ui.group;

import com.quanevan.tyty.common.app.AppContext;

/**
 * Records with the app's event tracker that a class or group page was opened.
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static void init() {
        AppContext.eventTracker.track();
    }
}
