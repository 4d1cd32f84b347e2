/*
 * Reschedules one lecture in two steps. A DatePickerDialog opens at the lecture's current date.
 * The picked date becomes the only day of an inner CalendarTimeDialog, whose single result is
 * turned into an SLectureArgu for resultCallback. dateText and timeText change only when a time
 * comes back, so read them inside or after the callback.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureArgu;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

/**
 * A lecture's new day and time: the day from a date picker (the lecture's day first), then its
 * start time and length. The result callback gets an SLectureArgu holding the new date, start,
 * end and minutes; getDateText and getTimeText give them as shown ("yyyy-MM-dd", "HH:mm-HH:mm").
 */
public class EditLectureDialog {

    private final Context context;
    private final CalendarTimeDialog timeDialog;
    private ResultCallback resultCallback;
    private SLecture lecture;
    /**
     * Both texts stay empty until the first confirmed time.
     */
    private String dateText = "";
    private String timeText = "";

    public EditLectureDialog(Context context, String title) {
        this.context = context;
        this.timeDialog = new CalendarTimeDialog(context, title);
        // Wired once, here. An empty list reaches onTimes as null.
        this.timeDialog.setResultCallback(times -> onTimes(times.isEmpty() ? null : times.get(0)));
    }

    @SuppressWarnings("rawtypes")
    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setLecture(SLecture lecture) {
        this.lecture = lecture;
    }

    public String getDateText() {
        return dateText;
    }

    public String getTimeText() {
        return timeText;
    }

    public void show() {
        Calendar start = Calendar.getInstance();
        // Uses the first 10 characters of startTime as year-month-day. The month is reduced by 1
        // because Calendar months start at 0. Shorter strings keep today.
        if (lecture != null && lecture.startTime != null && lecture.startTime.length() >= 10) {
            try {
                String[] parts = lecture.startTime.substring(0, 10).split("-");
                start.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            } catch (RuntimeException e) {
                start = Calendar.getInstance();
            }
        }
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            HashSet<String> days = new HashSet<>();
            // The month is increased by 1 because the picker's month starts at 0. Zero padding
            // matches the "yyyy-MM-dd" form.
            days.add(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            timeDialog.setSelectedDays(days);
            timeDialog.show();
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show();
    }

    @SuppressWarnings("unchecked")
    private void onTimes(ArrangeTime time) {
        SLectureArgu argu = null;
        if (time != null) {
            argu = new SLectureArgu();
            argu.lectureDate = time.lectureDate;
            // The date is prefixed to the start and end, giving "yyyy-MM-dd HH:mm:ss".
            argu.startTime = time.lectureDate + " " + time.startTime;
            argu.endTime = time.lectureDate + " " + time.endTime;
            argu.duration = time.duration;
            dateText = time.lectureDate;
            // substring(0, 5) drops the seconds. A start of 570 with 45 minutes gives
            // "09:30-10:15".
            timeText = time.startTime.substring(0, 5) + "-" + time.endTime.substring(0, 5);
        }
        if (resultCallback != null) {
            // Receives null when no time came back.
            resultCallback.onFinish(argu);
        }
    }

    /**
     * Closes only the time dialog; the date picker is not kept.
     */
    public void dismiss() {
        timeDialog.dismiss();
    }
}
