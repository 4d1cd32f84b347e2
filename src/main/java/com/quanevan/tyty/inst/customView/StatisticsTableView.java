/*
 * Draws the axes, the y title, and one bar per added entry. Each bar sits in an equal slot of the
 * width, and its height is the value's share of the axis height. Values are stored as given and
 * clamped to 0..100 only when drawn, so the percentage text shows the clamped value. All margins
 * are multiples of the text size, which is fixed at 28 px.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A bar chart of rates in percent (0..100): one labelled, coloured bar per period side by side, its value as a
 * percentage above it, the y axis titled with setYTitle. Bars are added in order with addBar and
 * their values changed by index with setBarValue.
 */
public class StatisticsTableView extends View {

    /** How a bar is drawn. */
    public static class BarStyle {
        public final int color;

        public BarStyle(int color) {
            this.color = color;
        }
    }

    private static class Bar {
        final String label;
        final BarStyle style;
        float value;

        Bar(String label, BarStyle style, float value) {
            this.label = label;
            this.style = style;
            this.value = value;
        }
    }

    /**
     * Kept in addBar order; the index in setBarValue is the position in this list.
     */
    private final List<Bar> bars = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String yTitle;

    public StatisticsTableView(Context context) {
        this(context, null);
    }

    public StatisticsTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(28f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setStrokeWidth(2f);
    }

    public void setYTitle(String title) {
        this.yTitle = title;
        invalidate();
    }

    /** Adds a bar with its label, its style and its value (a rate in percent, 0..100). */
    public void addBar(String label, BarStyle style, float value) {
        bars.add(new Bar(label, style, value));
        invalidate();
    }

    public void setBarValue(int index, float value) {
        // An out-of-range index is ignored without redrawing.
        if (index < 0 || index >= bars.size()) return;
        bars.get(index).value = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no height limit the height is 400 px; AT_MOST caps it at 400; EXACTLY keeps the
        // given size. The width always takes the spec's size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 400 : MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) height = Math.min(height, 400);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = textPaint.getTextSize();
        // With text size 28, the plot starts 56 px in from the left and top padding and ends 42 px
        // above the bottom padding, leaving room for the labels.
        float left = getPaddingLeft() + textSize * 2;
        float top = getPaddingTop() + textSize * 2;
        float bottom = getHeight() - getPaddingBottom() - textSize * 1.5f;
        float right = getWidth() - getPaddingRight();
        canvas.drawLine(left, top, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        if (yTitle != null) {
            // Drawn centred on the y axis line, a little above the top of the plot.
            canvas.drawText(yTitle, left, top - textSize * 0.8f, textPaint);
        }
        if (bars.isEmpty()) return;
        // For example, a 400 px wide plot with 4 bars gives slots of 100 px, 50 px wide bars, and
        // centres at 50, 150, 250 and 350 px.
        float slot = (right - left) / bars.size();
        float barWidth = slot * 0.5f;
        for (int i = 0; i < bars.size(); i++) {
            Bar bar = bars.get(i);
            // Clamped to 0..1: 130 draws as a full bar labelled 100%, and -5 draws as an empty bar
            // labelled 0%.
            float value = Math.max(0f, Math.min(100f, bar.value)) / 100f;
            float cx = left + slot * (i + 0.5f);
            float barTop = bottom - (bottom - top) * value;
            // A bar added with a null style is drawn gray.
            barPaint.setColor(bar.style == null ? Color.GRAY : bar.style.color);
            canvas.drawRect(cx - barWidth / 2, barTop, cx + barWidth / 2, bottom, barPaint);
            // Locale.US keeps the digits and the format the same on every device locale.
            canvas.drawText(String.format(Locale.US, "%d%%", Math.round(value * 100)), cx, barTop - textSize * 0.3f, textPaint);
            if (bar.label != null) {
                canvas.drawText(bar.label, cx, bottom + textSize * 1.2f, textPaint);
            }
        }
    }
}
