package com.quanevan.tyty.customView.chart;

/**
 * One bar group: a title with a total and a done count.
 */
public class BarChartItem {
    public final String title;
    public final int total;
    public final int done;

    public BarChartItem(String title, int total, int done) {
        this.title = title;
        this.total = total;
        this.done = done;
    }
}
