package com.quanevan.tyty.inst.ui.group;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserUtils;

import solid.ren.skinlibrary.b.h;

/**
 * Adds a user to one class: asks the phone number (or user name) under the class's name, looks it
 * up and hands the result to the callback, which goes on with the add screen.
 */
public class AddToGroup extends AddUserUtils {

    private final String groupTitle;

    public AddToGroup(String groupId, String groupTitle) {
        this.groupTitle = groupTitle;
    }

    @Override
    public void addUser(BaseActivity activity, AddUserCallback callback) {
        InputDialog dialog = new InputDialog(activity, groupTitle, "", 12, phone -> queryUser(activity, phone, callback));
        dialog.setMinLength(6).setHint(h.c(R.string.description_add_user_num_limit)).show();
    }
}
