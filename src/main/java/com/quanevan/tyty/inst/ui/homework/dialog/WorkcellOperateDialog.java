/*
 * Shows a two-entry list over the activity: the first entry opens the type picker and passes the
 * chosen type to the operator's addTask, which runs the book selection; the second starts
 * CreateCardPracticeActivity with the helper and operator.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import android.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkTypeSelector;
import com.quanevan.tyty.inst.ui.homework.WorkcellActionHelper;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.SerialWorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellOperator;

import solid.ren.skinlibrary.b.h;

/**
 * How a new serial homework is made: automatically from a book's lessons (a task type is picked
 * and the operator picks the content), or as clock-in cards made by hand.
 */
public class WorkcellOperateDialog {

    private final BaseActivity activity;
    private final WorkcellActionHelper actionHelper;
    /**
     * Receives the type picked in the first way; whether its workcell is serial decides how the
     * new template is built.
     */
    private final WorkcellOperator operator;

    public WorkcellOperateDialog(BaseActivity activity, WorkcellActionHelper actionHelper, WorkcellOperator operator) {
        this.activity = activity;
        this.actionHelper = actionHelper;
        this.operator = operator;
    }

    public void show() {
        // The array order fixes the meaning of which: 0 is the automatic way, 1 the hand-made
        // cards.
        String[] ways = {h.c(R.string.description_study_auto), h.c(R.string.title_create_card_practice_serial)};
        new AlertDialog.Builder(activity)
                .setItems(ways, (dialog, which) -> {
                    if (which == 0) {
                        new HomeworkTypeSelector().showTypePicker(activity, false, type -> operator.addTask(type));
                    } else {
                        // The operator must be a SerialWorkcellOperator here; any other operator
                        // makes this cast throw.
                        CreateCardPracticeActivity.startWithTypePicker(activity, actionHelper, (SerialWorkcellOperator) operator, true);
                    }
                })
                .show();
    }
}
