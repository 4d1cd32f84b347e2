/*
 * Callbacks for picking classes: implementers must handle one chosen group and a chosen list.
 * canSelect defaults to true, and the other hooks do nothing unless overridden.
 */
package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import java.util.List;

public interface GroupSelectListener {
    default boolean canSelect() {
        return true;
    }

    default void onSelectGroupWithList(SGroupInfo groupInfo, UserGroupList groupList) {

    }

    void onSelectGroup(SGroupInfo groupInfo);

    void onSelectGroupList(List<SGroupInfo> list);

    default void onGroupsChanged(List<SGroupInfo> iteminfos, int type) {

    }
}
