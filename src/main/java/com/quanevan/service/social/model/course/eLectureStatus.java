/*
 * Lecture states that supply their own display text and colour. Both methods switch on this and
 * pass R.string or R.color entries to h.c or h.a, so callers need no lookup table of their own.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

public enum eLectureStatus {
    done, leave, doing, not_start, absent, leave_extra_done, absent_extra_done, extra, extra_done;

    /**
     * The display text, with the labels CourseStatusFormatter.getLectureStatusText uses.
     */
    public String getStatusString() {
        // Each of the nine constants has its own case, so the empty-string default is reached only
        // by a constant added without one. done, absent and leave share label keys with eDataOper
        // consuming, absenteeism and leave.
        switch (this) {
            case not_start:
                return h.c(R.string.description_wbj);
            case done:
                return h.c(R.string.description_c_qin);
            case absent:
                return h.c(R.string.description_k_ke);
            case leave:
                return h.c(R.string.description_q_jia);
            case doing:
                return h.c(R.string.description_skz);
            case extra:
                return h.c(R.string.description_b_ke);
            case extra_done:
                return h.c(R.string.description_bkywc);
            case absent_extra_done:
                return h.c(R.string.description_kkyb);
            case leave_extra_done:
                return h.c(R.string.description_qjyb);
            default:
                return "";
        }
    }

    /**
     * Not started yellow, in class green, missed lectures red, the rest the main colour.
     */
    public int getStatusColor() {
        // leave shares red with absent. leave_extra_done and absent_extra_done fall to the default
        // main colour, as do done, extra and extra_done.
        switch (this) {
            case not_start:
                return h.a(R.color.ls_new_color_yellow);
            case doing:
                return h.a(R.color.ls_new_color_green);
            case absent:
            case leave:
                return h.a(R.color.ls_new_color_red);
            default:
                return h.a(R.color.ls_new_color_main);
        }
    }
}
