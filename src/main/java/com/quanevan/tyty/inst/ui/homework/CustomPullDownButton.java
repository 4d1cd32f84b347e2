package com.quanevan.tyty.inst.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * A filter button of a list's column-title row: its text and a drop-down arrow. The page opens a
 * pull-down list under it on a tap and marks it open (setButtonStatus(true): arrow up) until the list
 * closes (setButtonStatus(false): arrow down). A disabled button takes no taps and shows dimmed.
 */
public class CustomPullDownButton extends LinearLayout {

    private TextView textView;
    private ImageView arrowView;
    private boolean open;

    public CustomPullDownButton(Context context) {
        super(context);
        init(context);
    }

    public CustomPullDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomPullDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.drop_down_arrow_icon);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setButtonText(String text) {
        textView.setText(text);
    }

    public String getButtonText() {
        return textView.getText().toString();
    }

    /** Text size in pixels. */
    public void setButtonTextSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** true while its pull-down list is shown (arrow up), false when it is closed. */
    public void setButtonStatus(boolean open) {
        this.open = open;
        arrowView.setRotation(open ? 180f : 0f);
    }

    public boolean isOpen() {
        return open;
    }

    public void setButtonEnabled(boolean enabled) {
        setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
