/*
 * Holds the users picked in a selection screen and hands them back as the activity result. The
 * users are kept in a LinkedHashMap keyed by userId, so lookups are by id and iteration follows
 * first insertion. toggleUser, replaceUsers and addGroupUsers change the map. confirmUsers and
 * returnGroup set RESULT_OK only when they have something to return, and both finish the activity
 * in every case.
 */
package com.quanevan.tyty.qpinst.ui.select.user;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import java.util.LinkedHashMap;
import java.util.List;

public class SelectedUserStore implements UserSelectCallback {

    /**
     * Putting an existing userId again replaces the value but keeps the user's original position
     * in the order.
     */
    public LinkedHashMap<String, SUser> selectedUsers = new LinkedHashMap<>();

    private Activity activity;

    public SelectedUserStore(Activity _a) {
        activity = _a;
    }

    /**
     * Toggles by userId and ignores extraCallback. It always returns false.
     */
    @Override
    public boolean toggleUser(SUser data, FinishCallback extraCallback) {
        if (selectedUsers.containsKey(data.userId)) {
            selectedUsers.remove(data.userId);
        } else {
            selectedUsers.put(data.userId, data);
        }
        return false;
    }

    /**
     * A null or empty list leaves the selection empty.
     */
    @Override
    public void replaceUsers(List<SUser> users) {
        if (!selectedUsers.isEmpty()) {
            selectedUsers.clear();
        }
        if (users != null && !users.isEmpty()) {
            for (SUser tempUser : users) {
                selectedUsers.put(tempUser.userId, tempUser);
            }
        }
    }

    @Override
    public LinkedHashMap<String, SUser> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    public void addGroupUsers(UserGroupList group) {
        if (group != null && group.users != null && !group.users.isEmpty()) {
            for (SUser tempUser : group.users) {
                selectedUsers.put(tempUser.userId, tempUser);
            }
        }

    }

    /**
     * With a null or empty list, the activity finishes without a result being set here. Otherwise
     * the users are wrapped in a UserGroupList and returned with RESULT_OK.
     */
    @Override
    public boolean confirmUsers(List<SUser> selectedStudents, FinishCallback extraCallback) {
        if (selectedStudents != null && selectedStudents.size() > 0) {
            Intent intent = new Intent();
            UserGroupList group = new UserGroupList(selectedStudents);
            IntentExtras.put(intent, group);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
        return false;
    }

    /**
     * A result is set only when the group and its user map are non-null.
     */
    @Override
    public void returnGroup(UserGroupList userGroupList) {
        if (null != userGroupList && userGroupList.mUsersMap != null) {
            Intent intent = new Intent();
            IntentExtras.put(intent, userGroupList);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

}
