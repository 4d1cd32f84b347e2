package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;

/**
 * The school's local coursewares to pick from (a CourseWareSubview of the school's or the user's
 * coursewares).
 */
public class MediaSubview extends CourseWareSubview {

    public MediaSubview(BaseActivity activity, boolean school, boolean hasSearch, ShareListener shareListener,
                        SimpleLessonSelectListener lessonListener, ContentSubview containerHolder) {
        super(activity, school, hasSearch, shareListener, lessonListener, containerHolder);
    }
}
