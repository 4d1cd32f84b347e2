/*
 * Holds the same set of objects as FrameLayoutCallback (page item, following item, picture frame
 * view, two view groups and a position label) but routes completion to a different static handler,
 * TaskContentPage.onFrameLayoutDoneFinish. Each object is fixed at construction, and the
 * callback's only work is to pass them on with the success flag.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom.dotask;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PictureFrameView;

public final class FrameLayoutDoneCallback implements FinishCallback {
    public final TaskContentPage taskPage;
    public final SPageItem pageItem;

    public final PictureFrameView frameView;

    public final ViewGroup parentGroup;
    public final ViewGroup childGroup;

    public final SPageItem nextItem;

    public final TextView positionView;

    public FrameLayoutDoneCallback(TaskContentPage taskPage, SPageItem pageItem, PictureFrameView frameView,
                                                  ViewGroup parentGroup,ViewGroup childGroup,
                                                  SPageItem nextItem, TextView positionView) {
        this.taskPage=taskPage;
        this.pageItem = pageItem;
        this.frameView = frameView;
        this.parentGroup = parentGroup;
        this.childGroup = childGroup;
        this.nextItem = nextItem;
        this.positionView = positionView;
    }

    @Override
    public final void onFinish(boolean bSuccess) {
        // The success flag goes to the handler unchanged, and failure handling is entirely up to
        // onFrameLayoutDoneFinish.
        TaskContentPage.onFrameLayoutDoneFinish(this.taskPage, this.pageItem, this.frameView, this.parentGroup, this.childGroup,
                this.nextItem, this.positionView, bSuccess);
    }
}
