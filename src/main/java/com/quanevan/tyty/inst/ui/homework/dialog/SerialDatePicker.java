package com.quanevan.tyty.inst.ui.homework.dialog;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.Assign.AssignDateListener;
import com.quanevan.tyty.inst.customView.Assign.SeriesAssignHomeworkDialog;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

import solid.ren.skinlibrary.b.h;

/**
 * Picks the dates of a serial (day-by-day) homework in SeriesAssignHomeworkDialog. The homework
 * has a number of days; its range starts on the picked start day (today or later) and covers at
 * least that many days. Confirming hands the (possibly edited) title and the dates to the
 * callback.
 */
public class SerialDatePicker implements AssignDateListener {

    private final BaseActivity activity;
    private SeriesAssignHomeworkDialog dialog;
    private AssignCallback callback;
    private int days;
    private String startDate;
    private String endDate;

    public SerialDatePicker(BaseActivity activity) {
        this.activity = activity;
    }

    /** Assigning: starts today and covers the homework's days. */
    public void show(String title, String workTitle, String className, int days, AssignCallback callback) {
        String start = DateUtils.today();
        open(title, workTitle, className, true, false, days, start, DateUtils.addDays(start, Math.max(days, 1) - 1), callback);
    }

    /**
     * Changing an assignment: shows its dates; a start that is already today can't be moved.
     */
    public void show(String title, String workTitle, boolean titleEditable, int days, String startDate, String endDate, AssignCallback callback) {
        open(title, workTitle, null, titleEditable, true, days, startDate, endDate, callback);
    }

    private void open(String title, String workTitle, String className, boolean titleEditable, boolean startRestricted,
                      int days, String start, String end, AssignCallback callback) {
        this.callback = callback;
        this.days = Math.max(days, 1);
        this.startDate = start;
        this.endDate = end;
        dialog = new SeriesAssignHomeworkDialog(activity);
        dialog.setTitle(title)
                .setSettingTitle(workTitle)
                .setClassName(className)
                .setTitleEditable(titleEditable)
                .setStartDateRestricted(startRestricted)
                .setInitialDays(DateUtils.daysBetween(start, end))
                .setStartDate(start)
                .setEndDate(end)
                .setListener(this);
        dialog.show();
    }

    @Override
    public void onStartDateClick() {
        pickDate(h.c(R.string.description_ksrq), startDate, (date, view) -> {
            String picked = DateUtils.format(date, "yyyy-MM-dd");
            if (DateUtils.isBeforeToday(picked)) {
                picked = DateUtils.today();
            }
            // The range keeps its length and moves with its start.
            int length = DateUtils.daysBetween(startDate, endDate);
            startDate = picked;
            endDate = DateUtils.addDays(picked, length);
            dialog.setStartDate(startDate).setEndDate(endDate);
            dialog.setCurrentDays(length);
        });
    }

    @Override
    public void onEndDateClick() {
        pickDate(h.c(R.string.description_jsrq), endDate, (date, view) -> {
            String picked = DateUtils.format(date, "yyyy-MM-dd");
            // The range covers at least the homework's days.
            String earliest = DateUtils.addDays(startDate, days - 1);
            if (DateUtils.isBefore(picked, earliest)) {
                picked = earliest;
            }
            endDate = picked;
            dialog.setEndDate(endDate);
            dialog.setCurrentDays(DateUtils.daysBetween(startDate, endDate));
        });
    }

    @Override
    public boolean onConfirmClick() {
        if (callback != null) {
            callback.toAssign(dialog.getSettingTitle(), startDate, endDate);
        }
        return true;
    }

    private void pickDate(String title, String current, com.quanevan.tyty.inst.customView.pickerView.DatePickerListeners.OnTimeSelectListener listener) {
        Calendar at = DateUtils.toCalendar(current != null ? current : new Date());
        DatePickerDialog.show(activity, title, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH), listener);
    }
}
