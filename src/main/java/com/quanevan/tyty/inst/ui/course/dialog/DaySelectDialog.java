/*
 * Lists 56 consecutive days, starting today, as multi-choice items and returns the ones ticked.
 * The constructor fills days and labels together, so index i names the same day in days, labels
 * and checked. The dialog is created once and reused, and checked keeps the ticks across shows.
 * Confirming collects the ticked days for the callback; the negative button calls onCancel.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.quanevan.tyty.inst.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.b.h;

/**
 * Picks the class days of a schedule by calendar: the days of the coming weeks from today, several
 * at once. Confirming hands the picked days ("yyyy-MM-dd") to the callback, which closes the
 * dialog; cancelling tells it so.
 */
public class DaySelectDialog {

    /** The days picked, or that the pick was cancelled. */
    public interface SelectCallback {
        void onSelected(HashSet<String> selectedDays);

        void onCancel();
    }

    /**
     * Eight weeks, which is 56 days.
     */
    private static final int DAYS_SHOWN = 8 * 7;

    private final Context context;
    private final List<String> days = new ArrayList<>();
    private final String[] labels = new String[DAYS_SHOWN];
    private final boolean[] checked = new boolean[DAYS_SHOWN];
    private SelectCallback callback;
    private AlertDialog dialog;

    public DaySelectDialog(Context context) {
        this.context = context;
        // Day keys use the US locale so the digits stay fixed. Labels use the device locale so the
        // weekday name is localized.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat labelFormat = new SimpleDateFormat("yyyy-MM-dd EEE", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < DAYS_SHOWN; i++) {
            days.add(dayFormat.format(calendar.getTime()));
            labels[i] = labelFormat.format(calendar.getTime());
            // Adding to DAY_OF_MONTH rolls over month and year ends.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setMultiChoiceItems(labels, checked, (d, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(h.c(R.string.button_q_ding), (d, which) -> onConfirm())
                    .setNegativeButton(h.c(R.string.button_q_xiao), (d, which) -> {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    })
                    .create();
        }
        dialog.show();
    }

    private void onConfirm() {
        // A HashSet loses the day order, so receivers that need order must sort it again, as
        // CalendarTimeDialog.setSelectedDays does.
        HashSet<String> selected = new HashSet<>();
        for (int i = 0; i < DAYS_SHOWN; i++) {
            if (checked[i]) {
                selected.add(days.get(i));
            }
        }
        // Without a callback, the ticks are discarded.
        if (callback != null) {
            callback.onSelected(selected);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
