/*
 * Forwards badge requests for work-grid cells to OpusBadge unchanged, under the names the grid
 * uses; it holds no state.
 */
package com.quanevan.tyty.common.model.opus;

import android.view.View;

import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.model.badge.OpusBadge;

/**
 * The work-grid status badge (see OpusBadge).
 */
public class OpusStateMarker {
    public static void markRedo(View statusMark) {
        OpusBadge.showRedo(statusMark);
    }

    public static void markState(View statusMark, SOpus opus, boolean editing) {
        OpusBadge.showStatus(statusMark, opus, editing);
    }
}
