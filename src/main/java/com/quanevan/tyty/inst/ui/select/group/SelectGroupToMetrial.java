/*
 * Opens ClassMetrialActivity for the class picked in a group picker. Paramter is the creator
 * object handed to that picker. It builds this listener from the launcher's activity.
 */
package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.books.ClassMetrialActivity;

import java.util.List;

/**
 * Picking a class to see its materials: the picked class's materials screen opens.
 */
public class SelectGroupToMetrial implements GroupSelectListener {
    private final BaseActivity activity;

    /** Travels in the class picker's intent and makes the listener there. */
    public static class Paramter implements iActivityListenerCreator<GroupSelectListener> {
        @Override
        public GroupSelectListener create(ActivityLauncher launcher) {
            // The launcher's activity is cast to BaseActivity, so the picker must run inside one.
            return new SelectGroupToMetrial((BaseActivity) launcher.getActivity());
        }
    }

    /**
     * The launcher is not used; each call returns a new Paramter.
     */
    public static Paramter createParamter(ActivityLauncher launcher) {
        return new Paramter();
    }

    public SelectGroupToMetrial(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectGroup(SGroupInfo groupInfo) {
        // A null selection is ignored.
        if (groupInfo != null) {
            ClassMetrialActivity.start(activity, groupInfo);
        }
    }

    /**
     * A multiple selection is ignored; only a single pick opens materials.
     */
    @Override
    public void onSelectGroupList(List<SGroupInfo> list) {
    }
}
