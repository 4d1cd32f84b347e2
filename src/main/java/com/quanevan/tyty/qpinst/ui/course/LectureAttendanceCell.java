/*
 * Shows one row of a student's lecture attendance list. A private factory inflates the layout,
 * fills a new holder's view fields and stores it as the view's tag, and that tagged holder is the
 * one later bound. bindData then writes the serial number, time range and status from an
 * SUserAttendanceRecord, and updateConsumeText fills the consumed-period column. That column goes
 * through a chain of checks: continuing class first, then a not-started lecture, then the record's
 * exceed-period status. Whenever autoConsume is set past those first two checks, the
 * description_financial_anzdxh text is shown in place of a period figure.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.quanevan.service.social.model.course.SUserAttendanceRecord;
import com.quanevan.service.social.model.course.eHandleResult;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseStatusFormatter;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;

import solid.ren.skinlibrary.b.h;

public class LectureAttendanceCell implements AdapterItemView {
    public TextView serialText;
    public TextView timeText;
    public TextView statusText;
    public TextView consumeText;
    public TextView bookButton;
    public ColorFiltButton filterButton;
    public TextView detailButton;
    public TextView evaluateButton;

    protected TextView lectureTitleText;
    protected TextView lectureTypeText;
    protected TextView courseClassText;

    protected TextView teacherText;
    protected TextView assTeacherText;

    protected Group consumeGroup;
    protected Group statusGroup;
    /**
     * The Context argument is not used; inflation takes its context from parent, so parent must be
     * non-null.
     */
    public static View createView(Context inflater, ViewGroup parent) {
        return createCellView(parent);
    }

    private static View createCellView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_list_item_lecture_stu_cell, parent, false);

        LectureAttendanceCell cell = new LectureAttendanceCell();
        cell.serialText = (TextView) view.findViewById(R.id.tv_serial);
        cell.timeText = (TextView) view.findViewById(R.id.tv_time);
        cell.statusText = (TextView)view.findViewById(R.id.tv_status);

        cell.consumeText = (TextView) view.findViewById(R.id.tv_consume);
        cell.detailButton = (TextView) view.findViewById(R.id.btn_detail);
        cell.bookButton = (TextView) view.findViewById(R.id.btn_book);
        cell.evaluateButton = (TextView)view.findViewById(R.id.btn_evaluate);
        // When AppContext.isEvaluateEnabled() is false the button is set to GONE, so it also takes
        // no layout space.
        cell.evaluateButton.setVisibility(!AppContext.isEvaluateEnabled() ? View.GONE : View.VISIBLE);

        cell.lectureTitleText = (TextView) view.findViewById(R.id.tv_lecture_title);
        cell.lectureTypeText = (TextView) view.findViewById(R.id.tv_lecture_type);
        cell.courseClassText = (TextView) view.findViewById(R.id.tv_course_class);
        cell.teacherText = (TextView) view.findViewById(R.id.tv_teacher);
        cell.assTeacherText = (TextView) view.findViewById(R.id.tv_ass_teacher);


        cell.consumeGroup = (Group) view.findViewById(R.id.group_consume);
        cell.statusGroup = (Group) view.findViewById(R.id.group_status);

        view.setTag(cell);
        return view;
    }

    private static final int[] sizes = {3, 10, 6, 6, 4, 10};

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return createCellView(parent);
    }

    @Override
    public void bindData(int position, Object item, boolean selected) {
        // Items that are not an SUserAttendanceRecord are ignored, and the row's views keep
        // whatever text they already had.
        if (item instanceof SUserAttendanceRecord) {
            SUserAttendanceRecord record = (SUserAttendanceRecord) item;

            // position is zero-based, so the first row shows 1.
            serialText.setText(String.valueOf(position + 1));
            timeText.setText(DateUtils.formatTimeRange(record.lectureStartTime, record.lectureEndTime, true));
            // A record whose handlerResult is eHandleResult.unHandle shows the description_waiting
            // text whatever its lecture status is; otherwise CourseStatusFormatter turns
            // lectureStatus into the text.
            statusText.setText(eHandleResult.unHandle == record.handlerResult ? h.c(R.string.description_waiting) : CourseStatusFormatter.getLectureStatusText(record.lectureStatus));
        }
    }

    @Override
    public void setVisible(boolean selected) {
    }


    /**
     * When continueClass is true the record is not read at all, so that is the only branch where
     * record may be null.
     */
    public void updateConsumeText(SUserAttendanceRecord record, boolean continueClass) {
        if (continueClass) {
            consumeText.setText(h.c(R.string.description_stbkks));
        } else {
            // A lecture whose status is eLectureStatus.not_start shows a dash instead of any
            // period count.
            if (eLectureStatus.not_start == record.lectureStatus) {
                consumeText.setText("—");
            } else {
                // A record with no exceed status gets the same text as the noExceed case: the
                // auto-consume text, or classPeriod formatted by formatPeriodText.
                if (record.exceedPeriodStatus == null) {
                    if (record.autoConsume) {
                        consumeText.setText(h.c(R.string.description_financial_anzdxh));
                    } else {
                        consumeText.setText(CourseMoneyFormat.PriceFormatter.formatPeriodText(String.valueOf(record.classPeriod)));
                    }
                } else {
                    updateExceedConsumeText(record);
                }
            }
        }

    }

    private void updateExceedConsumeText(SUserAttendanceRecord record) {
        // A null exceedPeriodStatus would throw NullPointerException in this switch;
        // updateConsumeText only calls here after ruling that out.
        switch (record.exceedPeriodStatus) {
            case noExceed:
                if (record.autoConsume) {
                    consumeText.setText(h.c(R.string.description_financial_anzdxh));
                } else {
                    consumeText.setText(CourseMoneyFormat.PriceFormatter.formatPeriodText(String.valueOf(record.classPeriod)));
                }
                break;
            case unHandle:
                if (record.autoConsume) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    String bz = h.c(R.string.description_bzcs_bracket);
                    String consume = h.c(R.string.description_financial_anzdxh);
                    // The auto-consume text and the description_bzcs_bracket text are joined on
                    // two lines of a single span-capable string.
                    String st = String.format("%s\n%s", consume, bz);
                    builder.append(st);
                    builder.setSpan(new ForegroundColorSpan(h.a(R.color.ls_color_light)), 6, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    consumeText.setText(builder);
                } else {
                    String consumeNum = CourseMoneyFormat.PriceFormatter.formatPeriodText(String.valueOf(record.classPeriod));
                    // exceedPeriod is unboxed here, so it must be non-null. With a positive value,
                    // say classPeriod 2 and exceedPeriod 1, the text is 2 formatted by
                    // formatPeriodValue followed by description_chaoshang_x_keshi filled with 1
                    // formatted the same way; with zero or less, only the formatPeriodText form of
                    // classPeriod is shown.
                    if (record.exceedPeriod > 0) {
                        String format = String.format(h.c(R.string.description_chaoshang_x_keshi), CourseMoneyFormat.PriceFormatter.formatPeriodValue(record.exceedPeriod.doubleValue()));
                        String str = String.format("%s%s", CourseMoneyFormat.PriceFormatter.formatPeriodValue(record.classPeriod.doubleValue()), format);
                        consumeNum = str;
                    }

                    consumeText.setText(consumeNum);
                }
                break;
            case handle:
                if (record.autoConsume) {
                    consumeText.setText(h.c(R.string.description_financial_anzdxh));
                } else {
                    // Unlike the unHandle branch, exceedPeriod goes into this format string as is,
                    // not through formatPeriodValue.
                    String format = String.format(h.c(R.string.description_chaoshang_x_keshi_wubuk_format), record.exceedPeriod);
                    String str = String.format("%s%s", CourseMoneyFormat.PriceFormatter.formatPeriodText(String.valueOf(record.classPeriod)), format);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(str);
                    // Colour the bracketed exceed note, full-width or ASCII bracket
                    int beginIndex = str.indexOf("（");
                    if (beginIndex == -1) {
                        beginIndex = str.indexOf("(");
                    }
                    // The colour runs from the first bracket found to the end of the text; if
                    // neither bracket appears, the whole text stays uncoloured.
                    if (beginIndex > -1){
                        builder.setSpan(new ForegroundColorSpan(h.a(R.color.ls_color_light)),
                                beginIndex, builder.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    consumeText.setText(builder);
                }
                break;
        }
    }
}
