/*
 * Contract for opening a target by id and action: plainly, in an alternate way, as a chat group
 * with pick dialog and result callback, or as a dialog.
 */
package com.quanevan.tyty.common.model;

import android.content.Context;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.activity.callback.PlayResultCallback;

public interface ActivityLauncher {
    void open(Context context, String id, String action);

    void openAlternate(Context context, String id, String action);

    void openChatGroup(BaseActivity context, String id, String action, String originClassId, String from, boolean showPickDialog, PlayResultCallback callback);

    void openDialog(BaseActivity context, String id, String action, boolean showPickDialog);
}
