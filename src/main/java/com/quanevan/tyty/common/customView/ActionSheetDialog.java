/*
 * Builds a bottom-anchored sheet in code: a hidden header text, two hidden action buttons and a
 * visible cancel button stacked vertically at full width. The constructor creates the views
 * through addButton. The setText-style setters fill in a row and reveal it. The listener setters
 * only store callbacks, which onAction reads when a button is tapped, so text and listeners can be
 * set in any order before or after show. The many same-effect setters are aliases that share one
 * header view, one button per action and one listener field per action.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet at the bottom of the screen: a header, two actions and cancel. An action closes the sheet
 * and then runs its listener.
 */
public class ActionSheetDialog extends BaseDialog {
    /**
     * Hidden until a header, title or message is set; all three setters write this one view, so
     * the last call wins.
     */
    private final TextView headerView;
    private final ColorFiltButton firstButton;
    private final ColorFiltButton secondButton;
    private final ColorFiltButton cancelButton;
    /**
     * Null until a listener setter runs; a tap with a null listener still closes the sheet.
     */
    private View.OnClickListener firstListener;
    private View.OnClickListener secondListener;

    public ActionSheetDialog(Context context) {
        super(context);
        // Must come before setContentView below, since Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        headerView.setPadding(0, dp(12), 0, dp(12));
        headerView.setVisibility(View.GONE);
        sheet.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The lambda reads the field when tapped, not now, so a listener set after construction is
        // the one that runs.
        firstButton = addButton(sheet, v -> onAction(firstListener, v));
        secondButton = addButton(sheet, v -> onAction(secondListener, v));
        cancelButton = addButton(sheet, v -> dismiss());
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setVisibility(View.VISIBLE);
        setContentView(sheet);
        // getWindow can return null, so the gravity and width are only applied when a window
        // exists.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Converts dp to whole pixels by truncation, e.g. dp(12) at density 2.0 gives 24 and at 1.5
     * gives 18.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private ColorFiltButton addButton(LinearLayout sheet, View.OnClickListener listener) {
        ColorFiltButton button = new ColorFiltButton(getContext());
        button.setAllCaps(false);
        // Starts hidden; setText reveals it once it has a label, and the constructor reveals the
        // cancel button directly.
        button.setVisibility(View.GONE);
        button.setOnClickListener(listener);
        sheet.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
        return button;
    }

    /**
     * Dismisses before calling the listener, so the sheet closes even when the listener is null or
     * throws.
     */
    private void onAction(View.OnClickListener listener, View v) {
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public void close() {
        dismiss();
    }

    // ---- header ----

    public void setHeaderText(CharSequence text) {
        // Setting any text also reveals the header; there is no setter that hides it again.
        headerView.setText(text);
        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        setHeaderText(title);
    }

    public void setMessage(CharSequence message) {
        setHeaderText(message);
    }

    // ---- actions ----

    private void setText(ColorFiltButton button, int textId) {
        // The id is a string resource id, and giving a row text is what makes it visible.
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
    }

    public void setFirstButton(int textId) {
        setText(firstButton, textId);
    }

    public void setFirstButtonText(int textId) {
        setText(firstButton, textId);
    }

    public void setFirstItem(int textId) {
        setText(firstButton, textId);
    }

    public void setFirstOptionText(int textId) {
        setText(firstButton, textId);
    }

    public void setSecondButton(int textId) {
        setText(secondButton, textId);
    }

    public void setSecondButtonText(int textId) {
        setText(secondButton, textId);
    }

    public void setSecondItem(int textId) {
        setText(secondButton, textId);
    }

    public void setSecondOptionText(int textId) {
        setText(secondButton, textId);
    }

    public void setFirstButtonListener(View.OnClickListener listener) {
        this.firstListener = listener;
    }

    public void setFirstListener(View.OnClickListener listener) {
        this.firstListener = listener;
    }

    public void setFirstOptionListener(View.OnClickListener listener) {
        this.firstListener = listener;
    }

    public void setSecondButtonListener(View.OnClickListener listener) {
        this.secondListener = listener;
    }

    public void setSecondListener(View.OnClickListener listener) {
        this.secondListener = listener;
    }

    public void setSecondOptionListener(View.OnClickListener listener) {
        this.secondListener = listener;
    }

    // ---- text sizes, in pixels ----

    public void setButtonTextSize(float px) {
        // Applies one pixel size to all three buttons, cancel included, through COMPLEX_UNIT_PX so
        // the value is not scaled again.
        firstButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setItemTextSize(float px) {
        setButtonTextSize(px);
    }

    public void setOptionTextSize(float px) {
        setButtonTextSize(px);
    }
}
