package com.quanevan.tyty.qpinst.ui.select;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.ui.select.user.SelectClassmateActivity;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.inst.ui.select.user.UserList;

import java.util.Map;

/**
 * Picks members for a task: show opens the classmate picker with the current selection and the
 * selector parameter (its assign parameters may narrow it to one class). A pick made per class
 * comes back through onGroupChosen with the users of each class; a plain pick through
 * onUsersChosen. A cancelled pick reports nothing.
 */
public class HomeworkCheckController {

    public interface SelectionCallback {
        void onUsersChosen(UserGroupList selected);

        void onGroupChosen(String groupId, UserGroupList selected);
    }

    private final BaseActivity activity;
    private final SelectUserParameter parameter;
    private final SelectionCallback callback;
    private UserGroupList selectedUsers;

    public HomeworkCheckController(BaseActivity activity, SelectUserParameter parameter, SelectionCallback callback) {
        this.activity = activity;
        this.parameter = parameter;
        this.callback = callback;
    }

    public void setSelectedUsers(UserGroupList selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    public void show() {
        SelectClassmateActivity.start(activity, selectedUsers, parameter, true, (resultCode, data) -> onSelectResult(resultCode, data));
    }

    private void onSelectResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || callback == null) {
            return;
        }
        UserGroupList groups = IntentExtras.get(data, UserGroupList.class);
        if (groups != null && groups.mUsersMap != null && !groups.mUsersMap.isEmpty()) {
            String groupId = null;
            for (Map.Entry<String, ?> entry : groups.mUsersMap.entrySet()) {
                groupId = entry.getKey();
                break;
            }
            callback.onGroupChosen(groupId, groups);
            return;
        }
        UserList users = IntentExtras.get(data, UserList.class);
        callback.onUsersChosen(users == null ? null : new UserGroupList(users.users));
    }
}
