/*
 * Implements GroupSelectListener by opening GroupMainActivityQP for a single selected group, using
 * the Context given to the constructor; a selected list of groups is ignored, so batch
 * confirmation through this listener does nothing.
 */
package com.quanevan.tyty.qpinst.ui.select.group;

import android.content.Context;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.qpinst.ui.group.GroupMainActivityQP;

import java.util.List;

public class GroupOpenListener implements GroupSelectListener {

    private Context context;

    public GroupOpenListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSelectGroup(SGroupInfo groupInfo) {
        GroupMainActivityQP.start(context, groupInfo);
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> groupInfos) {

    }
}
