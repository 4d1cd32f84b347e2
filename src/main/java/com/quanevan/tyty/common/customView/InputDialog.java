/*
 * A text-input dialog whose whole view tree is built in code: a panel holding the title, the input
 * field, a length counter, a tip line and a cancel/confirm row. In onCreate the panel is wrapped
 * in a frame. On confirm, the minimum length is checked first. Then either the confirm listener
 * gets the text and this dialog as its handle, or the dialog is dismissed (when autoDismiss is on)
 * and the accept listener is called. The views exist from construction, so the chaining setters
 * work before or after show().
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Asks for one line (or more) of text. Confirm hands the text to the accept listener and closes
 * the dialog; a text shorter than the minimum length is not accepted. With an OnConfirmListener
 * the dialog stays open until the listener closes it through the handle (e.g. after a save).
 */
public class InputDialog extends ActivityDialog implements DialogHandle {

    public interface OnAcceptListener {
        void OnAcceptClick(String text);
    }

    /** Gets the text and a handle to close the dialog when the work is done. */
    public interface OnConfirmListener {
        void onConfirm(String text, DialogHandle handle);
    }

    /**
     * Protected, so subclasses can read or replace the accept listener.
     */
    protected OnAcceptListener inputListener;
    private OnConfirmListener confirmListener;
    private final LinearLayout panel;
    private final TextView titleView;
    private final EditText editText;
    private final TextView counterView;
    private final TextView tipView;
    /**
     * Kept apart from the tip view's text because onConfirm also uses it as the error message.
     */
    private String tip;
    private final ColorFiltButton cancelButton;
    private final ColorFiltButton confirmButton;
    /**
     * Zero by default, so any text passes, including an empty one.
     */
    private int minLength;
    private int maxLength;
    private boolean showLengthLimit;
    private boolean autoDismiss = true;

    public InputDialog(BaseActivity context, String title, String hint) {
        // No title, empty text, no length limit and no listener.
        this(context, title, "", hint, 0, null);
    }

    public InputDialog(BaseActivity context, String text, String hint, OnAcceptListener listener) {
        // A null title hides the title view, so the dialog opens on the input.
        this(context, null, text, hint, 0, listener);
    }

    public InputDialog(BaseActivity context, String title, String text, int maxLength, OnAcceptListener listener) {
        this(context, title, text, null, maxLength, listener);
    }

    private InputDialog(BaseActivity context, String title, String text, String hint, int maxLength, OnAcceptListener listener) {
        super(context);
        this.inputListener = listener;
        Context ctx = context;
        // dp() converts by display density; at density 2.0, 16dp is 32 pixels.
        int pad = dp(16);
        panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        panel.setBackground(bg);
        panel.setMinimumWidth(dp(300));

        titleView = new TextView(ctx);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        // The title view is added and assigned before setTitle runs, because the setTitle override
        // writes to it.
        panel.addView(titleView);
        setTitle(title);

        editText = new EditText(ctx);
        editText.setSingleLine(true);
        editText.setHint(hint);
        editText.setText(text);
        panel.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        counterView = new TextView(ctx);
        counterView.setGravity(Gravity.END);
        counterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Hidden until refreshCounter finds both a limit and setShowLengthLimit(true).
        counterView.setVisibility(View.GONE);
        panel.addView(counterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipView = new TextView(ctx);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setTextColor(Color.GRAY);
        tipView.setVisibility(View.GONE);
        panel.addView(tipView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText from code, so the counter always
                // matches the field.
                refreshCounter();
            }
        });

        LinearLayout buttons = new LinearLayout(ctx);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new ColorFiltButton(ctx);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setAllCaps(false);
        // Cancel only dismisses; no listener is told.
        cancelButton.setOnClickListener(v -> dismiss());
        confirmButton = new ColorFiltButton(ctx);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setAllCaps(false);
        confirmButton.setOnClickListener(v -> onConfirm());
        // Zero width with weight 1 splits the row evenly. If cancel is hidden with GONE, confirm
        // takes the whole row.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A zero or negative limit leaves the field without a length filter.
        if (maxLength > 0) {
            setMaxLength(maxLength);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because the platform rejects window
        // features requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The panel is wrapped only once, since a view that already has a parent cannot be added
        // to another.
        if (panel.getParent() == null) {
            LinearLayout frame = new LinearLayout(getContext());
            frame.setGravity(Gravity.CENTER);
            frame.setBackgroundColor(0x80000000);
            frame.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A tap on the frame around the panel dismisses the dialog only when cancelOnBlank was
            // set through setOutsideCancelable.
            frame.setOnClickListener(v -> {
                if (cancelOnBlank) {
                    dismiss();
                }
            });
            // A clickable panel consumes taps on itself, so they never reach the frame's listener
            // and close the dialog.
            panel.setClickable(true);
            setContentView(frame);
        }
    }

