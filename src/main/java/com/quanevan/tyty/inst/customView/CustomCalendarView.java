/*
 * Draws a month calendar as nested LinearLayouts: a row of weekday titles, then one row per week,
 * with sign-record days filled by an orange circle. DaySignCalendarView keeps a Calendar pinned to
 * the 1st of the shown month. showPreviousMonth and showNextMonth move it, rebuild the day rows
 * with showMonth and report the new year and month. setSignRecords copies the records and
 * rebuilds, and each rebuild matches every record against the shown month again.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Calendar views. DaySignCalendarView is the study-clock month: weekday titles (Monday first) over
 * the days of one month, with the days that have a sign record marked.
 */
public class CustomCalendarView {

    /**
     * The constructor is private, so the outer class is never created and only holds the nested
     * view class.
     */
    private CustomCalendarView() {
    }

    /**
     * One month of days with the signed ones marked. The shown month starts as the current one; each
     * change of month (and setting the listener) tells the listener the year and month (1-based).
     * Sign records are dates ("yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd") or days of the shown month.
     */
    public static class DaySignCalendarView extends LinearLayout {

        public interface DateSelectListener {
            void onDateSelected(int year, int month);
        }

        /**
         * Takes four digits, then two groups of one or two digits, each optionally split from the
         * one before by a single non-digit. An eight-digit run therefore splits 4+2+2. find() is
         * used, so the date may sit inside longer text.
         */
        private static final Pattern DATE = Pattern.compile("(\\d{4})\\D?(\\d{1,2})\\D?(\\d{1,2})");
        private static final int SIGN_COLOR = Color.parseColor("#FF9A2E");
        private static final int TEXT_COLOR = Color.parseColor("#333333");

        private final Calendar month = Calendar.getInstance();
        private Set<String> signRecords = Collections.emptySet();
        private DateSelectListener dateListener;
        private final LinearLayout daysLayout;

        public DaySignCalendarView(Context context) {
            this(context, null);
        }

        public DaySignCalendarView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            // Pinning the day to 1 keeps repeated month steps from drifting: a 31st would clamp to
            // 28 in a short month and stay there. It also makes DAY_OF_WEEK give the weekday of
            // the 1st, which showMonth needs for its offset.
            month.set(Calendar.DAY_OF_MONTH, 1);
            addView(createWeekTitles(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            daysLayout = new LinearLayout(context);
            daysLayout.setOrientation(VERTICAL);
            addView(daysLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The first month is drawn here but not reported, since no listener can be set yet.
            showMonth();
        }

        public void setDateListener(DateSelectListener listener) {
            this.dateListener = listener;
            // Setting the listener reports the shown month at once, so the caller can load that
            // month's records without a first month change.
            notifyMonth();
        }

        public void showPreviousMonth() {
            month.add(Calendar.MONTH, -1);
            showMonth();
            notifyMonth();
        }

        public void showNextMonth() {
            month.add(Calendar.MONTH, 1);
            showMonth();
            notifyMonth();
        }

        public void setSignRecords(Set<String> records) {
            // The records are copied, so later changes to the caller's set are not seen until it
            // is set again; null means no marks.
            this.signRecords = records == null ? Collections.emptySet() : new HashSet<>(records);
            showMonth();
        }

        private void notifyMonth() {
            if (dateListener != null) {
                dateListener.onDateSelected(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
            }
        }

        private LinearLayout createWeekTitles() {
            LinearLayout row = newRow();
            // getShortWeekdays is indexed by the Calendar constants (SUNDAY = 1 to SATURDAY = 7,
            // index 0 unused), so names[weekday] picks each title directly.
            String[] names = new DateFormatSymbols().getShortWeekdays();
            for (int i = 0; i < 7; i++) {
                // Calendar.MONDAY .. Calendar.SATURDAY, then Calendar.SUNDAY.
                int weekday = i == 6 ? Calendar.SUNDAY : Calendar.MONDAY + i;
                row.addView(newCell(names[weekday], false), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            return row;
        }

        private void showMonth() {
            daysLayout.removeAllViews();
            int year = month.get(Calendar.YEAR);
            int monthOfYear = month.get(Calendar.MONTH) + 1;
            Set<Integer> signedDays = signedDays(year, monthOfYear);
            // Columns before the 1st: Monday is column 0.
            int offset = (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            int dayCount = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            LinearLayout row = null;
            // Cells are the leading blanks followed by the days, with a new row every 7 cells:
            // offset 6 with 31 days gives 37 cells in 6 rows.
            for (int cell = 0; cell < offset + dayCount; cell++) {
                if (cell % 7 == 0) {
                    row = newRow();
                    daysLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                // A day below 1 is one of the leading blanks before the 1st.
                int day = cell - offset + 1;
                TextView view = day < 1 ? newCell("", false) : newCell(String.valueOf(day), signedDays.contains(day));
                row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            // The last row keeps the column widths.
            while (row != null && row.getChildCount() < 7) {
                row.addView(newCell("", false), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }

        private Set<Integer> signedDays(int year, int monthOfYear) {
            Set<Integer> days = new HashSet<>();
            for (String record : signRecords) {
                if (record == null) {
                    continue;
                }
                String text = record.trim();
                Matcher m = DATE.matcher(text);
                try {
                    if (m.find()) {
                        // A full date counts only if its year and month are the shown ones; its
                        // day comes from the third group.
                        if (Integer.parseInt(m.group(1)) == year && Integer.parseInt(m.group(2)) == monthOfYear) {
                            days.add(Integer.parseInt(m.group(3)));
                        }
                    } else if (text.matches("\\d{1,2}")) {
                        days.add(Integer.parseInt(text));
                    }
                } catch (NumberFormatException ignored) {
                    // not a date
                }
            }
            return days;
        }

        private LinearLayout newRow() {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            return row;
        }

        private TextView newCell(String text, boolean signed) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(text);
            // The 32 dp minimum height also sizes the circle, so a signed day's mark is about one
            // cell high.
            int size = dp(32);
            view.setMinHeight(size);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (signed) {
                GradientDrawable mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                mark.setColor(SIGN_COLOR);
                mark.setSize(size, size);
                view.setBackground(new android.graphics.drawable.InsetDrawable(mark, 0));
                view.setTextColor(Color.WHITE);
            } else {
                view.setTextColor(TEXT_COLOR);
            }
            return view;
        }

        private int dp(int value) {
            // Converts dp to pixels for this screen's density and truncates: 32 dp at density 1.5
            // gives 48 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }
    }
}
