/*
 * Shows one student's row in a course's attendance summary: the name, the attendance text and a
 * remaining-period text. newView lays out three columns of equal weight and tags the view with its
 * CourseCell. bindData fills these views from an SUserCourse. buildPeriodText builds the period
 * text from the course's class-period counters and day-duration counters.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserCourse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;

import solid.ren.skinlibrary.b.h;

public class CourseCell extends BaseCell {

    private TextView userName;
    private TextView attendance;
    private TextView periodInfo;

    public CourseCell() {
        super(R.drawable.ls_head);
    }

    public static View newView(LayoutInflater inflater, ViewGroup viewGroup) {
        CellBuilder b = new CellBuilder(viewGroup.getContext());

        CourseCell cell = new CourseCell();

        cell.userName = b.addText(1.0F, AppContext.isPortrait() ? 2 : 1);

        cell.attendance = b.addText(1.0F);

        cell.periodInfo = b.addText(1.0F, 2);

        b.getView().setTag(cell);

        return b.getView();
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup viewGroup) {
        return newView(inflater, viewGroup);
    }

    @Override
    public void bindData(int index, Object data, boolean isBusy) {
        // Data of any other type is ignored, and the views keep their current texts.
        if (data instanceof SUserCourse) {
            SUserCourse item = (SUserCourse) data;
            UserNameFormatter.setName(userName, item.user);
            attendance.setText(item.attendance);
            periodInfo.setText(buildPeriodText(item));
        }
    }

    /**
     * Builds up to two lines: the first for class periods, the second for day durations. Each line
     * gets an extra exceeded part when its exceeded value is positive, and audition students get
     * one fixed string instead. Example: classPeriod 3, consuming 2, exceedPeriod 1 and both
     * durations 0 give a totalPeriod of 5. The text is then the left-periods format filled with 5,
     * followed on the same line by the exceeded format filled with 1.
     */
    private String buildPeriodText(SUserCourse item) {
        //设置时长
        if (item.user != null && item.user.isAudition()) {
            //试听学员听课课时
            return h.c(R.string.description_stbkks);
        }
        StringBuilder warn_txt = new StringBuilder();
        double totalPeriod = item.classPeriod.doubleValue() + item.consuming.doubleValue();
        double exceedPeriod = item.exceedPeriod.doubleValue();
        double totalDayPeriod = item.classDuration;
        double exceedDayPeriod = item.exceedPeriodDuration;

        if (totalPeriod > 0 || exceedPeriod > 0) {
            warn_txt.append(String.format(h.c(R.string.description_course_warn_left),
                    CourseMoneyFormat.PriceFormatter.format(totalPeriod)));
        }
        if (exceedPeriod > 0) {
            //超上课时
            warn_txt.append(String.format(h.c(R.string.description_chaoshang_x_keshi),
                    CourseMoneyFormat.PriceFormatter.format(exceedPeriod)));
        }

        if (totalDayPeriod > 0 || exceedDayPeriod > 0) {
            // The newline is added only when a period line has already been written before the day
            // line.
            warn_txt.append(warn_txt.length() > 0 ? "\n" : "");
            warn_txt.append(String.format(h.c(R.string.description_course_warn_left_day),
                    CourseMoneyFormat.PriceFormatter.format(totalDayPeriod)));
        }
        if (exceedDayPeriod > 0) {
            //超上天数
            warn_txt.append(String.format(h.c(R.string.description_chaoshang_x_day),
                    CourseMoneyFormat.PriceFormatter.format(exceedDayPeriod)));
        }

        // This is reached only when all four counters are zero or negative. The left-periods text
        // with totalPeriod then appears only if hasCall is set; otherwise the text is a dash.
        if (warn_txt.length() == 0) {
            //剩余课时
            warn_txt = item.hasCall ? new StringBuilder(String.format(h.c(R.string.description_course_warn_left),
                    CourseMoneyFormat.PriceFormatter.format(totalPeriod))) : new StringBuilder("-");
        }

        return warn_txt.toString();
    }

}
