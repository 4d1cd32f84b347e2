package com.quanevan.tyty.inst.ui.group.list.selectGroup;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupChange;

import java.util.List;

/**
 * Moving members of a class to another class: what the class picker does with the class the user
 * picks (confirm, then move the members one by one; see {@link SelectGroupChange}).
 */
public final class ExchangeForGroup {

    private ExchangeForGroup() {
    }

    /**
     * @param groupId the class the members leave; picking that same class is refused
     * @param users   the members to move
     */
    public static iActivityListenerCreator<GroupSelectListener> create(String groupId, List<SUser> users) {
        SGroupInfo fromGroup = new SGroupInfo();
        fromGroup.id = groupId;
        return SelectGroupChange.newListenerCreator(fromGroup, users);
    }
}
