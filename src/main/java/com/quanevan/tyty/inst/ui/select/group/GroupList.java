/*
 * Serializable holder for a group selection whose add methods replace the current contents rather
 * than append, and which derives the matching list of group ids when asked.
 */
package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.service.social.model.SGroupInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupList
        implements Serializable {

    public List<SGroupInfo> groupInfoList;

    List<String> GroupIds = new ArrayList<>();

    public GroupList() {
    }

    public GroupList(List<SGroupInfo> groupInfoList) {
        this.groupInfoList = groupInfoList;
    }

    public void addGroup(SGroupInfo group) {
        if (groupInfoList == null) {
            groupInfoList = new ArrayList<>();
        }
        // Clearing first makes this a replacement, so calling addGroup twice leaves only the
        // second group.
        groupInfoList.clear();
        groupInfoList.add(group);
    }

    public void addGroups(List<SGroupInfo> list) {
        if (groupInfoList == null) {
            groupInfoList = new ArrayList<>();
        }
        groupInfoList.clear();
        groupInfoList.addAll(list);
    }


    public List<String> getGroupIds() {
        // The same list object is rebuilt on each call, so a list returned earlier changes when
        // this runs again; a null groupInfoList yields an empty list.
        GroupIds.clear();
        if (groupInfoList != null) {
            for (int i = 0; i < groupInfoList.size(); i++) {
                GroupIds.add(groupInfoList.get(i).id);
            }
        }
        return GroupIds;
    }
}
