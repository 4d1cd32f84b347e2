/*
 * Routes the result of loading a content page's audio to the static
 * TaskContentPage.onPageAudioLoadFinish, along with the page and the icon, progress bar, duration
 * label and play icon captured at construction. Unlike AudioLoadCallback, it is keyed by an
 * SContentPage, not by a path and segment bounds, and it carries no loading view.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom.dotask;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.social.model.SContentPage;

public final class PageAudioLoadCallback implements ResultCallback2 {
    public final TaskContentPage taskPage;
    public final SContentPage contentPage;

    public final ImageView audioIcon;
    public final ProgressBar progressBar;
    public final TextView durationView;
    public final ImageView playIcon;

    public PageAudioLoadCallback(TaskContentPage taskPage, SContentPage contentPage, ImageView audioIcon, ProgressBar progressBar,
                                                TextView durationView,  ImageView playIcon) {
        this.taskPage=taskPage;
        this.contentPage = contentPage;
        this.audioIcon = audioIcon;
        this.progressBar = progressBar;
        this.durationView = durationView;

        this.playIcon = playIcon;
    }

    @Override
    public final void onFinish(Object resultOK, Object resultMsg) {
        // The Object results are cast to Boolean and String; a value of another type throws
        // ClassCastException here, before the handler runs.
        TaskContentPage.onPageAudioLoadFinish(this.taskPage, this.contentPage,
                this.audioIcon,this.progressBar,
                this.durationView,this.playIcon,
                (Boolean) resultOK,(String) resultMsg);
    }
}
