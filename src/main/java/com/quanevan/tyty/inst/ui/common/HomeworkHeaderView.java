/*
 * Keeps a date as yyyy-MM-dd text and shows it as the header's title, defaulting to today when the
 * views are built and none was set. A tap on the title opens a DatePickerDialog preset to the
 * shown date; a pick is stored and shown before the listener hears it.
 */
package com.quanevan.tyty.inst.ui.common;

import android.app.DatePickerDialog;

import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import java.util.Calendar;

/**
 * The header of the homework check page: the title area shows a date ("yyyy-MM-dd"); tapping it
 * picks another date, which the listener hears with its year.
 */
public class HomeworkHeaderView extends HeaderBar {

    public interface OnDateSelectedListener {
        void onDateSelected(String date, int year);
    }

    private String date;
    private OnDateSelectedListener listener;

    @Override
    protected void setupViews() {
        if (date == null) {
            Calendar today = Calendar.getInstance();
            date = format(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }
        setPlainTitle(date);
        titleText.setOnClickListener(v -> pickDate());
    }

    private static String format(int year, int month, int day) {
        // Calendar months count from 0, so month 0 is written as 01 and month 11 as 12.
        return String.format("%04d-%02d-%02d", year, month + 1, day);
    }

    private void pickDate() {
        Calendar shown = Calendar.getInstance();
        try {
            String[] parts = date.split("-");
            // All three numbers are parsed before set runs, so a null date, a part that is not a
            // number or too few parts leaves the whole Calendar at today.
            shown.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } catch (RuntimeException unparsable) {
            // Shows today.
        }
        new DatePickerDialog(context(), (view, year, month, day) -> {
            setDate(format(year, month, day));
            if (listener != null) {
                listener.onDateSelected(date, year);
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void setDate(String date) {
        this.date = date;
        // Before setupViews there is no title view; the date is only stored, and setupViews shows
        // it then.
        if (titleText != null) {
            setPlainTitle(date);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
