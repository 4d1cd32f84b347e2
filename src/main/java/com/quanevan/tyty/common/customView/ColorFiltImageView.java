package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that darkens its image while pressed.
 */
public class ColorFiltImageView extends ImageView {
    private static final int PRESSED_FILTER = Color.rgb(200, 200, 200);

    private boolean filterEnabled = true;
    private boolean hasAudio;

    public ColorFiltImageView(Context context) {
        super(context);
    }

    public ColorFiltImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorFiltImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (filterEnabled && isPressed() && isClickable()) {
            setColorFilter(PRESSED_FILTER, PorterDuff.Mode.MULTIPLY);
        } else {
            clearColorFilter();
        }
    }

    /** Turns the pressed filter (back) on. */
    public void enableFilter() {
        filterEnabled = true;
        refreshDrawableState();
    }

    /** Clears any filter left on the image, e.g. after the view is recycled mid-press. */
    public void resetFilter() {
        clearColorFilter();
    }

    /** Record buttons: the activated state marks that a recording is held. */
    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
        setActivated(hasAudio);
    }
}
