/*
 * show asks groupService for up to 200 of the user's groups. Only when ResponseChecker accepts the
 * answer does it build a multi-choice AlertDialog of their titles. Tick states live in a boolean
 * array shared by the click handlers. Confirm hands the ticked groups to the listener in list
 * order; cancel calls nothing.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks classes to send to (a notice): the user's classes with a tick each; confirming hands the
 * ticked ones to the listener.
 */
public class ClassSelectDialog {

    public interface ClassSelectListener {
        void SelectClasses(ArrayList<SGroupInfo> classes);
    }

    /**
     * At most this many groups are fetched, so any beyond them are not offered.
     */
    private static final int MAX_CLASSES = 200;

    private final BaseActivity activity;
    private final String title;
    private final ClassSelectListener listener;

    public ClassSelectDialog(BaseActivity activity, String title, ClassSelectListener listener) {
        this.activity = activity;
        this.title = title;
        this.listener = listener;
    }

    public void show() {
        ServiceApi.groupService.getMyGroups(0, MAX_CLASSES, null, null, (response, e) -> {
            // When the check fails, no dialog opens.
            if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_get_data))) {
                // A null group list becomes empty, which shows the dialog with no rows.
                showClasses(response.groups == null ? new ArrayList<>() : response.groups);
            }
        });
    }

    private void showClasses(List<SGroupInfo> groups) {
        String[] names = new String[groups.size()];
        // Every class starts unticked.
        boolean[] ticked = new boolean[groups.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = groups.get(i).title;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMultiChoiceItems(names, ticked, (d, which, isChecked) -> ticked[which] = isChecked)
                .setNegativeButton(h.c(R.string.button_q_xiao), null)
                .setPositiveButton(h.c(R.string.button_q_ding), (d, which) -> {
                    ArrayList<SGroupInfo> selected = new ArrayList<>();
                    for (int i = 0; i < ticked.length; i++) {
                        if (ticked[i]) {
                            selected.add(groups.get(i));
                        }
                    }
                    // If nothing was ticked, the listener receives an empty list.
                    listener.SelectClasses(selected);
                })
                .show();
    }
}
