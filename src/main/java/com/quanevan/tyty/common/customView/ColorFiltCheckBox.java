/*
 * A CheckBox that multiplies its background by a light gray while pressed and clickable, and
 * clears the filter in every other state.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box whose background darkens while pressed.
 */
public class ColorFiltCheckBox extends CheckBox {
    /**
     * Multiplying by 200 of 255 per channel leaves each colour at about 78 percent.
     */
    private static final int PRESSED_FILTER = Color.rgb(200, 200, 200);

    public ColorFiltCheckBox(Context context) {
        super(context);
    }

    public ColorFiltCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorFiltCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable bg = getBackground();
        // Without a background there is nothing to tint.
        if (bg == null) return;
        if (isPressed() && isClickable()) {
            // mutate gives this view its own drawable state, so the tint does not reach other
            // views built from the same drawable resource.
            bg.mutate().setColorFilter(PRESSED_FILTER, PorterDuff.Mode.MULTIPLY);
        } else {
            bg.clearColorFilter();
        }
    }
}
