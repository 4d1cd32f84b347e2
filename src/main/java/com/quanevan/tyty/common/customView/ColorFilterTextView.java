/*
 * A TextView that multiplies its background by a light gray while pressed and clickable, and
 * clears the filter in every other state.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A clickable text whose background darkens while pressed.
 */
public class ColorFilterTextView extends TextView {
    /**
     * Multiplying by 200 of 255 per channel leaves each colour at about 78 percent.
     */
    private static final int PRESSED_FILTER = Color.rgb(200, 200, 200);

    public ColorFilterTextView(Context context) {
        super(context);
    }

    public ColorFilterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorFilterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable bg = getBackground();
        // A view without a background is left as it is.
        if (bg == null) return;
        if (isPressed() && isClickable()) {
            // mutate keeps the tint on this view only, not on other views sharing the same
            // drawable resource.
            bg.mutate().setColorFilter(PRESSED_FILTER, PorterDuff.Mode.MULTIPLY);
        } else {
            bg.clearColorFilter();
        }
    }
}
