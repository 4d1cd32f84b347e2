/*
 * The contract for selection handlers that user pickers call. replaceUsers and returnGroup are
 * no-ops unless an implementation overrides them. The remaining default methods forward to the
 * core calls, so an implementation supplies toggleUser, getSelectedUsers, addGroupUsers and
 * confirmUsers, and the aliases behave the same.
 */
package com.quanevan.tyty.qpinst.ui.select.user;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.inst.ui.select.user.UserToggleHandler;

import java.util.LinkedHashMap;
import java.util.List;

public interface UserSelectCallback extends UserToggleHandler {

    boolean toggleUser(SUser user, FinishCallback extraCallback);

    LinkedHashMap<String, SUser> getSelectedUsers();

    void addGroupUsers(UserGroupList selectedGroupList);

    /**
     * Handlers that do not override this ignore select-all requests.
     */
    default void replaceUsers(List<SUser> dataArray) {
    }

    boolean confirmUsers(List<SUser> dataArray, FinishCallback extraCallback);

    default void returnGroup(UserGroupList userGroupList) {
    }

    // The pickers' other names for the calls above.

    default boolean toggle(SUser user, FinishCallback extraCallback) {
        return toggleUser(user, extraCallback);
    }

    default boolean selectUser(SUser user, FinishCallback extraCallback) {
        return toggleUser(user, extraCallback);
    }

    default void setSelectedUsers(List<SUser> users) {
        replaceUsers(users);
    }

    default void setSelectedGroup(UserGroupList selectedGroupList) {
        addGroupUsers(selectedGroupList);
    }

    default boolean submitUsers(List<SUser> users, FinishCallback extraCallback) {
        return confirmUsers(users, extraCallback);
    }
}
