/*
 * Hosts the leave-record list as the only tab of a tab page, titled with the leave-record label
 * and built on the same host activity.
 */
package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

public class LeaveRecordTab extends BaseTabPage {

    public LeaveRecordTab(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public void initTabs() {
        addTab(R.string.button_leaverecord, new LeaveRecordListPage(getBaseActivity()));
    }
}
