/*
 * Carries a page item, the following item, a picture frame view, two view groups and a position
 * label into a FinishCallback. When the asynchronous work it is passed to completes, the static
 * TaskContentPage.onFrameLayoutFinish receives these same objects together with the success flag.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom.dotask;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PictureFrameView;

public final class FrameLayoutCallback implements FinishCallback {
    public final TaskContentPage taskPage;
    public final SPageItem pageItem;

    public final PictureFrameView frameView;

    public final ViewGroup parentGroup;
    public final ViewGroup childGroup;

    public final SPageItem nextItem;

    public final TextView positionView;

    public FrameLayoutCallback(TaskContentPage taskPage, SPageItem pageItem,  PictureFrameView frameView,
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
        // The success flag is forwarded as is; this class makes no decision on failure and leaves
        // it all to onFrameLayoutFinish.
        TaskContentPage.onFrameLayoutFinish(this.taskPage, this.pageItem,this.frameView,this.parentGroup,this.childGroup,
                this.nextItem,this.positionView,bSuccess);
    }
}
