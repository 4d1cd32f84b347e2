package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.user.model.eQueryOpusParam;

/**
 * The user's works made for course tasks (work cells), a tab of the mine page.
 */
public class CourseWorkPanel extends WorkPanelBase {

    public CourseWorkPanel(BaseActivity activity) {
        super(activity, eQueryOpusParam.all);
        mediaType = eQueryMeidaType.workcell;
    }

    public void reloadWorks() {
        loadWorks();
    }

    public void onDeleteClicked() {
        startDelete();
    }

    public void onShareClicked() {
        startShare();
    }
}
