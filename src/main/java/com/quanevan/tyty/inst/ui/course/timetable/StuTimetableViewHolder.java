package com.quanevan.tyty.inst.ui.course.timetable;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;

//学生课表
public class StuTimetableViewHolder extends ViewHolderBase {

    protected StuTimetableViewHolder() {
        super(0  , null);
    }
}
