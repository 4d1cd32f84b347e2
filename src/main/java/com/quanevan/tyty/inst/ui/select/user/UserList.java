package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of picked users, handed between the user-selection screens through IntentExtras.
 */
public class UserList implements Serializable {

    public List<SUser> users = new ArrayList<>();

    public UserList() {
    }

    public UserList(List<SUser> users) {
        if (users != null) {
            this.users = new ArrayList<>(users);
        }
    }

    /** Appends the given users, skipping those already in the list. */
    public void addUsers(List<SUser> more) {
        if (more == null) {
            return;
        }
        for (SUser user : more) {
            if (user != null && !contains(user)) {
                users.add(user);
            }
        }
    }

    /** The ids of the users, in list order. */
    public List<String> getUserIds() {
        List<String> ids = new ArrayList<>();
        for (SUser user : users) {
            if (user != null) {
                ids.add(user.userId);
            }
        }
        return ids;
    }

    protected boolean contains(SUser user) {
        for (SUser u : users) {
            if (u == user || (u != null && u.userId != null && u.userId.equals(user.userId))) {
                return true;
            }
        }
        return false;
    }
}
