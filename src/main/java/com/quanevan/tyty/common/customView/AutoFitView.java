/*
 * Holds AutofitTextView, a TextView that picks its text size while measuring. After the normal
 * measure it tries sizes from maxTextSize down in 1 px steps until the text's single-line width
 * fits the available width times the line count, or the minimum is reached. It then applies that
 * size and measures again. The fitting flag stops the size change from starting another fit inside
 * the same measure.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text views that fit their text to their width.
 */
public class AutoFitView {

    /**
     * Shrinks its text size, step by step down to the minimum, until the text fits the width in the
     * allowed lines; grows back up to the maximum when there is room.
     */
    public static class AutofitTextView extends TextView {
        /**
         * Pixels; defaults to 8sp converted with the current display metrics.
         */
        private float minTextSize;
        private float maxTextSize;
        private boolean sizeToFit = true;
        /**
         * True only while this view sets its own size, so that measure pass returns after the
         * normal measure without fitting again.
         */
        private boolean fitting;

        public AutofitTextView(Context context) {
            super(context);
            init();
        }

        public AutofitTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            // The size in effect at construction, XML text size included, is the upper bound the
            // fit starts from.
            maxTextSize = getTextSize();
            minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        }

        public void setMaxTextSize(int unit, float size) {
            maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
            requestLayout();
        }

        public void setMinTextSize(int unit, float size) {
            minTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
            requestLayout();
        }

        public void setSizeToFit(boolean sizeToFit) {
            this.sizeToFit = sizeToFit;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (!sizeToFit || fitting) {
                return;
            }
            int avail = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            CharSequence text = getText();
            if (avail <= 0 || text == null || text.length() == 0) {
                return;
            }
            // Unlimited lines (Integer.MAX_VALUE) count as one line, so such a view is fitted as
            // single-line.
            int lines = Math.max(1, getMaxLines() == Integer.MAX_VALUE ? 1 : getMaxLines());
            float size = maxTextSize;
            float current = getTextSize();
            getPaint().setTextSize(size);
            // Width budget is avail times lines, e.g. 200 px and 2 lines allow text measuring up
            // to 400 px; if it never fits, the loop stops at or just below minTextSize.
            while (size > minTextSize && getPaint().measureText(text.toString()) > (float) avail * lines) {
                size -= 1;
                getPaint().setTextSize(size);
            }
            getPaint().setTextSize(current);
            // Only a changed size triggers setTextSize and a second measure, so an unchanged size
            // costs one measure pass.
            if (size != current) {
                fitting = true;
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                fitting = false;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
