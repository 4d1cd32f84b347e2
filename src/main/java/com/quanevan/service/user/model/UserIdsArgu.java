package com.quanevan.service.user.model;

import java.io.Serializable;
import java.util.List;

public class UserIdsArgu implements Serializable {
    public String groupId;
    public List<String> userIds;

    public UserIdsArgu(String groupId, List<String> userIds) {
        this.groupId = groupId;
        this.userIds = userIds;
    }
}
