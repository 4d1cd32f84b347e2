/*
 * Opens the class situation of one assigned homework by handing HomeworkCheckController a DataItem
 * holding only the share id, the workcell name and the plan type; every other DataItem field is
 * null.
 */
package com.quanevan.tyty.inst.ui.group.homework.presenter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.group.homework.HomeworkCheckController;

/**
 * The class's situation of one assigned homework: every student's submissions.
 */
public class ClassSituationPresenter extends HomeworkCheckController {

    public ClassSituationPresenter(BaseActivity activity, String shareId, String workcellName) {
        super(activity, new DataItem(shareId, workcellName, eWorkcellType.plan, null, null, null, null));
    }
}
