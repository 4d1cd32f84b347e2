/*
 * Collects one start time and one lesson length, then turns them into one ArrangeTime for each
 * chosen day. setSelectedDays stores the days sorted. show builds the dialog on its first call and
 * reuses it after that: a 24-hour TimePicker above a NumberPicker of durations. The positive
 * button runs onConfirm, which reads both pickers and the days held at that moment and sends the
 * list to resultCallback. Because the dialog is reused, the pickers keep their last values between
 * shows.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.tyty.inst.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.b.h;

/**
 * The start time and length of the lessons on the days picked before: confirming makes one
 * ArrangeTime per day (its date, weekday 1 = Monday to 7 = Sunday, start, end and minutes), in day
 * order, for the result callback.
 */
public class CalendarTimeDialog {

    /**
     * Durations run from 15 to 240 minutes in steps of 5 minutes.
     */
    private static final int MIN_DURATION = 15;
    private static final int DURATION_STEP = 5;
    private static final int MAX_DURATION = 240;
    private static final int DEFAULT_DURATION = 45;

    private final Context context;
    private final String title;
    /**
     * Kept sorted. Since "yyyy-MM-dd" strings sort in date order as text, the results come out in
     * calendar order.
     */
    private final List<String> days = new ArrayList<>();
    private ResultCallback<List<ArrangeTime>> resultCallback;
    private AlertDialog dialog;
    private TimePicker timePicker;
    private NumberPicker durationPicker;

    public CalendarTimeDialog(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public void setResultCallback(ResultCallback<List<ArrangeTime>> callback) {
        this.resultCallback = callback;
    }

    /** The days ("yyyy-MM-dd") the times are for. */
    public void setSelectedDays(HashSet<String> selectedDays) {
        // Clearing first makes each call replace the days instead of adding to them. A null set
        // leaves the list empty, and confirming then delivers an empty list.
        days.clear();
        if (selectedDays != null) {
            days.addAll(selectedDays);
        }
        Collections.sort(days);
    }

    public void show() {
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            layout.addView(timePicker);
            durationPicker = new NumberPicker(context);
            // (240 - 15) / 5 + 1 = 46 options. Index i stands for 15 + 5i minutes, so the last
            // index, 45, is 240 minutes.
            int count = (MAX_DURATION - MIN_DURATION) / DURATION_STEP + 1;
            String[] labels = new String[count];
            for (int i = 0; i < count; i++) {
                labels[i] = PickScheduleCourseTime.ofDuration(MIN_DURATION + i * DURATION_STEP).getLabel();
            }
            durationPicker.setMinValue(0);
            durationPicker.setMaxValue(count - 1);
            durationPicker.setDisplayedValues(labels);
            // (45 - 15) / 5 = 6 selects the option labelled 45 minutes.
            durationPicker.setValue((DEFAULT_DURATION - MIN_DURATION) / DURATION_STEP);
            layout.addView(durationPicker);
            dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(layout)
                    .setPositiveButton(h.c(R.string.button_q_ding), (d, which) -> onConfirm())
                    .setNegativeButton(h.c(R.string.button_q_xiao), null)
                    .create();
        }
        dialog.show();
    }

    @SuppressWarnings("deprecation")
    private void onConfirm() {
        // The start as minutes from midnight, for example 9:30 gives 570.
        int start = timePicker.getCurrentHour() * 60 + timePicker.getCurrentMinute();
        int duration = MIN_DURATION + durationPicker.getValue() * DURATION_STEP;
        List<ArrangeTime> times = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (String day : days) {
            ArrangeTime time = new ArrangeTime();
            time.lectureDate = day;
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(format.parse(day));
                // Calendar's DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. This maps Monday to
                // 1 and Sunday to 7: Monday (2 + 5) % 7 + 1 = 1, Sunday (1 + 5) % 7 + 1 = 7.
                time.weekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            } catch (ParseException e) {
                // A day string that does not parse gets weekday 0 but is still included.
                time.weekday = 0;
            }
            time.startTime = PickScheduleCourseTime.toArrangeTime(start);
            // The end can pass midnight, and toArrangeTime wraps it: a start of 1410 (23:30) plus
            // 45 gives 1455, which becomes "00:15:00".
            time.endTime = PickScheduleCourseTime.toArrangeTime(start + duration);
            time.duration = String.valueOf(duration);
            times.add(time);
        }
        // The list is built even when no callback is set; it is then dropped.
        if (resultCallback != null) {
            resultCallback.onFinish(times);
        }
    }

    /**
     * Does nothing if the dialog was never shown or is already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
