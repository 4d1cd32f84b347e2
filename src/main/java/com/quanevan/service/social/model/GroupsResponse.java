/*
 * Extends GetGroupResponse, so it also carries groupId and group and is Serializable through its
 * parent; it adds a group list, categories and a hasmore flag.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;
import java.util.List;

public class GroupsResponse extends GetGroupResponse {
    public List<SGroupInfo> groups;
    public List<LSCategory> categories;
    public boolean hasmore;
}
