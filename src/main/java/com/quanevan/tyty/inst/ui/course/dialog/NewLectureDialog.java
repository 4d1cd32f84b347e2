package com.quanevan.tyty.inst.ui.course.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

/**
 * A new lecture's day and time: the day from a date picker (today first), then its start time and
 * length (CalendarTimeDialog); the result is the one ArrangeTime of that lecture.
 */
public class NewLectureDialog extends CalendarTimeDialog {

    private final Context context;

    public NewLectureDialog(Context context, String title) {
        super(context, title);
        this.context = context;
    }

    @Override
    public void show() {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            HashSet<String> days = new HashSet<>();
            days.add(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            setSelectedDays(days);
            super.show();
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
