/*
 * Builds an AlertDialog from the items' names and ticked states and keeps the ticks in a local
 * array while it is open. The array is written back into the items only when the positive button
 * is pressed, so the negative button or a dismissal leaves every item as it was. In single-choice
 * mode the radio list starts on the first ticked item, and in multi-choice mode it starts with all
 * of them.
 */
package com.quanevan.tyty.inst.customView;

import android.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.item.SubjectCheckItem;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Lets the user tick subjects in a list (the ticked ones start ticked); OK hands the ticked items
 * to the listener. With singleChoice only one item can be ticked.
 */
public class MultiSelectDialog {

    /** Told the ticked items. */
    public interface SelectListener {
        void onSelected(List<SubjectCheckItem> checked);
    }

    private final BaseActivity activity;
    private final List<SubjectCheckItem> items;
    private final boolean singleChoice;
    private final SelectListener listener;

    public MultiSelectDialog(BaseActivity activity, List<SubjectCheckItem> items, boolean singleChoice, SelectListener listener) {
        this.activity = activity;
        this.items = items;
        this.singleChoice = singleChoice;
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[items.size()];
        boolean[] checked = new boolean[items.size()];
        // Index of the first ticked item, or -1 when none is ticked; setSingleChoiceItems takes -1
        // as no row selected.
        int first = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
            checked[i] = items.get(i).isChecked();
            if (checked[i] && first < 0) first = i;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setNegativeButton(h.c(R.string.button_q_xiao), null)
                .setPositiveButton(h.c(R.string.button_q_ding), (d, which) -> {
                    // Every item's ticked state is overwritten, not only the changed ones, and the
                    // result keeps the items' list order.
                    List<SubjectCheckItem> result = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setChecked(checked[i]);
                        if (checked[i]) result.add(items.get(i));
                    }
                    if (listener != null) listener.onSelected(result);
                });
        if (singleChoice) {
            // A pick clears every other entry, so after one pick exactly one item is ticked.
            // Pressing OK without picking keeps the starting ticks, which can be several items.
            builder.setSingleChoiceItems(names, first, (d, which) -> {
                for (int i = 0; i < checked.length; i++) checked[i] = i == which;
            });
        } else {
            // The listener keeps checked in step with each tick or untick, by position in the
            // list.
            builder.setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked);
        }
        builder.show();
    }
}
