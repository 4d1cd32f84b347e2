/*
 * Empty holder that passes 0 and null to the base constructor and binds no views.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;

public class HeaderTimetableViewHolder extends ViewHolderBase {

    protected HeaderTimetableViewHolder() {
        super(0  , null);
    }
}
