package com.quanevan.common.app;

import android.content.Context;

/**
 * What the common layer knows of the running app: its context and the signed-in user.
 */
public class CommonAppContext {

    public static final CommonAppContext instance = new CommonAppContext();

    /**
     * The signed-in user as far as the common layer needs it.
     */
    public static class User {
        public String userId;
        public String groupId;
    }

    public Context context;
    public User user = new User();

    public static void init(Context context) {
        if (context != null && instance.context == null) {
            instance.context = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return instance.context;
    }
}
