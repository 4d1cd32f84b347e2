package com.quanevan.tyty.common.tools;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times of the app. The server writes them as text ("yyyy-MM-dd HH:mm:ss", or just
 * the date); every method here takes such a text, a Date, a Calendar or milliseconds. Days are
 * compared by calendar day in the device's time zone. The helper is one object reached through
 * the static fields below; its methods are static.
 */
public class DateUtils {

    /** The one DateUtils object, reached under the names the code uses for it. */
    public static final DateUtils INSTANCE = new DateUtils();
    public static final DateUtils instance = INSTANCE;
    public static final DateUtils Companion = INSTANCE;
    public static final DateUtils formatter = INSTANCE;
    public static final DateUtils Formatter = INSTANCE;
    public static final DateUtils dateFormat = INSTANCE;
    public static final DateUtils helper = INSTANCE;
    public static final DateUtils clock = INSTANCE;
    public static final DateUtils Clock = INSTANCE;
    public static final DateUtils day = INSTANCE;
    public static final DateUtils days = INSTANCE;
    public static final DateUtils dates = INSTANCE;
    public static final DateUtils calendar = INSTANCE;
    public static final DateUtils dayHelper = INSTANCE;
    public static final DateUtils dateHelper = INSTANCE;
    public static final DateUtils dayFormat = INSTANCE;
    public static final DateUtils calendarHelper = INSTANCE;
    public static final DateUtils calendarFormat = INSTANCE;
    public static final DateUtils calendarUtils = INSTANCE;
    public static final DateUtils times = INSTANCE;
    public static final DateUtils timeHelper = INSTANCE;
    public static final DateUtils timeFormat = INSTANCE;
    public static final DateUtils dateFormatter = INSTANCE;
    public static final DateUtils DateFormatter = INSTANCE;
    public static final DateUtils shared = INSTANCE;
    public static final DateUtils checker = INSTANCE;
    public static final DateUtils dateChecker = INSTANCE;
    public static final DateUtils converter = INSTANCE;
    public static final DateUtils comparator = INSTANCE;
    public static final DateUtils compare = INSTANCE;
    public static final DateUtils timeComparer = INSTANCE;
    public static final DateUtils shortDate = INSTANCE;
    public static final DateUtils displayHelper = INSTANCE;
    public static final DateUtils displayFormatter = INSTANCE;
    public static final DateUtils displayFormat = INSTANCE;
    public static final DateUtils altDateTimeFormat = INSTANCE;

    /** The server's date-and-time format, as a SimpleDateFormat (parse reports bad text). */
    public static final DateTimeFormat dateTimeFormat = new DateTimeFormat();

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_DATE = "yyyy/MM/dd";
    private static final String DISPLAY_DATE_TIME = "yyyy/MM/dd HH:mm";
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyy-MM", "HH:mm:ss", "HH:mm"};
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Content created before this day predates the current content format. No content of this
     * app does (the format has been the same from the start), so the day is the epoch.
     */
    private static final long CONTENT_FORMAT_START = 0L;

    private DateUtils() {
    }

    /** The server's date-and-time format with text conversions. */
    public static class DateTimeFormat extends SimpleDateFormat {
        DateTimeFormat() {
            super(DATE_TIME, Locale.US);
        }

        /** A server time as display text ("yyyy/MM/dd HH:mm"). */
        public String convert(String time) {
            return DateUtils.format(time, DISPLAY_DATE_TIME);
        }

        public String convert(String time, String pattern) {
            return DateUtils.format(time, pattern);
        }
    }

    // ------------------------------------------------------------------ parsing

    /** The moment a date-like value stands for, or null when it is empty or not a date. */
    private static Date toDate(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTime();
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        if (text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(text, pos);
            if (d != null && pos.getIndex() == text.length()) {
                if (pattern.startsWith("HH")) {
                    Calendar t = Calendar.getInstance();
                    t.setTime(d);
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
                    c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
                    c.set(Calendar.SECOND, t.get(Calendar.SECOND));
                    c.set(Calendar.MILLISECOND, 0);
                    return c.getTime();
                }
                return d;
            }
        }
        return null;
    }

    private static long millis(Object value) {
        Date d = toDate(value);
        return d == null ? 0 : d.getTime();
    }

    /** A date text (or value) as a Date; null when it is not a date. */
    public static Date parse(String text) {
        return toDate(text);
    }

