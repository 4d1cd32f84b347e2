/*
 * Builds its whole view in the constructor: five text views that stay hidden until given non-empty
 * text, a check box, and a button row. infoOnly is fixed at construction; it hides the check box
 * and leaves out the cancel button. Each button closes the dialog first, then tells the current
 * listener. Several setters are aliases that write the same listener field or the same view.
 * Because the views exist from construction, texts can be set before or after show.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * A tip about a live-class setting (the HD picture, recording): a title, sub-title, tip, detail
 * and help text, each shown once set. An info-only tip has just its OK button; otherwise it has a
 * "don't show again" box and confirm / cancel, told to the callback. Made in code; the texts may
 * be set after show().
 */
public class ShowTipsDialog extends Dialog {

    /** Confirm or cancel of the tip. */
    public interface OnChoiceListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Neither sub-interface adds anything, so all three types go into the same listener field.
     */
    public interface ShowTipsCallback extends OnChoiceListener {
    }

    public interface TipsCallback extends OnChoiceListener {
    }

    /**
     * Fixed at construction; the cancel button cannot be added later.
     */
    private final boolean infoOnly;
    private final TextView titleText;
    private final TextView subTitleText;
    private final TextView tipText;
    private final TextView detailText;
    private final TextView helpText;
    private final CheckBox checkBox;
    private OnChoiceListener listener;
    private ResultCallback<Boolean> checkedListener;

    public ShowTipsDialog(Context context, boolean infoOnly) {
        super(context, R.style.common_dialog_style);
        this.infoOnly = infoOnly;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Added in this order, so the texts appear top to bottom in this order.
        titleText = addText(layout);
        subTitleText = addText(layout);
        tipText = addText(layout);
        detailText = addText(layout);
        helpText = addText(layout);
        checkBox = new CheckBox(context);
        checkBox.setText(h.c(R.string.button_bztx));
        // In info-only mode the box is hidden but still exists, so the setChecked calls still work
        // on it.
        checkBox.setVisibility(infoOnly ? View.GONE : View.VISIBLE);
        // This default listener forwards changes to checkedListener.
        // setOnNotShowAgainChangeListener and setOnCheckedChange replace it, after which
        // checkedListener is no longer told.
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (checkedListener != null) {
                checkedListener.onFinish(isChecked);
            }
        });
        layout.addView(checkBox);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (!infoOnly) {
            Button cancel = new Button(context);
            cancel.setText(h.c(R.string.button_q_xiao));
            cancel.setOnClickListener(v -> {
                // Closes first, then tells the listener. With no listener, the button only closes
                // the dialog.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            });
            buttons.addView(cancel);
        }
        Button confirm = new Button(context);
        confirm.setText(h.c(R.string.button_q_ding));
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        buttons.addView(confirm);
        layout.addView(buttons);
        setContentView(layout);
    }

    private static TextView addText(LinearLayout layout) {
        TextView view = new TextView(layout.getContext());
        view.setVisibility(View.GONE);
        layout.addView(view);
        return view;
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Null or empty text hides the view, so passing "" hides text that was shown before.
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(CharSequence text) {
        setText(titleText, text);
    }

    public void setSubTitleText(CharSequence text) {
        setText(subTitleText, text);
    }

    public void setTipText(CharSequence text) {
        setText(tipText, text);
    }

    /**
     * Writes the same view as setTipText; the later call wins.
     */
    public void setContent(CharSequence text) {
        setText(tipText, text);
    }

    public void setDetailText(CharSequence text) {
        setText(detailText, text);
    }

    public void setHelpText(CharSequence text) {
        setText(helpText, text);
    }

    public void setNotShowAgainChecked(boolean checked) {
        // setChecked fires the box's change listener when the state actually changes, so
        // checkedListener hears about programmatic changes too.
        checkBox.setChecked(checked);
    }

    public void setCheckBoxChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * Replaces the listener installed in the constructor.
     */
    public void setOnNotShowAgainChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setOnCheckedChange(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    /**
     * Told only while the constructor's box listener is still installed.
     */
    public void setOnCheckedListener(ResultCallback<Boolean> listener) {
        this.checkedListener = listener;
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * All three listener setters write one field; the last call wins.
     */
    public void setCallback(ShowTipsCallback callback) {
        this.listener = callback;
    }

    public void setTipsCallback(TipsCallback callback) {
        this.listener = callback;
    }
}
