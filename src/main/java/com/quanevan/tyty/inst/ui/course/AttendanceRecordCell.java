/*
 * Builds and fills one row of a lecture attendance list. inflateView picks between a layout-file
 * row for the student app and a row built column by column with CellBuilder; both store the new
 * holder as the row view's tag. bindData writes the serial number, time range and status, and
 * bindConsumeText, called on its own, fills the consumed-period column, handing off to
 * bindExceedPeriod when the record has an exceed status. Fields that only the student layout fills
 * stay null in the column row, and detailButton stays null in the student row.
 */
package com.quanevan.tyty.inst.ui.course;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.quanevan.service.social.model.course.SUserAttendanceRecord;
import com.quanevan.service.social.model.course.eHandleResult;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;

import solid.ren.skinlibrary.b.h;

/**
 * 上课记录  cell  list cell
 */

public class AttendanceRecordCell implements AdapterItemView {

    /**
     * Relative widths for the column row, read by index in inflateView; getColumnWidths returns
     * this same array object, so a change made through it affects every row built afterwards.
     */
    private static final int[] columnWidths = {3, 10, 6, 6, 4, 10};

    public TextView serialText;         // 序号

    public TextView timeText;           // 时间段

    public TextView statusText;         // 状态

    public TextView consumeText;        // 消耗课时数

    public VerticalImageButton bookButton;      // 补录按钮

    public VerticalImageButton detailButton;    // 详情按钮

    public TextView detailLabel;    // 详情按钮

    public TextView evaluateButton;

    protected TextView lectureTitleText;

    protected TextView lectureTypeText;

    protected TextView courseClassText;

    protected TextView teacherText;

    protected TextView assTeacherText;

    protected Group consumeGroup;

    protected Group statusGroup;

    public static int[] getColumnWidths() {
        return columnWidths;
    }

    /**
     * Student-app rows come from a layout file; all other rows are assembled in add order, so the
     * order of the add calls below is the on-screen column order. layoutInflater is only used
     * indirectly, since the student branch builds its own from parent.
     */
    public static View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {

        if(AppContext.isStudentApp()) {
            return createStudentView(parent);
        }

        CellBuilder cellBuilder = new CellBuilder(parent.getContext());
        final AttendanceRecordCell cell = new AttendanceRecordCell();

        cell.serialText = cellBuilder.addText(getColumnWidths()[0]);

        cell.timeText = cellBuilder.addStyledText(getColumnWidths()[1], 2);

        cell.statusText = cellBuilder.addText(getColumnWidths()[2]);

        cell.consumeText = cellBuilder.addStyledText(getColumnWidths()[3], 2);

        cell.bookButton = cellBuilder.addImageButton(getColumnWidths()[4], 23);

        cell.detailButton = cellBuilder.addImageButton(getColumnWidths()[4], 5);

        // The holder is kept as the row view's tag so it can be read back with getTag when the
        // view is bound again.
        cellBuilder.getView().setTag(cell);

        return cellBuilder.getView();
    }


    private static View createStudentView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false, so the view is returned unattached and parent only supplies
        // layout parameters.
        View view = layoutInflater.inflate(R.layout.course_list_item_lecture_stu_cell, parent, false);
        final AttendanceRecordCell cell = new AttendanceRecordCell();

        cell.serialText = (TextView) view.findViewById(R.id.tv_serial);
        cell.timeText = (TextView) view.findViewById(R.id.tv_time);
        cell.statusText = (TextView) view.findViewById(R.id.tv_status);

        cell.consumeText = (TextView) view.findViewById(R.id.tv_consume);
        // In the student row the detail control is a plain view stored in detailLabel;
        // detailButton is left null here.
        cell.detailLabel = view.findViewById(R.id.btn_detail);


        cell.bookButton = (VerticalImageButton) view.findViewById(R.id.btn_book);

