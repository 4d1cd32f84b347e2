/*
 * Binds one audio segment (its path, start and end bounds, icon and text cell) to a click
 * listener, and forwards each click to the static TaskContentPage.onAudioSegmentClick.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom.dotask;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class AudioSegmentClickListener implements View.OnClickListener {
    public final TaskContentPage page;
    public final ImageView audioIcon;
    public final TextView cellText;
    public final String audioPath;
    public final int segmentStart;
    public final int segmentEnd;

    public AudioSegmentClickListener(TaskContentPage page, ImageView audioIcon, TextView cellText, String audioPath, int segmentStart, int segmentEnd) {
        this.page = page;
        this.audioIcon = audioIcon;
        this.cellText = cellText;
        this.audioPath = audioPath;
        this.segmentStart = segmentStart;
        this.segmentEnd = segmentEnd;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view goes last, after the fields fixed at construction, so the handler gets
        // both the bound segment data and the view that raised the click.
        TaskContentPage.onAudioSegmentClick(this.page, this.audioIcon, this.cellText,
                this.audioPath, this.segmentStart, this.segmentEnd, view);
    }
}
