/*
 * Draws a ring chart. setData copies the items and invalidates; onDraw fits a square on the
 * smaller view side, strokes arcs an eighth of that side thick, and gives each item a share of 360
 * degrees in proportion to its value. Negative values count as zero in both the sum and the sweep,
 * so they take no room on the ring.
 */
package com.quanevan.tyty.customView.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring split into coloured arcs, one per item, sized by the item values. With no values the ring
 * is drawn grey.
 */
public class RingChartView extends View {
    /**
     * Colours are picked by index and cycle, so a fifth item reuses the first colour.
     */
    private static final int[] COLORS = {Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0xFF, 0xA7, 0x26), Color.rgb(0x66, 0xBB, 0x6A), Color.rgb(0xEF, 0x53, 0x50)};

    public static class RingItem {
        public final String label;
        public final int value;

        public RingItem(String label, int value) {
            this.label = label;
            this.value = value;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final List<RingItem> items = new ArrayList<>();

    public RingChartView(Context context) {
        super(context);
    }

    public RingChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RingChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<RingItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 8f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The oval is inset by a whole stroke width from the centred square; for a 400×300 view,
        // size is 300, the stroke is 37.5, and the bounds run from (87.5, 37.5) to (312.5, 262.5).
        bounds.set((getWidth() - size) / 2f + stroke, (getHeight() - size) / 2f + stroke,
                (getWidth() + size) / 2f - stroke, (getHeight() + size) / 2f - stroke);
        int sum = 0;
        for (RingItem item : items) {
            sum += Math.max(0, item.value);
        }
        if (sum == 0) {
            paint.setColor(Color.LTGRAY);
            canvas.drawArc(bounds, 0, 360, false, paint);
            return;
        }
        // Arcs start at −90 degrees (the top of the ring) and follow one another clockwise; values
        // 1 and 3 give sweeps of 90 and 270.
        float start = -90;
        for (int i = 0; i < items.size(); i++) {
            float sweep = 360f * Math.max(0, items.get(i).value) / sum;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(bounds, start, sweep, false, paint);
            start += sweep;
        }
    }
}
