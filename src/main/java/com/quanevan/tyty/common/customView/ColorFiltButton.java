package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * A button that darkens (colour filter) while pressed or in the dark state, dims when it cannot be
 * clicked, and can shrink its text to fit its width.
 */
public class ColorFiltButton extends Button {
    private static final int PRESSED_FILTER = Color.rgb(200, 200, 200);
    private static final float DISABLED_ALPHA = 0.5f;

    /** Free check flag the screens keep on the button (e.g. tab or filter state). */
    public boolean checked;
    /** Selection remembered by the screens that toggle the button as a tab. */
    public boolean selectedState;

    private boolean dark;
    private boolean sizeToFit;
    private boolean customEnable = true;
    private float maxTextSize;

    public ColorFiltButton(Context context) {
        super(context);
        init();
    }

    public ColorFiltButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorFiltButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        maxTextSize = getTextSize();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyColorFilter();
    }

    /** Darkens the background and compound drawables while pressed or dark, clears them otherwise. */
    public void applyColorFilter() {
        boolean filtered = dark || (isPressed() && isClickable() && customEnable);
        Drawable bg = getBackground();
        if (bg != null) {
            if (filtered) {
                bg.mutate().setColorFilter(PRESSED_FILTER, PorterDuff.Mode.MULTIPLY);
            } else {
                bg.clearColorFilter();
            }
        }
        for (Drawable d : getCompoundDrawables()) {
            if (d == null) continue;
            if (filtered) {
                d.mutate().setColorFilter(PRESSED_FILTER, PorterDuff.Mode.MULTIPLY);
            } else {
                d.clearColorFilter();
            }
        }
        invalidate();
    }

    public void refreshFilter() {
        applyColorFilter();
    }

    public void refreshColorFilter() {
        applyColorFilter();
    }

    public void refresh() {
        applyColorFilter();
    }

    public void refreshState() {
        applyColorFilter();
    }

    /** Drops the dark state and any filter. */
    public void resetColor() {
        dark = false;
        applyColorFilter();
    }

    public void setDark(boolean dark) {
        this.dark = dark;
        applyColorFilter();
    }

    /** Clickable buttons are opaque; others are dimmed. */
    public void setCanClickable(boolean canClick) {
        setClickable(canClick);
        setAlpha(canClick ? 1f : DISABLED_ALPHA);
    }

    public void setCanClickableWithoutAlpha(boolean canClick) {
        setClickable(canClick);
    }

    /** Like setEnabled, but keeps the button enabled for layout and only blocks and dims clicks. */
    public void setCustomEnable(boolean enable) {
        customEnable = enable;
        setCanClickable(enable);
    }

    public void setSizeToFit(boolean sizeToFit) {
        this.sizeToFit = sizeToFit;
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!sizeToFit) return;
        int avail = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (avail <= 0 || text == null || text.length() == 0) return;
        float size = maxTextSize;
        float current = getTextSize();
        getPaint().setTextSize(size);
        while (size > 1 && getPaint().measureText(text.toString()) > avail) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        getPaint().setTextSize(current);
        if (size != current) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
