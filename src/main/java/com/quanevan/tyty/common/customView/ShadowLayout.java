/*
 * Builds card containers whose background is one GradientDrawable. Each AutoShadowLayout
 * constructor runs init, which installs a white box with 8dp rounded corners and sets a 2dp
 * elevation. Later setter calls change that same drawable in place. The stroke colour and width
 * are stored so that either setter can send both to setStroke. Each hidden edge, top or bottom,
 * lowers the view's translationZ by half its elevation.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * Card layouts with a soft shadow and an optional outline.
 */
public class ShadowLayout {

    /**
     * A card: a white rounded box with elevation, an outline of the given colour and width, and
     * per-corner radii. Hiding the top or bottom shadow joins the card to its neighbours in a list.
     */
    public static class AutoShadowLayout extends LinearLayout {
        /**
         * The single background drawable. init installs it once, and every setter edits it in
         * place, so changes show without another setBackground.
         */
        private final GradientDrawable box = new GradientDrawable();
        private int strokeColor = Color.TRANSPARENT;
        private float strokeWidth;
        private float radius;
        private boolean shadowHiddenTop;
        private boolean shadowHiddenBottom;

        public AutoShadowLayout(Context context) {
            super(context);
            init();
        }

        public AutoShadowLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public AutoShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            box.setColor(Color.WHITE);
            box.setCornerRadius(radius);
            setBackground(box);
            setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        }

        public void setStrokeColor(int color) {
            this.strokeColor = color;
            // setStroke needs both width and colour, so the stored width is rounded to whole
            // pixels and sent with the new colour; for example, a width of 1.6f becomes 2.
            box.setStroke(Math.round(strokeWidth), strokeColor);
        }

        public void setStrokeWidth(float width) {
            this.strokeWidth = width;
            box.setStroke(Math.round(strokeWidth), strokeColor);
        }

        /** Corner radii in pixels: top-left, top-right, bottom-right, bottom-left. */
        public void setSpecialCorner(int topLeft, int topRight, int bottomRight, int bottomLeft) {
            // GradientDrawable takes eight values, an x and a y radius for each corner in the
            // order top-left, top-right, bottom-right, bottom-left, so each radius is repeated.
            // These radii replace the uniform 8dp radius that init set.
            box.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        }

        public void setShadowHiddenTop(boolean hidden) {
            shadowHiddenTop = hidden;
            applyShadowHidden();
        }

        public void setShadowHiddenBottom(boolean hidden) {
            shadowHiddenBottom = hidden;
            applyShadowHidden();
        }

        /**
         * Both flags are combined on each call, so the order of the two setters doesn't matter.
         * With a 2dp elevation, one hidden edge gives a translationZ of -1dp and both give -2dp,
         * which cancels the elevation. The elevation is read at call time, so a later setElevation
         * is not taken into account.
         */
        private void applyShadowHidden() {
            float z = 0;
            if (shadowHiddenTop) z -= getElevation() / 2;
            if (shadowHiddenBottom) z -= getElevation() / 2;
            setTranslationZ(z);
        }
    }
}
