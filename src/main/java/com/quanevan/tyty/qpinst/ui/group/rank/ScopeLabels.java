/*
 * Maps a time scope to its display label, using the header menu's labels plus one for day.
 */
package com.quanevan.tyty.qpinst.ui.group.rank;

import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class ScopeLabels {
    public static String scopeLabel(eTimeScope s) {
        switch (s) {
            case all:
                return h.c(R.string.button_z_bang);
            case month:
                return h.c(R.string.button_b_yue);
            case lastmonth:
                return h.c(R.string.button_s_yue);
            case week:
                return h.c(R.string.button_b_zhou);
            case lastWeek:
                return h.c(R.string.button_s_zhou);
            case custom:
                return h.c(R.string.button_zdy);
            case day:
                return h.c(R.string.description_j_ri);
            // Other scopes fall back to the label for all; a null scope throws
            // NullPointerException at the switch.
            default:
                return h.c(R.string.button_z_bang);
        }
    }
}
