/*
 * Tests roll call and the attendance sheet as the teacher against a shared backend. Each test
 * schedules Class One with its own course title, reaches the lecture through courseOf and
 * lectureOf, and opens a student's attendance dialog through rollCall. record then reads the
 * stored attendance of a user in that course from the backend.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.AttendanceRecordResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SUserAttendanceRecord;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Attendance from the main page (drawer: course progress, the course, its lecture): the roll call of one
 * student, signing in the rest, the attendance grid and its Excel sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AttendanceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** The student's record of the course's first lecture, as the backend stores it. */
    private static SUserAttendanceRecord record(String userId, SArrangedCourse course) throws Exception {
        // Asks for up to 50 records of the user in the course and returns the first. These tests
        // schedule one day each, so that is the lecture checked; an empty list makes get throw.
        AttendanceRecordResponse[] answer = {null};
        ServiceApi.courseService.getAttendanceRecords(userId, String.valueOf(course.id), 0, 50, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        return answer[0].records.get(0);
    }

    /** The course's screen, reached as the teacher goes: the main page's drawer, course progress, the course. */
    private static Activity courseOf(String title) throws Exception {
        return CourseTour.openRow(CourseTour.open(CourseTour.main(CourseTour.TEACHER), "course_progress"), title);
    }

    /** The roll call screen of the course's lecture on that day. */
    private static Activity lectureOf(Activity course, String day) throws Exception {
        // Lecture rows are labelled by the day with slashes for hyphens, followed by the
        // 10:00-10:45 slot.
        return CourseTour.openRow(course, day.replace('-', '/') + " 10:00-10:45");
    }

    /** Taps a student's roll call button on the lecture screen: the attendance dialog. */
    private static Dialog rollCall(Activity lecture, String student) throws Exception {
        // Clicks the roll call text in the student's row, then settles so the attendance dialog is
        // the latest one.
        assertTrue(StartTour.tap(CourseTour.row(lecture.getWindow().getDecorView(), student), "button_d_ming"));
        StartTour.settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theTeacherCallsTheRollSignsInTheRestAndSharesTheSheet() throws Exception {
        SArrangedCourse[] course = {null};
        // On yesterday's lecture, Student One (user 103) is marked on leave with the note fever,
        // then sign in all marks the rest. The rows and the stored records of 103 and 104 must
        // show leave and done.
        CourseTour.given(CourseTour.TEACHER, () -> course[0] = CourseTour.scheduleForClassOne("Roll R", CourseTour.day(-1)));
        Activity courseScreen = courseOf("Roll R");
        Activity lecture = lectureOf(courseScreen, CourseTour.day(-1));
        Dialog dialog = rollCall(lecture, "Student One");
        dialog.findViewById(R.id.status_leave).performClick();
        ((EditText) dialog.findViewById(R.id.lecture_desc)).setText("fever");
        StartTour.tap(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();
        lecture.findViewById(R.id.bottom_lecture_signin_all).performClick();
        StartTour.settle();

        View root = lecture.getWindow().getDecorView();
        assertTrue(StartTour.visibleTexts(CourseTour.row(root, "Student One")).contains("description_q_jia"));
        assertTrue(StartTour.visibleTexts(CourseTour.row(root, "Student Two")).contains("description_c_qin"));
        assertEquals("fever", record("103", course[0]).message);
        assertEquals("leave", String.valueOf(record("103", course[0]).lectureStatus));
        assertEquals("done", String.valueOf(record("104", course[0]).lectureStatus));

        // From the course screen, the attendance summary and then its sheet. The grid must hold
        // both students with the leave text and a check mark, and export must end in the share
        // dialog.
        Activity sheet = CourseTour.open(CourseTour.open(courseScreen, "title_cqhz"), "button_cqb");
        List<String> grid = CourseTour.shown(sheet);
        assertTrue(grid.toString(), grid.containsAll(List.of("Student One", "description_q_jia", "Student Two", "√")));
        assertTrue(StartTour.tap(sheet.getWindow().getDecorView(), "button_d_chu_dao"));
        StartTour.settle();
        assertTrue(CourseTour.dialog().toString(), CourseTour.dialog().contains("description_share_class_attend_title"));
    }

    /** After the cache is cleared (the download folder emptied) the sheet is fetched again and shared. */
    @Test
    public void theSheetIsSharedAgainAfterTheCacheIsCleared() throws Exception {
        // Exports once and dismisses the share dialog, then empties the cache and download folders
        // and exports again. The share dialog must appear both times.
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.scheduleForClassOne("Roll C", CourseTour.day(-1)));
        Activity sheet = CourseTour.open(CourseTour.open(courseOf("Roll C"), "title_cqhz"), "button_cqb");
        assertTrue(StartTour.tap(sheet.getWindow().getDecorView(), "button_d_chu_dao"));
        StartTour.settle();
        assertTrue(CourseTour.dialog().contains("description_share_class_attend_title"));
        ShadowDialog.getLatestDialog().dismiss();

        AppContext.clearCache(AppContext.AppModules.cachePath, AppContext.AppModules.downloadPath);
        assertTrue(StartTour.tap(sheet.getWindow().getDecorView(), "button_d_chu_dao"));
        StartTour.settle();
        assertTrue(CourseTour.dialog().contains("description_share_class_attend_title"));
    }

    @Test
    public void aRollCallWithoutAStatusIsNotSent() throws Exception {
        SArrangedCourse[] course = {null};
        // Confirming Student Two's dialog without choosing a status gives the status toast, and
        // the stored status of 104 stays not_start.
        CourseTour.given(CourseTour.TEACHER, () -> course[0] = CourseTour.scheduleForClassOne("Roll S", CourseTour.day(1)));
        Dialog dialog = rollCall(lectureOf(courseOf("Roll S"), CourseTour.day(1)), "Student Two");
        StartTour.tap(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();

        assertEquals("message_qxbjzt", ShadowToast.getTextOfLatestToast());
        assertEquals("not_start", String.valueOf(record("104", course[0]).lectureStatus));
    }
}
