package com.quanevan.common.Utils.permission;

import android.content.Context;

import java.util.List;

/**
 * Decides what happens before permissions that were refused once are asked for again. The
 * default goes on with the request.
 */
public class PermissionRationale {

    public void showRationale(Context context, List<String> permissions, Runnable proceed) {
        proceed.run();
    }
}
