/*
 * Returns the groups picked on a selection screen to its caller. Parameter.create builds this
 * listener. onSelectGroupList wraps a non-empty list in a GroupList, stores it in a result Intent
 * with RESULT_OK and then finishes the activity. Single-group callbacks do nothing.
 */
package com.quanevan.tyty.qpinst.ui.select.group;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.group.GroupList;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import java.util.List;

public class SelectGroupQP implements GroupSelectListener  {

    private Parameter parameter;
    protected BaseActivity activity;

    public static iActivityListenerCreator<GroupSelectListener> createParameter() {
        Parameter p = new Parameter();
        return p;
    }

    public SelectGroupQP(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    @Override
    public void onSelectGroup(SGroupInfo group) {

    }

    @Override
    public void onSelectGroupWithList(SGroupInfo group, UserGroupList userGroupList) {

    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> groupInfoList) {
        // A null or empty list sets no result, but the activity still finishes.
        if (groupInfoList != null && groupInfoList.size() > 0) {
            Intent intent = new Intent();
            IntentExtras.put(intent, new GroupList(groupInfoList));
            this.activity.setResult(Activity.RESULT_OK, intent);
        }
        this.activity.finish();
    }

    public static class Parameter implements iActivityListenerCreator<GroupSelectListener> {
        public Parameter() {

        }

        /**
         * The launcher's activity must be a BaseActivity for the cast to succeed.
         */
        public GroupSelectListener create(ActivityLauncher launcher) {
            SelectGroupQP ret = new SelectGroupQP((BaseActivity) launcher.getActivity(), this);
            return ret;
        }
    }
}