    /** As a Calendar; a text that is not a date is reported. */
    public static Calendar parseCalendar(Object value) throws ParseException {
        Date d = toDate(value);
        if (d == null) {
            throw new ParseException(String.valueOf(value), 0);
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    public static Calendar toCalendar(Object value) {
        Calendar c = Calendar.getInstance();
        Date d = toDate(value);
        if (d != null) {
            c.setTime(d);
        }
        return c;
    }

    public static long toMillis(Object value) {
        return millis(value);
    }

    // ------------------------------------------------------------------ now

    /** Today as "yyyy-MM-dd". */
    public static String today() {
        return format(new Date(), DATE);
    }

    public static Date now() {
        return new Date();
    }

    /** The time of day as "HH:mm:ss". */
    public static String currentTime() {
        return format(new Date(), "HH:mm:ss");
    }

    /** The time of day as "HH:mm". */
    public static String getCurrentTime() {
        return format(new Date(), "HH:mm");
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String currentDateTime() {
        return format(new Date(), DATE_TIME);
    }

    /** Today as shown to the user ("yyyy/MM/dd"). */
    public static String nowLabel() {
        return format(new Date(), DISPLAY_DATE);
    }

    public static int currentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int currentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /** This month as "yyyy/MM". */
    public static String currentYearMonth() {
        return format(new Date(), "yyyy/MM");
    }

    /** The device's time zone as "(GMT+08:00)". */
    public static String getTimeZoneLabel() {
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "(GMT%s%02d:%02d)", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60);
    }

    /** Year, month (1-12) and day of a moment in milliseconds; a negative value means now. */
    public static int[] getDateParts(long timeMillis) {
        Calendar c = Calendar.getInstance();
        if (timeMillis >= 0) {
            c.setTimeInMillis(timeMillis);
        }
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    // ------------------------------------------------------------------ formatting

    /** A date in the given pattern; "" when it is not a date. */
    public static String format(Object value, String pattern) {
        Date d = toDate(value);
        return d == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    /** Date and time as shown to the user ("yyyy/MM/dd HH:mm"). */
    public static String format(Object value) {
        return format(value, DISPLAY_DATE_TIME);
    }

    /** The date (dateOnly) or date and time as shown to the user. */
    public static String format(Object value, boolean dateOnly) {
        return dateOnly ? formatDate(value) : format(value);
    }

    /** The date as shown to the user ("yyyy/MM/dd"). */
    public static String formatDate(Object value) {
        return format(value, DISPLAY_DATE);
    }

    public static String formatCalendar(Calendar calendar) {
        return format(calendar, DATE);
    }

    /** A lecture time as the server takes it in an argument ("yyyy-MM-dd HH:mm:ss"). */
    public static String toArguTime(Object value) {
        return format(value, DATE_TIME);
    }

    /** "start - end": with showDate the date of start, then both times. */
    public static String formatTimeRange(Object start, Object end, boolean showDate) {
        String range = format(start, "HH:mm") + "-" + format(end, "HH:mm");
        return showDate ? formatDate(start) + " " + range : range;
    }

    /** The weekday label, then the time range. */
    public static String formatTimeRange(String weekday, Object start, Object end, boolean showDate) {
        return weekday + " " + formatTimeRange(start, end, false);
    }

    /** "start date - end date"; with withTime the times too. */
    public static String formatDatePeriod(Object start, Object end, boolean withTime) {
        String pattern = withTime ? DISPLAY_DATE_TIME : DISPLAY_DATE;
        return format(start, pattern) + " - " + format(end, pattern);
    }

    public static String formatDeadline(Context context, Object deadline) {
        return format(deadline, DISPLAY_DATE_TIME);
    }

    /** A remaining time as "H:mm:ss" (hours may exceed 24); nothing left is "0:00:00". */
    public static String formatCountdown(Context context, long millis) {
        long s = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    /** The short weekday name of a date, or of a weekday number (1 Monday ... 7 Sunday). */
    public static String getWeekdayName(Object value) {
        int weekday;
        if (value instanceof Number || (value instanceof String && ((String) value).trim().matches("\\d"))) {
            weekday = Integer.parseInt(value.toString().trim());
        } else {
            Date d = toDate(value);
            if (d == null) {
                return "";
            }
            weekday = getWeekdayIndex(d);
        }
        int calendarDay = weekday % 7 + 1;
        return new DateFormatSymbols().getShortWeekdays()[calendarDay];
    }

    /** The weekday of a date, 1 Monday ... 7 Sunday. */
    public static int getWeekdayIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        return w == 0 ? 7 : w;
    }

    /** The weekday (1 Monday ... 7 Sunday) of a day; names is not used. */
    public static int getWeekIndex(Calendar calendar, Object names) {
        return getWeekdayIndex(calendar.getTime());
    }

    /** The weekday number (1 Monday ... 7 Sunday) of a date. */
    public static int toMinuteOfDay(Date date) {
        return getWeekdayIndex(date);
    }

    // ------------------------------------------------------------------ comparing

    private static long dayNumber(Object value) {
        Date d = toDate(value);
        if (d == null) {
            return Long.MIN_VALUE;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / DAY_MILLIS;
    }

    public static boolean isSameDay(Object a, Object b) {
        return toDate(a) != null && toDate(b) != null && dayNumber(a) == dayNumber(b);
    }

    public static boolean isToday(Object value) {
        return isSameDay(value, new Date());
    }

    /** The day of value is today or earlier. */
    public static boolean isTodayOrBefore(Object value) {
        return toDate(value) != null && dayNumber(value) <= dayNumber(new Date());
    }

    public static boolean isBeforeToday(Object value) {
        return toDate(value) != null && dayNumber(value) < dayNumber(new Date());
    }

    /** The day of a comes after the day of b. */
    public static boolean isAfterDay(Object a, Object b) {
        return dayNumber(a) > dayNumber(b);
    }

    public static boolean isAfterOrSameDay(Object a, Object b) {
        return dayNumber(a) >= dayNumber(b);
    }

    /** Moment a lies before moment b. */
    public static boolean isBefore(Object a, Object b) {
        return millis(a) < millis(b);
    }

    public static boolean isBeforeOrSame(Object a, Object b) {
        return millis(a) <= millis(b);
    }

    public static boolean isValidDate(Object value) {
        return toDate(value) != null;
    }

    /** The end (or due) moment has passed. */
    public static boolean isPast(Object value) {
        return toDate(value) != null && millis(value) < System.currentTimeMillis();
    }

    /** The start moment has come. */
    public static boolean isStarted(Object start) {
        return toDate(start) != null && millis(start) <= System.currentTimeMillis();
    }

    /** At moment now the start has come. */
    public static boolean isStarted(Object now, Object start) {
        return millis(start) <= millis(now);
    }

    /** At moment now the end has passed. */
    public static boolean isEnded(Object end, Object now) {
        return millis(end) <= millis(now);
    }

    /** Now lies between start and end. */
    public static boolean isNowBetween(Object start, Object end) {
        long now = System.currentTimeMillis();
        return millis(start) <= now && now <= millis(end);
    }

    /** Start and end are dates and start is not after end. */
    public static boolean isValidRange(Object start, Object end) {
        return toDate(start) != null && toDate(end) != null && millis(start) <= millis(end);
    }

    /** Content created before the current content format. */
    public static boolean isOldContent(Object created) throws ParseException {
        Date d = toDate(created);
        if (d == null) {
            throw new ParseException(String.valueOf(created), 0);
        }
        return d.getTime() < CONTENT_FORMAT_START;
    }

    /** Content created in the current content format. */
    public static boolean isAfterCutoff(Object created) throws ParseException {
        return !isOldContent(created);
    }

    // ------------------------------------------------------------------ day arithmetic

    /** Whole days from a to b (negative when b is earlier). */
    public static int daysBetween(Object a, Object b) {
        return (int) (dayNumber(b) - dayNumber(a));
    }

    /** Whole days from today to value (negative when it is past). */
    public static int daysFromToday(Object value) {
        return daysBetween(new Date(), value);
    }

    /** The day n days after value, as "yyyy-MM-dd". */
    public static String addDays(Object value, int n) {
        Calendar c = toCalendar(value);
        c.add(Calendar.DAY_OF_MONTH, n);
        return format(c, DATE);
    }

    public static String minusDays(Object value, int n) {
        return addDays(value, -n);
    }

    /** The day n days after today. */
    public static String offset(int n) {
        return addDays(new Date(), n);
    }

    public static String getLastWeekDate() {
        return offset(-7);
    }

    public static String getLastMonthDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return format(c, DATE);
    }

    /** Milliseconds from now until value (negative when it is past). */
    public static long millisUntil(Object value) {
        return millis(value) - System.currentTimeMillis();
    }

    /** Milliseconds since value. */
    public static long getElapsedMillis(Object value) {
        return System.currentTimeMillis() - millis(value);
    }

    /**
     * How many milliseconds a lies after b (the server time after a lecture's end: the lecture screens treat 30
     * minutes or more as ended long ago, so replay rather than live).
     */
    public static long diffMillis(Object a, Object b) {
        return millis(a) - millis(b);
    }
}
