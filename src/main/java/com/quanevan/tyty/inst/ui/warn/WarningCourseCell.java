/*
 * Renders one row of the course warning list. createView inflates the row layout and stores a new
 * holder in the view's tag. bind fills that holder from an SWarningInfo and the count and day
 * thresholds: it sets the name, state, course and type texts, then calls showBeyondWarning. That
 * method first runs showLeftWarning for the remaining-balance line, then shows the overrun line
 * and the tip icon. Numbers are compared as BigDecimal, and a NumberFormatException ends only the
 * step it occurs in.
 */
package com.quanevan.tyty.inst.ui.warn;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.SWarningInfo;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.tools.LectureTypeLabels;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.TextSpanUtils;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;
import solid.ren.skinlibrary.b.h;

import java.math.BigDecimal;

/**
 * 课程预警Cell
 */

public class WarningCourseCell extends BaseCell {

    public TextView position;
    public ImageView warningIcon; // 预警图标
    public TextView nameView; // 姓名
    public TextView courseName; //课程名称
    public TextView courseType;
    public TextView leftWarning; // 剩余课次预警
    public TextView beyondView; // 超过XXX课次，XXX天
    public ImageView tipIcon; // 超过多少多少图标
    public TextView stateView; // 状态
    public VerticalImageButton operationButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // A fresh holder is created instead of filling this one, so bind must be called on the
        // instance read back from the view's tag; the instance createView runs on keeps its fields
        // null.
        WarningCourseCell cell = new WarningCourseCell();

        View view = inflater.inflate(R.layout.warning_list_course_item, parent, false);
        cell.position = view.findViewById(R.id.tv_position);
        cell.warningIcon = view.findViewById(R.id.iv_warning);
        cell.nameView = view.findViewById(R.id.tv_name);
        cell.courseName = view.findViewById(R.id.tv_course_name);
        cell.courseType = view.findViewById(R.id.tv_course_type);
        cell.leftWarning = view.findViewById(R.id.tv_left_warning);
        cell.beyondView = view.findViewById(R.id.tv_beyond);
        cell.tipIcon = view.findViewById(R.id.iv_tip);
        cell.stateView = view.findViewById(R.id.tv_state);
        cell.operationButton = view.findViewById(R.id.btn_operation);

