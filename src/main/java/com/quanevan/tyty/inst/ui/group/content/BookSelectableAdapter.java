/*
 * A ContentSource where selecting a share marks its cell selected, may close the hosting panel
 * through closer, and then opens the share with the inherited openShare. The container and closer
 * are only stored here; cell creation and binding are left to subclasses.
 */
package com.quanevan.tyty.inst.ui.group.content;

import android.view.View;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

/**
 * The class's books where a tap selects a content: the selected content opens, and with autoClose
 * the panel closes first.
 */
public abstract class BookSelectableAdapter extends ContentSource {

    protected final ContentSubview container;
    protected final SubviewCloser closer;
    protected final boolean autoClose;

    public BookSelectableAdapter(BaseActivity activity, String mediaType, String classId, ContentSubview container, SubviewCloser closer, boolean autoClose) {
        super(activity, mediaType, classId);
        this.container = container;
        this.closer = closer;
        this.autoClose = autoClose;
    }

    /**
     * The cell is marked before the panel closes; a null closer skips closing even when autoClose
     * is true.
     */
    public void selectShare(View cell, SShare share) {
        cell.setSelected(true);
        if (autoClose && closer != null) {
            closer.closeSubview();
        }
        openShare(share);
    }
}
