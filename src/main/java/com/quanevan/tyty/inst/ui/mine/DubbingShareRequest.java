package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.tools.share.BookShareOption;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Share-dialog entry that shares the selected dubbing works to the dubbing section of the material
 * area. setBusy marks a selection that also holds works that are not dubbing; those are left out
 * after the user confirms.
 */
public class DubbingShareRequest extends BookShareOption {

    /** The kind of works shared (dubbing videos). */
    private final eBookType bookType;

    public DubbingShareRequest(eBookType bookType, List<com.quanevan.tyty.common.tools.share.ShareParamter> shareParamters) {
        super(shareParamters, false);
        this.bookType = bookType;
    }

    @Override
    public int getIcon() {
        return R.drawable.work_icon_voice_dub;
    }

    @Override
    public String getTitle() {
        return h.c(R.string.description_metrial_dubbing);
    }
}
