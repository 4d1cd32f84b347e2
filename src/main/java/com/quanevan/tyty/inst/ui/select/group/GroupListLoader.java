package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.group.GroupMainActivity;

import java.util.List;

/**
 * The group list's plain mode: a tapped group opens its main page, or goes to the picker the list
 * was opened with (its "kActivityLisstenerCreator", e.g. the class of a course); a multiple
 * selection does nothing.
 */
public class GroupListLoader implements GroupSelectListener {
    private final BaseActivity activity;

    public GroupListLoader(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectGroup(SGroupInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        iActivityListenerCreator<GroupSelectListener> picker = (iActivityListenerCreator<GroupSelectListener>)
                activity.getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (picker != null) {
            picker.create(activity.getLauncher()).onSelectGroup(groupInfo);
            return;
        }
        GroupMainActivity.start(activity, groupInfo);
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> list) {
    }
}
