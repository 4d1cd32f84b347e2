package com.quanevan.tyty.inst.ui.select.user;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.IntentExtras;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Picks the users a task or prize is given to: a pick toggles the user; confirm finishes the
 * picker with RESULT_OK and the selected users (a UserList) for the caller to act on.
 */
public class AssignSelector implements UserSelector {
    protected final BaseActivity activity;
    protected final LinkedHashMap<String, SUser> selectedUsers = new LinkedHashMap<>();

    public AssignSelector(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setUserList(UserList userList) {
        selectedUsers.clear();
        if (userList != null && userList.users != null) {
            for (SUser user : userList.users) {
                selectedUsers.put(user.userId, user);
            }
        }
    }

    @Override
    public LinkedHashMap<String, SUser> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    public boolean onSelectUser(SUser user, FinishCallback callback) {
        boolean picked;
        if (selectedUsers.containsKey(user.userId)) {
            selectedUsers.remove(user.userId);
            picked = false;
        } else {
            selectedUsers.put(user.userId, user);
            picked = true;
        }
        if (callback != null) {
            callback.onFinish(picked);
        }
        return picked;
    }

    @Override
    public void onSelectUsers(List<SUser> users, FinishCallback callback) {
        Intent data = new Intent();
        IntentExtras.put(data, new UserList(users));
        putExtras(data);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        if (callback != null) {
            callback.onFinish(true);
        }
    }

    /** More the picker hands back with the users; nothing for a plain assignment. */
    protected void putExtras(Intent data) {
    }
}
