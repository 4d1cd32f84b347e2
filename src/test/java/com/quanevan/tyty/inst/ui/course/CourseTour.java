package com.quanevan.tyty.inst.ui.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.CourseDetailResponse;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SCourseArrangeArgu;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eArrangeTimeType;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.StartTour;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * What the course tests share: the way in from the main page, lists laid out as on a screen, and the data a test starts
 * from (a course type, a course scheduled for "Class One"), made through the app's services.
 */
public final class CourseTour {

    private CourseTour() {
    }

    /** The day the given number of days from today, "yyyy-MM-dd". */
    public static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** An offline course type made through the app's service; its id. */
    public static String courseType(String title, int number) throws InterruptedException {
        SCourseArgu argu = new SCourseArgu();
        argu.title = title;
        argu.number = number;
        argu.lectureType = eLectureType.offline;
        CourseDetailResponse[] made = {null};
        ServiceApi.courseService.createCourse(argu, (r, e) -> made[0] = r);
        StartTour.await(() -> made[0] != null);
        return made[0].courseDetail.id;
    }

    /** The course scheduled for Class One on the given days at 10:00-10:45, as the schedule screen sends it. */
    public static SArrangedCourse scheduleForClassOne(String title, String... days) throws InterruptedException {
        return schedule(title, eLectureType.offline, days);
    }

    /** The course of that lecture type scheduled for Class One on the given days at 10:00-10:45. */
    public static SArrangedCourse schedule(String title, eLectureType type, String... days) throws InterruptedException {
        return scheduleAt(title, type, "10:00:00", "10:45:00", days);
    }

    /** A lecture of that type for Class One that runs now: from this minute to the end of today. */
    public static SArrangedCourse scheduleNow(String title, eLectureType type) throws InterruptedException {
        awayFromMidnight();
        String now = new SimpleDateFormat("HH:mm:00", Locale.US).format(Calendar.getInstance().getTime());
        return scheduleAt(title, type, now, "23:59:00", day(0));
    }

