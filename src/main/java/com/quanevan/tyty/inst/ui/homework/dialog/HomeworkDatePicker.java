/*
 * Drives an AssignHomeworkDialog as its listener, keeping the start and end dates as "yyyy-MM-dd"
 * strings in its own fields and writing each change back to the dialog. Option changes and date
 * picks keep the start no earlier than today and the end no earlier than the start; confirming
 * checks the dates and passes on the dialog's current title.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.Assign.AssignHomeworkDialog;
import com.quanevan.tyty.inst.customView.Assign.iSetCWDateValueListener;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerListeners;

import java.util.Calendar;

import solid.ren.skinlibrary.b.h;

/**
 * Picks the dates of a plan or custom homework in AssignHomeworkDialog: a deadline of today,
 * tomorrow or a week from today, or a custom range picked day by day. Confirming hands the
 * (possibly edited) title and the dates ("yyyy-MM-dd") to the callback.
 */
public class HomeworkDatePicker implements iSetCWDateValueListener {

    private final BaseActivity activity;
    private AssignHomeworkDialog dialog;
    private AssignCallback callback;
    private boolean editing;
    private String startDate;
    private String endDate;

    public HomeworkDatePicker(BaseActivity activity) {
        this.activity = activity;
    }

    /** Assigning a homework to a class (className may be null). */
    public void show(String title, String workTitle, String className, String message, AssignCallback callback) {
        this.callback = callback;
        this.editing = false;
        dialog = new AssignHomeworkDialog(activity);
        dialog.setTitle(title)
                .setMessage(message)
                .setWorkTitle(workTitle)
                .setListener(this);
        if (className != null) {
            dialog.setClassName(className);
        }
        // applyOption writes into the dialog, so it runs only after the dialog is built; the end
        // then follows the dialog's current option.
        startDate = DateUtils.today();
        endDate = startDate;
        applyOption(dialog.dateOption);
        dialog.show();
    }

    /** Changing the dates of an assigned homework; the range starts as it is. */
    public void show(String title, String message, String workTitle, boolean dateRange, String startDate, String endDate, AssignCallback callback) {
        this.callback = callback;
        this.editing = true;
        this.startDate = startDate;
        this.endDate = endDate;
        dialog = new AssignHomeworkDialog(activity);
        dialog.setTitle(title)
                .setMessage(message)
                .setWorkTitle(workTitle)
                .setDateRangeEnabled(dateRange)
                .setStartDateValue(startDate)
                .setEndDate(endDate)
                .setListener(this);
        // No option is applied, so the given dates show unchanged.
        dialog.show();
    }

    @Override
    public void onDateOptionChanged(kOption option) {
        applyOption(option);
    }

    /** A fixed option ends the homework today, tomorrow or in a week; custom keeps the dates. */
    private void applyOption(kOption option) {
        // Options other than the three fixed ones return at once, leaving both dates unchanged.
        int days;
        if (option == kOption.kToday) {
            days = 0;
        } else if (option == kOption.kTomarrow) {
            days = 1;
        } else if (option == kOption.kWeekly) {
            // Today plus 6 days: with today as day D the range ends on D+6, seven days counting
            // both ends.
            days = 6;
        } else {
            return;
        }
        String today = DateUtils.today();
        // Only an edit whose start is already past keeps that start; otherwise the start moves to
        // today.
        if (!editing || startDate == null || !DateUtils.isBeforeToday(startDate)) {
            startDate = today;
        }
        // The end is counted from today, not from the start; e.g. an edited start of D-3 with
        // kTomarrow gives D-3 to D+1.
        endDate = DateUtils.addDays(today, days);
        dialog.setStartDateValue(startDate).setEndDate(endDate);
    }

    @Override
    public void onStartDateClick() {
        pickDate(h.c(R.string.description_ksrq), startDate, picked -> {
            if (DateUtils.isBeforeToday(picked)) {
                picked = DateUtils.today();
            }
            startDate = picked;
            // If the end now falls before the new start (or is unset), it is pulled up to the
            // start so the range stays in order.
            if (endDate == null || DateUtils.isBefore(endDate, startDate)) {
                endDate = startDate;
                dialog.setEndDate(endDate);
            }
            dialog.setStartDateValue(startDate);
        });
    }

    @Override
    public void onEndDateClick() {
        pickDate(h.c(R.string.description_jsrq), endDate, picked -> {
            // Earliest allowed end: the start, or today when an edited start is already past;
            // earlier picks are raised to it.
            String earliest = startDate != null && !DateUtils.isBeforeToday(startDate) ? startDate : DateUtils.today();
            if (DateUtils.isBefore(picked, earliest)) {
                picked = earliest;
            }
            endDate = picked;
            dialog.setEndDate(endDate);
        });
    }

    @Override
    public boolean onConfirmClick() {
        // The dialog's own range check and both dates must pass; otherwise a toast is shown and
        // false reports the confirm as refused.
        if (!dialog.isDateRangeValid() || !DateUtils.isValidDate(startDate) || !DateUtils.isValidDate(endDate)) {
            ToastUtils.show(activity, R.string.message_tst_select_task_start_date);
            return false;
        }
        // Without a callback the confirm still succeeds.
        if (callback != null) {
            callback.toAssign(dialog.getWorkTitle(), startDate, endDate);
        }
        return true;
    }

    private interface DayPicked {
        void onPicked(String day);
    }

    private void pickDate(String title, String current, DayPicked picked) {
        // Opens on the current date, or today when it is not a valid date.
        Calendar at = DateUtils.toCalendar(DateUtils.isValidDate(current) ? current : DateUtils.today());
        DatePickerDialog.show(activity, title, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH),
                (DatePickerListeners.OnTimeSelectListener) (date, view) -> picked.onPicked(DateUtils.format(date, "yyyy-MM-dd")));
    }
}
