package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An icon above a label, used as an action button in list cells (a text view with its icon on top, so cells that take
 * the same view as a plain text view find one). As a "rail" it shows only a status text, without an icon.
 */
public class VerticalImageButton extends TextView {

    public VerticalImageButton(Context context) {
        super(context);
        init();
    }

    public VerticalImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setClickable(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.DKGRAY);
    }

    public void setStyle(String text, int iconRes) {
        setText(text);
        Drawable icon = null;
        try {
            icon = getContext().getDrawable(iconRes);
        } catch (Resources.NotFoundException e) {
            // an icon the resources lack shows none, as an image view does
        }
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    public void setStyle(String text) {
        setText(text);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setRail(String text) {
        setStyle(text);
    }
}
