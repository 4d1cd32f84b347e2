package com.quanevan.tyty.inst.ui.course.timetable;

import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

/**
 * The row cell type of a timetable list: lists key the rows they recycle by this class.
 */
public class TimetableCell extends BaseCell {
}
