/*
 * Holds one tab listing a class's members. initTabs adds a single GroupUserListView for the stored
 * class, queried as group members.
 */
package com.quanevan.tyty.inst.nonfinance.groupmanage;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

/**
 * The class management page of the non-finance edition: the members of one class (学员管理).
 */
public class NonFinanceGroupPage extends BaseTabPage {

    private final SGroupInfo groupInfo;

    public NonFinanceGroupPage(BaseActivity activity, SGroupInfo groupInfo) {
        super(activity);
        this.groupInfo = groupInfo;
    }

    @Override
    public void initTabs() {
        // The class given to the constructor is passed on unchanged, and no other tab is added.
        addTab(R.string.button_xygl, new GroupUserListView(getActivity(), groupInfo, eGroupQueryType.groupMember));
    }
}
