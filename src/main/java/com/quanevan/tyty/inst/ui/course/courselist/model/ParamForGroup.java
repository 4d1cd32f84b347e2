package com.quanevan.tyty.inst.ui.course.courselist.model;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.qpinst.ui.course.courselist.model.ParamForGroupQP;

/**
 * The landscape name of the group-selection step before scheduling a course. Both variants do the
 * same (ScheduleToCourseActivity picks its own variant), so this is ParamForGroupQP, whose
 * newCreator and newCreatorWithTitles the landscape callers reach through this name.
 */
public class ParamForGroup extends ParamForGroupQP {

    public ParamForGroup(BaseActivity activity, Parameter param) {
        super(activity, param);
    }
}
