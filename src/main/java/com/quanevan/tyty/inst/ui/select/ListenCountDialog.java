/*
 * Dialog for choosing a repeat count with minus and plus buttons, titled according to the task
 * type. setCount and setTaskType must be called before the dialog is created, since onCreate
 * copies both into the views once. The input is not focusable, so only the buttons change its
 * text. Cancel dismisses, while confirm only calls the caller's listener, leaving dismissal and
 * reading getCount to it.
 */
package com.quanevan.tyty.inst.ui.select;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class ListenCountDialog extends CommonDialog {

    /**
     * Starting value shown in the input; 1 unless setCount changes it.
     */
    private int count = 1;
    private EditText countInput;
    private View reduceButton;
    private View increaseButton;
    private View.OnClickListener confirmListener;
    private eTaskType taskType;

    public ListenCountDialog(BaseActivity activity) {
        super(activity);
    }

    /**
     * Returns this for chaining; has no effect once the dialog has been created.
     */
    public ListenCountDialog setCount(int count) {
        this.count = count;
        return this;
    }

    public ListenCountDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public void setTaskType(eTaskType taskType) {
        this.taskType = taskType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCloseVisible(false);
        inflateContent(R.layout.select_listen_count_dialog);
        setupViews();
    }

    private void setupViews() {
        // eTaskType.listen picks one title; any other type, or null, picks the other.
        setTitle(h.c(taskType == eTaskType.listen ? R.string.title_xgmedcfcs : R.string.title_xgydcfcs));
        countInput = findViewById(R.id.select_listen_count_et);
        reduceButton = findViewById(R.id.select_listen_count_reduce);
        increaseButton = findViewById(R.id.select_listen_count_increase);
        countInput.setText(String.valueOf(count));
        // Not focusable, so the keyboard cannot edit it and the text stays as the buttons set it.
        countInput.setFocusable(false);
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current text rather than the count field; decrements stop at 1, so 3
                // becomes 2 and 1 stays 1.
                int count = countInput.getText() == null ? 1 : Integer.valueOf(countInput.getText().toString());
                if (count > 1) {
                    countInput.setText(String.valueOf(count - 1));
                }
            }
        });
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = countInput.getText() == null ? 1 : Integer.valueOf(countInput.getText().toString());
                // No upper limit; each tap adds one.
                countInput.setText(String.valueOf(count + 1));
            }
        });
        setLeftButtonStyled(h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setRightButtonWithDivider(h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog, and with a null listener it does nothing.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }

    public int getCount() {
        // Parses the input text, so it works only after onCreate has set up countInput.
        return Integer.valueOf(countInput.getText().toString());
    }
}
