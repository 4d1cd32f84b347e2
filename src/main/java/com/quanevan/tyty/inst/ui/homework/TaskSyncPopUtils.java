package com.quanevan.tyty.inst.ui.homework;

import android.app.AlertDialog;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The day picker of a serial workcell's "sync this day to other days": every day but the current
 * one can be ticked (days that already hold tasks start ticked); confirming hands the current day
 * and the ticked days (1-based) to the listener.
 */
public class TaskSyncPopUtils {

    public interface OnSyncListener {
        void onSync(int day, List<Integer> days);
    }

    private final BaseActivity activity;
    private final View anchor;

    public TaskSyncPopUtils(BaseActivity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    /**
     * labels and checked hold one entry per day of the workcell's duration.
     */
    public void show(int currentDay, int duration, List<String> labels, List<Boolean> checked, OnSyncListener listener) {
        int count = Math.min(duration, labels.size());
        List<Integer> dayNumbers = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<Boolean> states = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (i + 1 == currentDay) {
                continue;
            }
            dayNumbers.add(i + 1);
            names.add(labels.get(i));
            states.add(i < checked.size() && Boolean.TRUE.equals(checked.get(i)));
        }
        boolean[] ticked = new boolean[states.size()];
        for (int i = 0; i < ticked.length; i++) {
            ticked[i] = states.get(i);
        }
        new AlertDialog.Builder(anchor == null ? activity : anchor.getContext())
                .setMultiChoiceItems(names.toArray(new String[0]), ticked, (dialog, which, isChecked) -> ticked[which] = isChecked)
                .setNegativeButton(h.c(R.string.button_q_xiao), null)
                .setPositiveButton(h.c(R.string.button_q_ding), (dialog, which) -> {
                    List<Integer> days = new ArrayList<>();
                    for (int i = 0; i < ticked.length; i++) {
                        if (ticked[i]) {
                            days.add(dayNumbers.get(i));
                        }
                    }
                    if (!days.isEmpty()) {
                        listener.onSync(currentDay, days);
                    }
                })
                .show();
    }
}
