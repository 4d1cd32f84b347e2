package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.service.user.model.SUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picked users kept per group (group id to its picked users); users holds all of them together.
 */
public class UserGroupList extends UserList {

    public Map<String, List<SUser>> mUsersMap = new HashMap<>();

    public UserGroupList(List<SUser> users) {
        super(users);
    }

    public UserGroupList(Map<String, List<SUser>> usersMap) {
        if (usersMap != null) {
            mUsersMap = usersMap;
            for (List<SUser> groupUsers : usersMap.values()) {
                super.addUsers(groupUsers);
            }
        }
    }

    /** Sets the picked users of one group and puts them in the whole list in place of its earlier ones. */
    public void addUsers(String groupId, List<SUser> groupUsers) {
        List<SUser> previous = mUsersMap.put(groupId, groupUsers != null ? groupUsers : new ArrayList<>());
        if (previous != null) {
            users.removeAll(previous);
        }
        addUsers(groupUsers);
    }
}