    /** Today's offline lecture for Class One that has ended by now: from midnight to the minute before this one. */
    public static SArrangedCourse scheduleEndedToday(String title) throws InterruptedException {
        awayFromMidnight();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MINUTE, -1);
        return scheduleAt(title, eLectureType.offline, "00:00:00",
                new SimpleDateFormat("HH:mm:00", Locale.US).format(end.getTime()), day(0));
    }

    /**
     * Waits out the first and last two minutes of a day, up to 00:02: a lecture of today then has room before or after
     * this minute, and the test ends on the day it began.
     */
    private static void awayFromMidnight() throws InterruptedException {
        Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        if (minute >= 2 && minute < 24 * 60 - 2) return;
        if (minute >= 2) c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 2);
        c.set(Calendar.SECOND, 0);
        Thread.sleep(Math.max(0, c.getTimeInMillis() - System.currentTimeMillis()));
    }

    private static SArrangedCourse scheduleAt(String title, eLectureType type, String start, String end, String... days)
            throws InterruptedException {
        SCourseArrangeArgu argu = new SCourseArrangeArgu();
        argu.courseId = courseType(title, days.length);
        argu.lectureType = type;
        // the live classroom's look, which the schedule screen asks of a live course
        argu.classColorType = eClassColorType.standard;
        argu.classLayoutType = eClassLayoutType.speaker;
        argu.arrangeTimeType = eArrangeTimeType.calendar;
        argu.teacherId = "102";
        argu.destId = "201";
        argu.number = String.valueOf(days.length);
        argu.classPeriod = "1";
        argu.arrangeTimes = new ArrangeTime[days.length];
        for (int i = 0; i < days.length; i++) {
            argu.arrangeTimes[i] = new ArrangeTime(0, start, end, "45");
            argu.arrangeTimes[i].lectureDate = days[i];
        }
        ArrangedCourseResponse[] made = {null};
        ServiceApi.courseService.arrangeCourse(argu, (r, e) -> made[0] = r);
        StartTour.await(() -> made[0] != null);
        return made[0].course;
    }

    /** The lectures of the course's title that the user sees on a day, as the backend answers. */
    public static List<SLecture> lecturesOn(String userId, String day, String title) throws InterruptedException {
        LecturesResponse[] answer = {null};
        ServiceApi.courseService.getLectures(userId, null, day, null, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        List<SLecture> out = new ArrayList<>();
        if (answer[0].lectures != null) {
            for (SLecture l : answer[0].lectures) {
                if (title.equals(l.courseTitle)) out.add(l);
            }
        }
        return out;
    }

    public static final String ADMIN = "13800000001";
    public static final String TEACHER = "13800000002";
    public static final String STUDENT = "13800000003";
    public static final String STUDENT_ID = "103";

    /** The lectures of the arranged course, as the backend stores them. */
    public static List<SLecture> lecturesOf(SArrangedCourse course) throws InterruptedException {
        ArrangedCourseResponse[] answer = {null};
        ServiceApi.courseService.getArrangedCourse(String.valueOf(course.id), (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        return answer[0].course.lectures;
    }

    public interface Given {
        void run() throws Exception;
    }

    /** What the account (seeded phone account: the phone is name and password) made before this run; then logged out. */
    public static void given(String phone, Given what) throws Exception {
        StartTour.login(phone + "_sample", phone);
        what.run();
        AppContext.UserRole.clear();
    }

    /** The program started in landscape, the phone account logged in on the login screen: its main page. */
    public static Activity main(String phone) throws Exception {
        return StartTour.enterMain("landscape", phone, phone);
    }

    /** Taps the shown text (a tile, a drawer entry, a button) and follows to the screen it opens. */
    public static Activity open(Activity from, String text) throws Exception {
        if (!shown(from).contains(text) || !StartTour.tap(from.getWindow().getDecorView(), text)) {
            throw new AssertionError("no " + text + " on " + from);
        }
        return next(from);
    }

    /** The screen the app started last, opened; the given one when it started none. */
    public static Activity next(Activity from) throws Exception {
        StartTour.settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return from;
        Activity opened = StartTour.open(next);
        StartTour.settle();
        return opened;
    }

    /**
     * The texts a person sees under root, its lists laid out tall enough for every row (the layouts give them no height;
     * a person would scroll).
     */
    public static List<String> shown(View root) throws InterruptedException {
        StartTour.settle();
        layOut(root);
        layOut(root);
        return StartTour.visibleTexts(root);
    }

    public static List<String> shown(Activity screen) throws InterruptedException {
        return shown(screen.getWindow().getDecorView());
    }

    /** The texts of the dialog showing last. */
    public static List<String> dialog() throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<>() : shown(d.getWindow().getDecorView());
    }

    private static void layOut(View v) {
        if (!v.isShown()) return;
        if (v instanceof RecyclerView || v instanceof AbsListView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(16000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1280, 16000);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) layOut(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The shown row (of a list) that shows the text, or null. */
    public static View row(View root, String text) throws InterruptedException {
        shown(root);
        return rowOf(root, text);
    }

    private static View rowOf(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View row = v;
            while (row.getParent() instanceof View && !(row.getParent() instanceof AbsListView || row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof View ? row : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row showing the text as a person would: the list's item click, or the row's own. */
    public static boolean tapRow(View root, String text) throws InterruptedException {
        View row = row(root, text);
        if (row == null) return false;
        if (row.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) row.getParent();
            int pos = list.getPositionForView(row);
            return list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        }
        return row.performClick();
    }

    /** Taps the row showing the text and follows to what it opens. */
    public static Activity openRow(Activity from, String text) throws Exception {
        if (!tapRow(from.getWindow().getDecorView(), text)) throw new AssertionError("no row " + text + " in " + shown(from));
        return next(from);
    }

    /** What the pop-up menu showing last holds (empty when none shows). */
    public static View menu() {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu == null || !menu.isShowing() ? new View(RuntimeEnvironment.getApplication()) : menu.getContentView();
    }
}
