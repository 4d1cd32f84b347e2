package com.quanevan.service.media.model;

import com.quanevan.service.R;

public enum eTaskType {
    read, examinationPaper, custom, listen, exam, chatProduction, dubbing, record, practice, video, word, lecture, spell, all;

    /** Position of the type in the order task lists are sorted by. */
    public final int index = ordinal();

    /** The image shown for a task of this type before its own cover is loaded. */
    public static int getDefaultImageId(eTaskType type) {
        return R.drawable.imgloader_def_img;
    }

    public String getTypeName() {
        return name();
    }
}
