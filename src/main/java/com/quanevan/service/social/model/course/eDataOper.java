/*
 * Kinds of operation on a period record. getName maps each kind to a label by passing one R.string
 * entry to h.c.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

public enum eDataOper {
    consuming, leave, absenteeism, leave_extra_done, absent_extra_done, unlabeled, append, set, reduce, change;

    /**
     * The display text of the operation, with the labels CourseStatusFormatter.getDataOperText uses
     * (its landscape labels for set, append and reduce).
     */
    public String getName() {
        // set and append fall through to one shared label. unlabeled is the only constant without
        // a case, so it alone reaches the default and gets a literal dash. consuming, leave and
        // absenteeism use the same keys as eLectureStatus done, leave and absent.
        switch (this) {
            case set:
            case append:
                return h.c(R.string.description_g_ke);
            case reduce:
                return h.c(R.string.description_t_ke);
            case consuming:
                return h.c(R.string.description_c_qin);
            case change:
                return h.c(R.string.description_h_ban_huan);
            case leave:
                return h.c(R.string.description_q_jia);
            case absenteeism:
                return h.c(R.string.description_k_ke);
            case leave_extra_done:
                return h.c(R.string.description_qjyb);
            case absent_extra_done:
                return h.c(R.string.description_kkyb);
            default:
                return "—";
        }
    }
}
