package com.quanevan.tyty.customView.chart;

/**
 * One bar group: a title with a total and a done count.
 */
public class BarChartItem {
    public final String title;
    public final float total;
    public final float done;

    public BarChartItem(String title, float total, float done) {
        this.title = title;
        this.total = total;
        this.done = done;
    }
}
