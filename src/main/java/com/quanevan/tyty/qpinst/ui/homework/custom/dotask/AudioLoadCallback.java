/*
 * Holds the page, audio path, segment bounds and the views of one audio item, so that an audio
 * load finishing later through ResultCallback2 can be handed to the static
 * TaskContentPage.onAudioLoadFinish with the same objects it was created for. No state is kept
 * beyond these final references set once in the constructor.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom.dotask;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.common.cominterface.ResultCallback2;

public final class AudioLoadCallback implements ResultCallback2 {
    public final TaskContentPage taskPage;
    public final String audioPath;

    public final ImageView audioIcon;
    public final ProgressBar progressBar;
    public final View loadingView;
    public final TextView durationView;
    public final int segmentStart;
    public final int segmentEnd;
    public final ImageView playIcon;

    public AudioLoadCallback(TaskContentPage taskPage, String audioPath, ImageView audioIcon,
                                             ProgressBar progressBar, View loadingView,
                                             TextView durationView, int segmentStart, int segmentEnd, ImageView playIcon) {
        this.taskPage=taskPage;
        this.audioPath = audioPath;
        this.audioIcon = audioIcon;
        this.progressBar = progressBar;
        this.loadingView = loadingView;
        this.durationView = durationView;
        this.segmentStart = segmentStart;
        this.segmentEnd = segmentEnd;

        this.playIcon = playIcon;
    }

    @Override
    public final void onFinish(Object resultOK, Object resultMsg) {
        // Both results arrive as Object and are cast to Boolean and String before forwarding; a
        // value of any other type makes the cast throw ClassCastException, while null passes
        // through both casts.
        TaskContentPage.onAudioLoadFinish(this.taskPage, this.audioPath,
                this.audioIcon, this.progressBar, this.loadingView,
                this.durationView, this.segmentStart, this.segmentEnd,
                this.playIcon,(Boolean)( resultOK),(String)( resultMsg));
    }
}
