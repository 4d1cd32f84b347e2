/*
 * Draws a two-series bar chart on a plain View. setChartData copies the items and labels into the
 * view's own lists and invalidates; onDraw then lays everything out from the current width and
 * height and an 11sp text size. A legend of up to two coloured squares runs along the top, the
 * bars fill the band below it, and the titles sit in a strip at the bottom. One Paint is shared by
 * the legend, the bars and the text, so each step sets its colour and alignment before drawing.
 */
package com.quanevan.tyty.customView.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs of bars, total and done, one pair per item, with the item titles under them and the two
 * series labels as a legend. Null data draws an empty chart.
 */
public class BarChartView extends View {
    /**
     * The first legend entry and every total bar use TOTAL_COLOR, and the second entry and every
     * done bar use DONE_COLOR, so labels must list the total series first.
     */
    private static final int TOTAL_COLOR = Color.rgb(0x90, 0xCA, 0xF9);
    private static final int DONE_COLOR = Color.rgb(0x1E, 0x88, 0xE5);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds copies of the caller's entries, so a later change to the caller's list shows only
     * after setChartData is called again.
     */
    private final List<BarChartItem> items = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private boolean showValues;

    public BarChartView(Context context) {
        super(context);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** With showValues, each bar has its count above it. */
    public void setChartData(List<BarChartItem> data, boolean showValues, List<String> labels) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        this.labels.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }
        this.showValues = showValues;
        invalidate();
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = sp(11);
        paint.setTextSize(textSize);
        float top = textSize * 2.5f;
        // With a 22 px text size, bars run from y 55 down to height minus 44; a view 99 px high or
        // less leaves no band and only the legend is drawn.
        float bottom = getHeight() - textSize * 2;
        // Labels past the second are ignored; the second entry starts at half the view width.
        for (int i = 0; i < labels.size() && i < 2; i++) {
            paint.setColor(i == 0 ? TOTAL_COLOR : DONE_COLOR);
            float x = getWidth() / 2f * i + textSize;
            canvas.drawRect(x, textSize * 0.3f, x + textSize, textSize * 1.3f, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(labels.get(i), x + textSize * 1.5f, textSize * 1.2f, paint);
        }
        if (items.isEmpty() || bottom <= top) {
            return;
        }
        // Starting at 1 keeps an all-zero chart from dividing by zero, and values below 1 are
        // scaled against 1, so a total of 0.5 fills half the band.
        float max = 1;
        for (BarChartItem item : items) {
            max = Math.max(max, Math.max(item.total, item.done));
        }
        // Each item gets an equal slot, and its two bars take a quarter of the slot each, starting
        // a quarter in; for width 400 and two items, the second item's bars span 250–300 and
        // 300–350, with its title centred at 300.
        float slot = getWidth() / (float) items.size();
        float barWidth = slot / 4f;
        for (int i = 0; i < items.size(); i++) {
            BarChartItem item = items.get(i);
            float left = slot * i + slot / 4f;
            drawBar(canvas, left, barWidth, top, bottom, item.total, max, TOTAL_COLOR);
            drawBar(canvas, left + barWidth, barWidth, top, bottom, item.done, max, DONE_COLOR);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(item.title == null ? "" : item.title, slot * i + slot / 2f, getHeight() - textSize * 0.5f, paint);
            // The alignment is reset because the next legend drawing expects left-aligned text
            // from the shared paint.
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawBar(Canvas canvas, float left, float width, float top, float bottom, float value, float max, int color) {
        // With top 55, bottom 255, value 3 and max 4, barTop is 255 − 200·3/4 = 105.
        float barTop = bottom - (bottom - top) * value / max;
        paint.setColor(color);
        canvas.drawRect(left, barTop, left + width, bottom, paint);
        if (showValues) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            // A whole value prints without a fraction, so 3.0 shows as "3"; the text's baseline
            // sits 4 px above the bar.
            canvas.drawText(value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value), left + width / 2f, barTop - 4, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
