package com.quanevan.tyty.inst.ui.group.content;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The class's contents listed without a panel around them (exam papers and shared books).
 */
public abstract class ExamPaperLoader extends ContentSource {

    public ExamPaperLoader(BaseActivity activity, String mediaType, String classId) {
        super(activity, mediaType, classId);
    }
}
