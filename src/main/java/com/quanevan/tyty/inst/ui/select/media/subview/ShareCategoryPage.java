/*
 * A CategorySelectSubview that picks shared series contents: the constructor hands the activity,
 * the share listener, the closeable flag and the lesson listener to the parent, which does the
 * showing, and keeps the activity listener creator for this page.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;

/**
 * The shared series course categories to pick contents from (the school's categories, as
 * CategorySelectSubview shows them).
 */
public class ShareCategoryPage extends CategorySelectSubview {
    private final iActivityListenerCreator creator;

    public ShareCategoryPage(BaseActivity activity, String categoryId, String title, boolean closeable,
                             SimpleLessonSelectListener lessonListener, ShareListener shareListener, iActivityListenerCreator creator) {
        // The fourth argument of the parent is passed as null here.
        super(activity, shareListener, closeable, null, lessonListener);
        this.creator = creator;
    }
}