        cell.evaluateButton = (TextView) view.findViewById(R.id.btn_evaluate);
        // The evaluate button takes no space at all (GONE rather than hidden) unless evaluation is
        // enabled in AppContext.
        cell.evaluateButton.setVisibility(AppContext.isEvaluateEnabled() ? View.VISIBLE : View.GONE);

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

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        return inflateView(layoutInflater, parent);
    }

    @Override
    public void bindData(int index, Object object, boolean selected) {

        // Objects of any other type are ignored, so the row keeps whatever text it showed before.
        if(object instanceof SUserAttendanceRecord) {
            SUserAttendanceRecord attendanceRecord = (SUserAttendanceRecord)object;
            // index is zero-based, so the first row shows "1".
            serialText.setText(String.valueOf(index + 1));
            timeText.setText(DateUtils.formatTimeRange(attendanceRecord.lectureStartTime,attendanceRecord.lectureEndTime,true));
            // A record still awaiting handling shows the waiting text whatever its lecture status;
            // otherwise the status text comes from CourseStatusFormatter, which gives an empty
            // string for a null status.
            statusText.setText((eHandleResult.unHandle==attendanceRecord.handlerResult)? h.c(R.string.description_waiting) : CourseStatusFormatter.getLectureStatusText(attendanceRecord.lectureStatus));
        }
    }

    /**
     * 显示消耗课时状态
     */
    public void bindConsumeText(SUserAttendanceRecord attendanceRecord, boolean authorized) {

        // The authorized flag takes priority over every record field, so no lecture or exceed
        // status is checked in that case.
        if(authorized) {
            consumeText.setText(h.c(R.string.description_stbkks));
            return;
        }

        // A lecture that has not started shows a dash, before any period or auto-consume value is
        // looked at.
        if(eLectureStatus.not_start == attendanceRecord.lectureStatus) {
            consumeText.setText("—");
        }
        else if(null == attendanceRecord.exceedPeriodStatus) {
            if (attendanceRecord.autoConsume) {
                consumeText.setText(h.c(R.string.description_financial_anzdxh));
            } else {
                consumeText.setText(CourseMoneyFormat.PriceFormatter.formatPeriodText(String.valueOf(attendanceRecord.classPeriod)));
            }
        }
        else {
            bindExceedPeriod(attendanceRecord);
        }
    }

    /**
     * Requires a non-null exceedPeriodStatus, because switching on a null enum throws
     * NullPointerException; bindConsumeText only calls it after that check.
     */
    private void bindExceedPeriod(SUserAttendanceRecord attendanceRecord) {
        // 上课时长超出一节课时
        switch (attendanceRecord.exceedPeriodStatus) {

            case noExceed:
                if (attendanceRecord.autoConsume) {
                    consumeText.setText(h.c(R.string.description_financial_anzdxh));
                } else {
                    consumeText.setText(CourseMoneyFormat.PriceFormatter.formatPeriodText(String.valueOf(attendanceRecord.classPeriod)));
                }
                break;
                // 如果已经处理
            case handle:
                if (attendanceRecord.autoConsume) {
                    consumeText.setText(h.c(R.string.description_financial_anzdxh));
                } else {
                    // For a handled exceed, the formatted exceed text is appended directly after
                    // the period text.
                    String exceedText = String.format(h.c(R.string.description_chaoshang_x_keshi_wubuk_format), attendanceRecord.exceedPeriod);
                    String text = String.format("%s%s", CourseMoneyFormat.PriceFormatter.formatPeriodText(String.valueOf(attendanceRecord.classPeriod)), exceedText);

                    SpannableStringBuilder style = new SpannableStringBuilder();
                    style.append(text);
                    // The colour starts at the first full-width opening parenthesis, or at an
                    // ASCII one if there is none, and runs to the end; for a 10-character text
                    // with the bracket at index 4, characters 4 to 9 are coloured, and with no
                    // bracket nothing is.
                    int index = text.indexOf("（");
                    if (index == -1) {
                        index = text.indexOf("(");
                    }
                    if(index>-1) {
                        style.setSpan(new ForegroundColorSpan(h.a(R.color.ls_color_light)), index, style.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    consumeText.setText(style);
                }
                break;

            case unHandle:
                if(attendanceRecord.autoConsume) {
                    SpannableStringBuilder style = new SpannableStringBuilder();
                    String bzcs = h.c(R.string.description_bzcs_bracket);

                    // Auto-consume text and the bracketed note are joined on two lines by the
                    // newline.
                    String result = String.format("%s\n%s", h.c(R.string.description_financial_anzdxh), bzcs);

                    style.append(result);
                    style.setSpan(new ForegroundColorSpan(h.a(R.color.ls_color_light)), 6, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    consumeText.setText(style);
                }
                else {
                    String text = CourseMoneyFormat.PriceFormatter.formatPeriodText(String.valueOf(attendanceRecord.classPeriod));

                    // 已有超出课时
                    if (attendanceRecord.exceedPeriod.doubleValue() > 0) {
                        String exceedText = String.format(h.c(R.string.description_chaoshang_x_keshi), CourseMoneyFormat.PriceFormatter.formatPeriodValue(attendanceRecord.exceedPeriod.doubleValue()));
                        text = String.format("%s%s", CourseMoneyFormat.PriceFormatter.formatPeriodValue(attendanceRecord.classPeriod.doubleValue()), exceedText);
                    }
                    consumeText.setText(text);
                }
                break;
        }
    }

    /**
     * Selection state does not change this row's appearance.
     */
    @Override
    public void setVisible(boolean selected) {

    }
}
