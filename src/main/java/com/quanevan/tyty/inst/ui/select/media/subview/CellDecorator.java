package com.quanevan.tyty.inst.ui.select.media.subview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Puts a small numbered badge (a list position, a sort or serial number) over the top-left corner
 * of a list cell, drawn in the cell's overlay so the cell's own layout is untouched; and takes it
 * away again.
 */
public class CellDecorator {

    private static final float BADGE_DP = 22f;

    private final Map<View, NumberBadge> badges = new WeakHashMap<>();

    /** Shows number at (x, y) pixels from the cell's top-left corner. */
    public void showIndex(View cell, int number, int x, int y) {
        if (cell == null) {
            return;
        }
        NumberBadge badge = badges.get(cell);
        if (badge == null) {
            badge = new NumberBadge(cell.getResources().getDisplayMetrics().density);
            badges.put(cell, badge);
            cell.getOverlay().add(badge);
        }
        badge.setNumber(number, x, y);
        cell.invalidate();
    }

    public void hideIndex(View cell) {
        if (cell == null) {
            return;
        }
        NumberBadge badge = badges.remove(cell);
        if (badge != null) {
            cell.getOverlay().remove(badge);
            cell.invalidate();
        }
    }

    public void showSortNumber(View cell, int number, int x, int y) {
        showIndex(cell, number, x, y);
    }

    public void clearSortNumber(View cell) {
        hideIndex(cell);
    }

    public void showSerialNumber(View cell, int number, int x, int y) {
        showIndex(cell, number, x, y);
    }

    public void hideSerialNumber(View cell) {
        hideIndex(cell);
    }

    /** A cell without a number. */
    public void decorate(View cell) {
        hideIndex(cell);
    }

    /** A cell numbered with its position. */
    public void decorate(View cell, int position) {
        showIndex(cell, position, 0, 0);
    }

    /** A filled circle with the number in it. */
    private static class NumberBadge extends Drawable {
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;
        private String label = "";

        NumberBadge(float density) {
            size = (int) (BADGE_DP * density);
            circle.setColor(0xCC000000);
            text.setColor(Color.WHITE);
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(size * 0.55f);
        }

        void setNumber(int number, int x, int y) {
            label = String.valueOf(number);
            setBounds(new Rect(x, y, x + size, y + size));
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float r = b.width() / 2f;
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, circle);
            float baseline = b.exactCenterY() - (text.descent() + text.ascent()) / 2f;
            canvas.drawText(label, b.exactCenterX(), baseline, text);
        }

        @Override
        public void setAlpha(int alpha) {
            circle.setAlpha(alpha);
            text.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circle.setColorFilter(colorFilter);
            text.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