    /**
     * False by default, so taps around the panel do nothing until enabled.
     */
    private boolean cancelOnBlank;

    /** The box holding title, input and buttons, for subclasses that add rows. */
    protected LinearLayout getPanel() {
        return panel;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private void refreshCounter() {
        if (showLengthLimit && maxLength > 0) {
            // Example: 7 characters typed with a limit of 20 shows "7/20".
            counterView.setText(editText.length() + "/" + maxLength);
            counterView.setVisibility(View.VISIBLE);
        } else {
            counterView.setVisibility(View.GONE);
        }
    }

    private void onConfirm() {
        String text = getInputText();
        // Example: with minLength 2 and the text "a", the field shows the tip as its error, or
        // "2+" when no tip is set. The dialog stays open and no listener runs.
        if (text.length() < minLength) {
            editText.setError(tip != null && tip.length() > 0 ? tip : minLength + "+");
            return;
        }
        if (confirmListener != null) {
            // The confirm listener takes precedence: autoDismiss and the accept listener are
            // skipped. The dialog stays open until the handle's closeDialog() is called.
            confirmListener.onConfirm(text, this);
            return;
        }
        if (autoDismiss) {
            // The dismiss comes before the accept listener runs, so the listener works with the
            // dialog already closing.
            dismiss();
        }
        if (inputListener != null) {
            inputListener.OnAcceptClick(text);
        }
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setInputText(String text) {
        editText.setText(text);
        // For null the field becomes empty and the cursor is left as is. Otherwise the cursor
        // moves to the end of the new text.
        if (text != null) {
            editText.setSelection(editText.length());
        }
    }

    public InputDialog setHint(String hint) {
        editText.setHint(hint);
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title removes the title row from the layout.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public InputDialog setTitle(String title) {
        // The cast picks the CharSequence override; without it this method would call itself.
        setTitle((CharSequence) title);
        return this;
    }

    public InputDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // The field's filter array is replaced as a whole, so any other filters set on it are
        // dropped. A limit of 0 or less leaves no filters at all.
        editText.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
        refreshCounter();
        return this;
    }

    /**
     * Checked only when confirm is pressed, not while the user types.
     */
    public InputDialog setMinLength(int minLength) {
        this.minLength = minLength;
        return this;
    }

    /** Shows "typed/max" under the input. */
    public InputDialog setShowLengthLimit(boolean show) {
        this.showLengthLimit = show;
        refreshCounter();
        return this;
    }

    public InputDialog setSingleLine(boolean singleLine) {
        editText.setSingleLine(singleLine);
        return this;
    }

    /** An InputType value, e.g. numbers or a phone number. */
    public InputDialog setInputType(int inputType) {
        // 0 falls back to plain text.
        editText.setInputType(inputType == 0 ? InputType.TYPE_CLASS_TEXT : inputType);
        return this;
    }

    public InputDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public InputDialog setPositiveText(String text) {
        setConfirmText(text);
        return this;
    }

    public InputDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public InputDialog setShowCancel(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public InputDialog setCancelVisible(boolean visible) {
        setShowCancel(visible);
        return this;
    }

    public InputDialog setCancelEnabled(boolean enabled) {
        cancelButton.setCanClickable(enabled);
        return this;
    }

    public InputDialog setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        // Both the dialog's own outside-touch rule and the flag read by the frame's click listener
        // are set.
        this.cancelOnBlank = cancelable;
        return this;
    }

    public InputDialog setCancelOnTouchOutside(boolean cancelable) {
        setOutsideCancelable(cancelable);
        return this;
    }

    public InputDialog setCancelOnBlank(boolean cancelable) {
        setOutsideCancelable(cancelable);
        return this;
    }

    /** With false, confirm leaves the dialog open; the accept listener closes it. */
    public InputDialog setAutoDismiss(boolean autoDismiss) {
        // Has no effect while an OnConfirmListener is set, because onConfirm returns before
        // reading it.
        this.autoDismiss = autoDismiss;
        return this;
    }

    public InputDialog setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    /**
     * A line under the input on what is accepted (e.g. the length limit); it is also the message
     * shown when a text too short is confirmed.
     */
    public InputDialog setTip(String tip) {
        this.tip = tip;
        tipView.setText(tip);
        // A null or empty tip hides the tip line, and a too-short text then shows the minimum
        // length as its error instead.
        tipView.setVisibility(tip == null || tip.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public InputDialog setMessage(String tip) {
        return setTip(tip);
    }

    public InputDialog setLimitTip(String tip) {
        return setTip(tip);
    }

    public InputDialog setLimitHint(String tip) {
        return setTip(tip);
    }

    public InputDialog setEmptyHint(String tip) {
        return setTip(tip);
    }
}
