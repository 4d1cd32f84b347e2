package com.quanevan.service.user.model;

import java.util.List;

public class UserIdsArgu {
    public String groupId;
    public List<String> userIds;

    public UserIdsArgu(String groupId, List<String> userIds) {
        this.groupId = groupId;
        this.userIds = userIds;
    }
}
