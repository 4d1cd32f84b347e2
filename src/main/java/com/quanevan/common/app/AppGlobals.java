package com.quanevan.common.app;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * App-wide services of the common layer.
 */
public class AppGlobals {

    public static final App app = new App();

    public static class App {
        public final ActivityStack activityStack = new ActivityStack();
    }

    /**
     * The pages that are open, most recently shown last.
     */
    public static class ActivityStack {
        public BaseActivity getTopActivity() {
            return BaseActivity.getTopActivity();
        }
    }
}
