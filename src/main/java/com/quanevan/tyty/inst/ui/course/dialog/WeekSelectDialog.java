package com.quanevan.tyty.inst.ui.course.dialog;

import android.content.Context;

import java.util.HashSet;

/**
 * The class days of a schedule picked by calendar (DaySelectDialog) for the landscape schedule
 * screen, told to an OnWeekSelectListener.
 */
public class WeekSelectDialog extends DaySelectDialog {

    public interface OnWeekSelectListener {
        void onWeeksSelected(HashSet<String> weekDatas);

        void onCancel();
    }

    public WeekSelectDialog(Context context) {
        super(context);
    }

    public void setOnWeekSelectListener(OnWeekSelectListener listener) {
        setCallback(new SelectCallback() {
            @Override
            public void onSelected(HashSet<String> selectedDays) {
                listener.onWeeksSelected(selectedDays);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }
}
