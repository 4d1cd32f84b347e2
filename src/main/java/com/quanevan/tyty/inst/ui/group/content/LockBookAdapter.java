/*
 * A ContentSource whose openShare first closes the hosting panel through closer and then opens the
 * share the way the base class does. The container is only stored here, for subclasses.
 */
package com.quanevan.tyty.inst.ui.group.content;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

/**
 * The class's book list shown inside a content panel: opening a content closes the panel first.
 */
public abstract class LockBookAdapter extends ContentSource {

    protected final ContentSubview container;
    protected final SubviewCloser closer;

    public LockBookAdapter(BaseActivity activity, String mediaType, String classId, ContentSubview container, SubviewCloser closer) {
        super(activity, mediaType, classId);
        this.container = container;
        this.closer = closer;
    }

    @Override
    public void openShare(SShare share) {
        // With a null closer the content still opens, just without closing the panel.
        if (closer != null) {
            closer.closeSubview();
        }
        super.openShare(share);
    }
}
