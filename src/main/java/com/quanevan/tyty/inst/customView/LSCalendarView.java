/*
 * The shown week is held as its Monday (monday) and the selected day as an index from 0 to 6
 * (currentIndex). Every view and date is derived from these two. refresh has the adapter rebuild
 * seven day views from monday, gives each view a click that selects it, then marks the selection.
 * select is the only place the item listener is called. Until setAdapter is called nothing is
 * drawn and no listener is told of any selection.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A week strip (Monday to Sunday) with one day selected. A tap on a day, a move to the next or
 * previous day, a switch of week and the jump back to today select a day and tell the item listener
 * its date ("yyyy-MM-dd") and index. A week switch is framed by the switch listener's start/finish.
 * Each day's view holds a flag view (R.id.item_day_flag, hidden) its pages show on marked days.
 */
public class LSCalendarView extends LinearLayout {

    /**
     * Locale.US keeps the digits ASCII on every device, so format and parse always agree on the
     * text.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public interface OnItemClickListener {
        void onClick(String date, int position);
    }

    public interface SwitchFinishListener {
        void onSwitchStart();

        void onSwitchFinish();
    }

    /** One shown day: its date and its view. */
    public static class Day {
        public String date;
        public View view;
    }

    /** Makes the views of the shown week's days and keeps them in days. */
    public static class CalendarAdapter {
        private final Context context;
        /**
         * Rebuilt by each showWeek, entry i being monday plus i days. Views taken from an earlier
         * week are stale after a switch.
         */
        public List<Day> days = new ArrayList<>();

        public CalendarAdapter(Context context) {
            this.context = context;
        }

        /**
         * Removes every child of parent, so the calendar view can hold nothing besides the day
         * cells.
         */
        void showWeek(LinearLayout parent, Calendar monday) {
            parent.removeAllViews();
            days.clear();
            // Works on a clone so that advancing the day does not move the view's own monday.
            Calendar day = (Calendar) monday.clone();
            for (int i = 0; i < 7; i++) {
                Day item = new Day();
                item.date = format(day);
                item.view = createDayView(day.get(Calendar.DAY_OF_MONTH));
                days.add(item);
                // Width 0 with weight 1 splits the row into seven equal columns.
                parent.addView(item.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        private View createDayView(int dayOfMonth) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView number = new TextView(context);
            number.setGravity(Gravity.CENTER);
            number.setText(String.valueOf(dayOfMonth));
            cell.addView(number);
            View flag = new View(context);
            flag.setId(R.id.item_day_flag);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            flag.setBackground(dot);
            flag.setVisibility(GONE);
            // 4dp turned into pixels, e.g. 8px at a display density of 2.0.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            cell.addView(flag, new LayoutParams(size, size));
            return cell;
        }
    }

    private CalendarAdapter adapter;
    private OnItemClickListener itemListener;
    private SwitchFinishListener switchListener;
    /**
     * Keeps the time of day of the Calendar it came from. Comparisons go through format, so only
     * the date counts.
     */
    private Calendar monday;
    private int currentIndex;

    public LSCalendarView(Context context) {
        super(context);
        init();
    }

    public LSCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Sets the week and index only, with no views yet, since no adapter exists at
        // construction.
        setInitial(Calendar.getInstance());
    }

    private void setInitial(Calendar date) {
        monday = mondayOf(date);
        currentIndex = indexInWeek(date);
    }

    /** The day selected first ("yyyy-MM-dd"); today when empty or unreadable. */
    public void setInitialDate(String date) {
        Calendar parsed = parse(date);
        // Redraws without telling the item listener. The same holds for setAdapter.
        setInitial(parsed != null ? parsed : Calendar.getInstance());
        refresh();
    }

    public void setAdapter(CalendarAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setOnClickItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    public void setSwitchFinishListener(SwitchFinishListener listener) {
        this.switchListener = listener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void showNextWeek() {
        // Keeps the selected weekday: a Wednesday selection moves to the next week's Wednesday.
        switchWeek(7, currentIndex);
    }

    public void showLastWeek() {
        switchWeek(-7, currentIndex);
    }

    /** Selects the next day (the next week's Monday after a Sunday). */
    public void moveNext() {
        if (currentIndex < 6) {
            select(currentIndex + 1);
        } else {
            // At Sunday (index 6) the move goes through switchWeek, so the switch listener fires
            // as well.
            switchWeek(7, 0);
        }
    }

    /** Selects the day before (the last week's Sunday before a Monday). */
    public void movePrevious() {
        if (currentIndex > 0) {
            select(currentIndex - 1);
        } else {
            switchWeek(-7, 6);
        }
    }

    /** Shows today's week and selects today. */
    public void backToToday() {
        Calendar today = Calendar.getInstance();
        Calendar todayMonday = mondayOf(today);
        // Compares date strings, not Calendars, because the two Calendars hold different times of
        // day.
        if (format(todayMonday).equals(format(monday))) {
            select(indexInWeek(today));
        } else {
            switchWeek(todayMonday, indexInWeek(today));
        }
    }

    private void switchWeek(int days, int index) {
        Calendar target = (Calendar) monday.clone();
        target.add(Calendar.DAY_OF_MONTH, days);
        switchWeek(target, index);
    }

    private void switchWeek(Calendar newMonday, int index) {
        // Start comes before monday changes. Finish comes after the new views exist but before
        // select, so the item listener hears the new day last.
        if (switchListener != null) {
            switchListener.onSwitchStart();
        }
        monday = newMonday;
        currentIndex = index;
        refresh();
        if (switchListener != null) {
            switchListener.onSwitchFinish();
        }
        // Must follow refresh, so that adapter.days already holds the new week when select reads
        // the date.
        select(index);
    }

    private void select(int index) {
        currentIndex = index;
        markSelection();
        if (itemListener != null && adapter != null) {
            // index must lie within days. Every caller passes 0 to 6, and showWeek always adds
            // seven days.
            itemListener.onClick(adapter.days.get(index).date, index);
        }
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.showWeek(this, monday);
        for (int i = 0; i < adapter.days.size(); i++) {
            // A fresh final copy for each pass, so each day view selects its own slot.
            final int index = i;
            adapter.days.get(i).view.setOnClickListener(v -> select(index));
        }
        markSelection();
    }

    private void markSelection() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.days.size(); i++) {
            adapter.days.get(i).view.setSelected(i == currentIndex);
            // Unselected days are dimmed to 60% opacity.
            adapter.days.get(i).view.setAlpha(i == currentIndex ? 1f : 0.6f);
        }
    }

    private static Calendar mondayOf(Calendar date) {
        Calendar monday = (Calendar) date.clone();
        // Calendar.add carries month and year over, so a Monday in the previous month comes out
        // right.
        monday.add(Calendar.DAY_OF_MONTH, -indexInWeek(date));
        return monday;
    }

    /** 0 for Monday to 6 for Sunday. */
    private static int indexInWeek(Calendar date) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Monday gives (2+5)%7=0, Saturday
        // (7+5)%7=5, and Sunday (1+5)%7=6.
        return (date.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private static String format(Calendar date) {
        // Month and day are zero-padded, so equal strings mean equal dates.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date.getTime());
    }

    private static Calendar parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls over instead of failing. Text that does not match the pattern throws, which
            // gives null and falls back to today.
            calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
