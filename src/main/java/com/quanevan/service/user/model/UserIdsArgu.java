/*
 * Pairs a group id with user ids; the constructor keeps the given array itself, not a copy.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class UserIdsArgu implements Serializable {
    public String groupId;
    public String[] userIds;

    public UserIdsArgu(String groupId, String[] userIds) {
        this.groupId = groupId;
        this.userIds = userIds;
    }
}
