package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.subview.CourseWareSubview;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

/**
 * The school's courseware store to pick from: the school's coursewares (CourseWareSubview), folders
 * opening inside the store's panel.
 */
public class SchoolCoursewarePage extends CourseWareSubview {
    private final SubviewCloser closer;

    public SchoolCoursewarePage(BaseActivity activity, ShareListener shareListener, ContentSubview panel, SubviewCloser closer) {
        super(activity, true, false, shareListener, null, panel);
        this.closer = closer;
    }
}
