package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon above a label, used as an action button in list cells. As a "rail" it shows only a
 * status text, without an icon.
 */
public class VerticalImageButton extends LinearLayout {
    private ImageView iconView;
    private TextView textView;

    public VerticalImageButton(Context context) {
        super(context);
        init(context);
    }

    public VerticalImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerticalImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.DKGRAY);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStyle(String text, int iconRes) {
        textView.setText(text);
        iconView.setImageResource(iconRes);
        iconView.setVisibility(VISIBLE);
    }

    public void setStyle(String text) {
        textView.setText(text);
        iconView.setVisibility(GONE);
    }

    public void setRail(String text) {
        setStyle(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
