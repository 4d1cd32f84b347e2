package com.quanevan.tyty.common.model.badge;

import android.view.View;
import android.widget.TextView;

import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.R;

/**
 * The status badge on a work (opus) in the work lists: "to redo" when the teacher sent it back.
 * No other status of a work is named by the code, so showStatus hides the badge.
 */
public class OpusBadge {
    public static void showRedo(View statusView) {
        if (statusView == null) return;
        if (statusView instanceof TextView) {
            solid.ren.skinlibrary.b.h.a((TextView) statusView, R.string.description_dcz);
        }
        statusView.setVisibility(View.VISIBLE);
    }

    public static void showStatus(View statusView, SOpus opus, boolean editing) {
        if (statusView == null) return;
        statusView.setVisibility(View.GONE);
    }
}
