package com.quanevan.tyty.inst.ui.agc;

import com.quanevan.tyty.inst.R;

/**
 * Settings shared by the screens that create an AGC (a custom task made from media). Only the
 * layout of the media-kind dialog (SelectMediaDialog) is kept here.
 */
public final class CreateAgcArgs {

    private CreateAgcArgs() {
    }

    /** The layout of the dialog that picks the kind of media (images, audio, video, writing, lessons). */
    public static int getSelectMediaLayout() {
        return R.layout.dialog_select_media;
    }
}
