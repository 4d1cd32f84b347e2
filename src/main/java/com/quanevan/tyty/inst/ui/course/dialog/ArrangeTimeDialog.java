package com.quanevan.tyty.inst.ui.course.dialog;

import android.content.Context;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.course.ArrangeTime;

import java.util.HashSet;
import java.util.List;

/**
 * The landscape schedule screen's name for the time of the lessons on the days picked
 * (CalendarTimeDialog).
 */
public class ArrangeTimeDialog extends CalendarTimeDialog {

    public ArrangeTimeDialog(Context context, String title) {
        super(context, title);
    }

    public void setOnTimesSelectedListener(ResultCallback<List<ArrangeTime>> listener) {
        setResultCallback(listener);
    }

    public void setWeekDays(HashSet<String> days) {
        setSelectedDays(days);
    }
}