        view.setTag(cell);
        return view;
    }


    /**
     * Call this on the holder taken from the view tag. Both threshold strings must parse as
     * decimals, because showLeftWarning compares against them.
     */
    public void bind(SWarningInfo warningInfo, String classWarningCount, String classWarningDays) {
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank note falls back to the
        // nickname.
        nameView.setText(TextUtils.isEmpty(warningInfo.nicknameNote) ? warningInfo.nickname : warningInfo.nicknameNote);
        stateView.setText(warningInfo.getRemindShowText());
        courseName.setText(warningInfo.courseTitle);
        courseType.setText(getCourseTypeName(warningInfo));

        showBeyondWarning(warningInfo, classWarningCount, classWarningDays);

        // The selection icon is set from isSelected on every bind, so it never carries over from
        // an earlier bind of the same holder.
        h.a(warningIcon, warningInfo.isSelected ? R.drawable.ls_icon_chooseuser_selected : R.drawable.ls_icon_chooseuser);
    }

    public String getCourseTypeName(SWarningInfo warningInfo) {
        // The literal comes first, so a null openType falls through to the lecture-type label.
        if ("seriesCourses".equals(warningInfo.openType)) {
            return MainDataHelper.getItemTitle(eMainItemActionType.seriesCourses);
        } else {
            return LectureTypeLabels.getLabel(warningInfo.lectureType);
        }
    }

    private void showBeyondWarning(SWarningInfo warningInfo, String classWarningCount, String classWarningDays) {
        try {

            // showLeftWarning catches its own parse errors, so a bad remaining value does not stop
            // the overrun line below.
            showLeftWarning(warningInfo, classWarningCount, classWarningDays);

            // Only the magnitude is tested: -2 or 2 counts as an overrun, 0 does not.
            boolean isBeyondClassCount = new BigDecimal(warningInfo.exceedClassPeriod).abs().compareTo(new BigDecimal("0")) > 0;
            boolean isBeyondClassDays = new BigDecimal(warningInfo.exceedClassDuration).abs().compareTo(new BigDecimal("0")) > 0;

            // The count goes through the price formatter, while the days string is shown as
            // received.
            String exceedClassCount = CourseMoneyFormat.PriceFormatter.format(warningInfo.exceedClassPeriod);
            String exceedClassDays = warningInfo.exceedClassDuration;
            int numberColor = h.a(R.color.ls_warning_number_color);

            // Example: 2 extra sessions and 5 extra days take this branch, and both numbers fill
            // the combined template and are passed to SpanHelper.highlight with the warning number
            // color.
            if (isBeyondClassCount && isBeyondClassDays) { // 超过xx课次，xx天
                beyondView.setVisibility(View.VISIBLE);

                // 显示图标
                tipIcon.setVisibility(View.VISIBLE);
                // The tag records which case was drawn: 1 for both overruns, 2 for count only, 3
                // for days only.
                tipIcon.setTag(1);

                String format = String.format(h.c(R.string.description_chaoshang_x_keshi_day), exceedClassCount, exceedClassDays);
                SpannableString beyondStr = SpanHelper.highlight(format,
                        numberColor, exceedClassCount, exceedClassDays);
                beyondView.setText(beyondStr);
            } else if (isBeyondClassCount) {  // 超过xx课次
                beyondView.setVisibility(View.VISIBLE);

                // 显示图标
                tipIcon.setVisibility(View.VISIBLE);
                tipIcon.setTag(2);

                String format = String.format(h.c(R.string.description_chaoshang_x_keshi), exceedClassCount);
                SpannableString spannableString = SpanHelper.highlight(format, exceedClassCount, numberColor);
                beyondView.setText(spannableString);
            } else if (isBeyondClassDays) {  // 超过xx天
                beyondView.setVisibility(View.VISIBLE);

                // 显示图标
                tipIcon.setVisibility(View.VISIBLE);
                tipIcon.setTag(3);

                String format = String.format(h.c(R.string.description_chaoshang_x_day), exceedClassDays);
                SpannableString spannableString = SpanHelper.highlight(format,
                        exceedClassDays, numberColor);
                beyondView.setText(spannableString);
            } else {
                // With no overrun both views are hidden, and the tag keeps whatever an earlier
                // bind set.
                beyondView.setVisibility(View.GONE);
                tipIcon.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            // A malformed value leaves beyondView and tipIcon as an earlier bind of this holder
            // left them.
            e.printStackTrace();
        }
    }

    //显示剩余课程课次
    private void showLeftWarning(SWarningInfo warningInfo, String classWarningCount, String classWarningDays) {
        try {
            // The count is formatted before it is parsed, so the comparison below uses the
            // displayed value.
            String availableClassPeriod = CourseMoneyFormat.PriceFormatter.format(warningInfo.availableClassPeriod);
            String availableClassDuration = warningInfo.availableClassDuration;

            // A value at or under its threshold warns, by magnitude: 3 remaining with a threshold
            // of 5 warns, exactly 5 warns, and 6 does not.
            boolean isCountWarning = new BigDecimal(availableClassPeriod).abs().compareTo(new BigDecimal(classWarningCount).abs()) <= 0;
            // Both flags are parsed before any branch, so an unparsable day value aborts the whole
            // update even when only the count would be shown.
            boolean isDayWarning = new BigDecimal(availableClassDuration).abs().compareTo(new BigDecimal(classWarningDays).abs()) <= 0;

            // Count and days are joined by "/", and each part's color follows its own flag.
            if (warningInfo.showAll()) {
                if (isCountWarning && isDayWarning) { // 两个都预警
                    leftWarning.setTextColor(h.a(R.color.ls_warning_number_color));
                    leftWarning.setText(String.format(h.c(R.string.description_course_warn_left), availableClassPeriod) + "/" + String.format(h.c(R.string.description_course_warn_left_day), availableClassDuration));
                } else if (isCountWarning) { // 课次预警
                    leftWarning.setTextColor(h.a(R.color.ls_warning_number_color));
                    // The day part is passed as the suffix with black, while the rest keeps the
                    // warning color set above.
                    TextSpanUtils.setTextWithColoredSuffix(leftWarning, String.format(h.c(R.string.description_course_warn_left), availableClassPeriod),
                            "/" + String.format(h.c(R.string.description_course_warn_left_day), availableClassDuration),
                            h.a(R.color.ls_color_black));
                } else if (isDayWarning) { // 课天预警
                    leftWarning.setTextColor(h.a(R.color.ls_warning_number_color));
                    TextSpanUtils.setTextWithColoredPrefix(leftWarning, String.format(h.c(R.string.description_course_warn_left), availableClassPeriod) + "/",
                            String.format(h.c(R.string.description_course_warn_left_day), availableClassDuration),
                            h.a(R.color.ls_color_black));
                } else { // 非预警
                    leftWarning.setTextColor(h.a(R.color.ls_color_black));
                    leftWarning.setText(String.format(h.c(R.string.description_course_warn_left), availableClassPeriod) + "/" + String.format(h.c(R.string.description_course_warn_left_day), availableClassDuration));
                }
            } else if (warningInfo.showRemainDay()) {
                // Only the day figure is shown, colored by isDayWarning alone.
                leftWarning.setTextColor(h.a(isDayWarning ? R.color.ls_warning_number_color : R.color.ls_color_black));
                leftWarning.setText(String.format(h.c(R.string.description_remain_day_enq_s), availableClassDuration));
            } else {
                // Otherwise only the count is shown, colored by isCountWarning alone.
                leftWarning.setTextColor(h.a(isCountWarning ? R.color.ls_warning_number_color : R.color.ls_color_black));
                leftWarning.setText(String.format(h.c(R.string.description_course_warn_left), availableClassPeriod));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; rows are filled through bind instead.
     */
    @Override
    public void onBindData(int position, Object data, boolean hasFocus) {

    }
}
