/*
 * Turns an id into an activity class by reflection and starts it with the action string as the
 * "action" extra. The three other entry points ignore their extra arguments and go through open,
 * so an id that is null, unknown or not an Activity subclass silently opens nothing.
 */
package com.quanevan.tyty.common.model;

import android.content.Context;
import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.activity.callback.PlayResultCallback;

/**
 * Opens the screen named by id (an activity class name) with the action as the "action" extra.
 */
public class AppActivityLauncher implements ActivityLauncher {

    private static Class<?> screen(String id) {
        try {
            Class<?> c = Class.forName(id);
            // Only Activity subclasses pass, so startActivity is never handed a class that is not
            // an activity.
            return android.app.Activity.class.isAssignableFrom(c) ? c : null;
        } catch (ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void open(Context context, String id, String action) {
        Class<?> c = id == null ? null : screen(id);
        if (c == null) {
            return;
        }
        Intent intent = new Intent(context, c);
        intent.putExtra("action", action);
        // Starting an activity from an application or service context requires a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openAlternate(Context context, String id, String action) {
        open(context, id, action);
    }

    @Override
    public void openChatGroup(BaseActivity context, String id, String action, String originClassId, String from, boolean showPickDialog, PlayResultCallback callback) {
        open(context, id, action);
    }

    @Override
    public void openDialog(BaseActivity context, String id, String action, boolean showPickDialog) {
        open(context, id, action);
    }
}
