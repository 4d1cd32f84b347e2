/*
 * Builds a tabbed page of homework assigned within the same class. A plan tab is always added, and
 * a serial tab follows it only when the app's permission config allows serial work.
 */
package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryScope;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

import solid.ren.skinlibrary.b.h;

/**
 * The homework to review: the homework assigned in the teacher's classes, plan and (with the
 * permission) serial, each row opening the check screen.
 */
public class HomeworkCorrectionPage extends BaseTabPage {

    public HomeworkCorrectionPage(BaseActivity activity, String groupId) {
        super(activity);
    }

    @Override
    public void setupTabs() {
        AssignedHomeworkPage planPage = new AssignedHomeworkPage(getBaseActivity(), eWorkcellType.plan, eQueryScope.sameClass);
        planPage.queryScope = eQueryScope.sameClass;
        // The plan tab is added first, so it sits at index 0, and the serial tab, when present,
        // comes after it.
        addTab(h.c(R.string.title_stzy), planPage);
        // Without this permission the page shows only the single plan tab.
        if (AppContext.appPermissionConfig.hasSerialWork) {
            AssignedHomeworkPage serialPage = new AssignedHomeworkPage(getBaseActivity(), eWorkcellType.serial, eQueryScope.sameClass);
            serialPage.queryScope = eQueryScope.sameClass;
            addTab(h.c(R.string.description_dklx), serialPage);
        }
    }
}
