/*
 * Holds two ids and labels from the constructor, plus messages set beforehand. onCreate puts them
 * into dialog_group_two_choices and ticks the first choice. The confirm button runs
 * rightButtonListener and then dismisses, so that listener learns the choice by calling
 * getSelectedButton. The messages are read only in onCreate, so setMessages has to come before the
 * dialog is created.
 */
package com.quanevan.tyty.inst.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * A common dialog asking for one of two choices, each with its explanation; the right (confirm)
 * button hands over to its listener, which reads the choice, and closes the dialog.
 */
public class ActionChoiceDialog extends CommonDialog {

    /**
     * firstId and secondId are the caller's own values, returned as they are by getSelectedButton.
     */
    private final int firstId;
    private final String firstLabel;
    private final int secondId;
    private final String secondLabel;
    private String firstMessage;
    private String secondMessage;
    /**
     * May be null; confirm then only closes the dialog.
     */
    private View.OnClickListener rightButtonListener;
    private RadioGroup choices;

    public ActionChoiceDialog(BaseActivity activity, int firstId, String firstLabel, int secondId, String secondLabel) {
        super(activity);
        this.firstId = firstId;
        this.firstLabel = firstLabel;
        this.secondId = secondId;
        this.secondLabel = secondLabel;
    }

    public void setMessages(String firstMessage, String secondMessage) {
        this.firstMessage = firstMessage;
        this.secondMessage = secondMessage;
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        this.rightButtonListener = listener;
    }

    public void setFirstListener(View.OnClickListener listener) {
        setButtonClickListener(listener);
    }

    public void setSecondListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    /**
     * Same result as getSelectedButton.
     */
    public int getSelected() {
        return getSelectedButton();
    }

    /**
     * The id of the chosen choice (the first one unless the second is ticked).
     */
    public int getSelectedButton() {
        // Before onCreate, choices is null and the result is firstId. Once the second radio is
        // ticked, the result is secondId.
        return choices != null && choices.getCheckedRadioButtonId() == R.id.two_choices_second ? secondId : firstId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_group_two_choices);
        choices = (RadioGroup) findViewById(R.id.two_choices_group);
        ((RadioButton) findViewById(R.id.two_choices_first)).setText(firstLabel);
        ((RadioButton) findViewById(R.id.two_choices_second)).setText(secondLabel);
        ((TextView) findViewById(R.id.two_choices_first_message)).setText(firstMessage);
        ((TextView) findViewById(R.id.two_choices_second_message)).setText(secondMessage);
        // The first choice starts ticked, so some choice is always selected.
        choices.check(R.id.two_choices_first);
        setLeftButton(h.c(R.string.button_q_xiao), v -> dismiss());
        setRightButton(h.c(R.string.button_q_ding), v -> {
            // The listener runs before dismiss, so the radio group can still be read inside it.
            if (rightButtonListener != null) {
                rightButtonListener.onClick(v);
            }
            dismiss();
        });
    }
}
