package com.quanevan.tyty.inst.customView.pickerView;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Pickers shown as dialogs: a date (from the platform's date picker, between optional bounds, the
 * listener gets the date at the current time of day) and a list of options (one column).
 * Months are 0-based, as in Calendar.
 */
public class DatePickerDialog<T> {

    private final Context context;
    private OptionsPicker.OptionsSelectListener<T> optionsListener;

    public DatePickerDialog(Context context) {
        this.context = context;
    }

    /** Picks a date, starting at today. */
    public static void show(Context context, String title, DatePickerListeners.OnTimeSelectListener listener) {
        Calendar today = Calendar.getInstance();
        show(context, title, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), listener);
    }

    /** Picks a date, starting at the given one. */
    public static void show(Context context, String title, int year, int month, int day, DatePickerListeners.OnTimeSelectListener listener) {
        open(context, title, null, null, year, month, day, listener);
    }

    /** Picks a date not after the bound, starting at the given date (a birthday up to today). */
    public static void show(Context context, String title, int year, int month, int day,
                            int maxYear, int maxMonth, int maxDay, DatePickerListeners.OnTimeSelectListener listener) {
        open(context, title, null, dayOf(maxYear, maxMonth, maxDay), year, month, day, listener);
    }

    /** Picks a date between the bounds, starting at the given one. */
    public static void show(Context context, String title, int minYear, int minMonth, int minDay,
                            int maxYear, int maxMonth, int maxDay, int year, int month, int day,
                            DatePickerListeners.OnTimeSelectListener listener) {
        open(context, title, dayOf(minYear, minMonth, minDay), dayOf(maxYear, maxMonth, maxDay), year, month, day, listener);
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    private static void open(Context context, String title, Calendar min, Calendar max, int year, int month, int day,
                             final DatePickerListeners.OnTimeSelectListener listener) {
        final android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context, (view, y, m, d) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(y, m, d);
            if (listener != null) {
                listener.onTimeSelect(picked.getTime(), view);
            }
        }, year, month, day);
        if (min != null) {
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        }
        if (max != null) {
            dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        }
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    public DatePickerDialog<T> setOptionsSelectListener(OptionsPicker.OptionsSelectListener<T> listener) {
        this.optionsListener = listener;
        return this;
    }

    /** Shows the first column's options; a tap picks one (the other columns are not shown). */
    public void showOptions(final List<T> options1, List<T> options2, List<T> options3, String title) {
        if (options1 == null || options1.isEmpty()) {
            return;
        }
        CharSequence[] labels = new CharSequence[options1.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options1.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(labels, (dialog, which) -> {
            if (optionsListener != null) {
                optionsListener.onOptionsSelect(options1.get(which), null, null, null);
            }
        });
        builder.show();
    }
}
