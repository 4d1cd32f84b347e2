package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.user.model.SUser;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The selection of a user picker: a pick toggles the user in the selection (keyed by user id, in
 * pick order), the users given up front start selected, and confirm hands the selected users on.
 */
public interface UserSelector extends TracerPicker {

    void setUserList(UserList userList);

    LinkedHashMap<String, SUser> getSelectedUsers();

    void onSelectUsers(List<SUser> users, FinishCallback callback);
}
