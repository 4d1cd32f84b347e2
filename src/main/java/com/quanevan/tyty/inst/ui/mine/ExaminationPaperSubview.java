package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;

/**
 * 我的试卷: the user's exam-paper results, as a tab of the user centre.
 */
public class ExaminationPaperSubview extends ExamResultListPanel {

    public ExaminationPaperSubview(BaseActivity activity) {
        super(activity, eContentType.ExaminationPaper);
    }
}
