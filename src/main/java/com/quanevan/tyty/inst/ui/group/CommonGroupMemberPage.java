package com.quanevan.tyty.inst.ui.group;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;

/**
 * The member page of an ordinary group (not a class): the same member page, whose class rows and
 * validity entries the group's roles leave hidden.
 */
public class CommonGroupMemberPage extends GroupMemberPage {

    public CommonGroupMemberPage(BaseActivity activity, GroupMemberLayout hostView, SGroupInfo groupInfo) {
        super(activity, hostView, groupInfo);
    }
}
