/*
 * Has the teacher schedule a course for Class One today and tomorrow, then walks the student from
 * the main page through classes to the class's course. It checks that the trial gate's dialog
 * appears before the official flag is set. Then it reaches tomorrow's lecture detail, asks for
 * leave, and reads the attendance record back from the backend. A second test checks that
 * tomorrow's live lecture shows no class-entry button.
 */
package com.quanevan.tyty.inst.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.AttendanceRecordResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SUserAttendanceRecord;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A student asks for leave from tomorrow's lecture: main page, classes, the class's course progress, the
 * course's attendance records (behind the trial gate), tomorrow's lecture; an empty reason is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LeaveTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; both tests schedule courses through its services.
        StartTour.startBackend();
    }

    private static SUserAttendanceRecord tomorrowOf(SArrangedCourse course) throws Exception {
        AttendanceRecordResponse[] answer = {null};
        // Records are fetched for the student and this course id only, so other tests' courses do
        // not shift the index.
        ServiceApi.courseService.getAttendanceRecords(CourseTour.STUDENT_ID, String.valueOf(course.id), 0, 50, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        // Index 1 is tomorrow because the course was scheduled on day(0) then day(1); this relies
        // on the backend returning the records in that order.
        return answer[0].records.get(1);
    }

    @Test
    public void theStudentAsksLeaveForTomorrowsLectureWithAReason() throws Exception {
        SArrangedCourse[] course = {null};
        // given logs in as the teacher to schedule the course, then clears the user role so that
        // the student's login starts fresh.
        CourseTour.given(CourseTour.TEACHER, () -> course[0] = CourseTour.scheduleForClassOne("Leave L", CourseTour.day(0), CourseTour.day(1)));
        Activity classPage = CourseTour.openRow(CourseTour.open(CourseTour.main(CourseTour.STUDENT), "classes"), "Class One");
        assertTrue(CourseTour.tapRow(classPage.getWindow().getDecorView(), "Leave L"));
        // Without the official flag, tapping the course shows the gate dialog. It is dismissed so
        // that later latest-dialog lookups find the leave dialog instead.
        assertTrue(CourseTour.dialog().contains("message_download_the_officical_version_please"));
        ShadowDialog.getLatestDialog().dismiss();

        Activity lecture = tomorrowsLecture(classPage, "Leave L");
        assertTrue(StartTour.tap(lecture.getWindow().getDecorView(), "description_q_jia"));
        StartTour.settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirming with the reason still empty must leave the dialog open, which shows nothing
        // was sent.
        StartTour.tap(ask.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();
        assertTrue("an empty reason is not sent", ask.isShowing());
        StartTour.find(ask.getWindow().getDecorView(), EditText.class).setText("fever");
        StartTour.tap(ask.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();

        assertEquals("description_q_jia", ShadowToast.getTextOfLatestToast());
        // String.valueOf compares the status by its text, whatever its type.
        assertEquals("leave", String.valueOf(tomorrowOf(course[0]).lectureStatus));
        assertEquals("fever", tomorrowOf(course[0]).message);
    }

    @Test
    public void tomorrowsLiveLectureOffersTheStudentNoWayIntoClassYet() throws Exception {
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.schedule("Live T", eLectureType.one_to_many_live, CourseTour.day(0), CourseTour.day(1)));
        Activity classPage = CourseTour.openRow(CourseTour.open(CourseTour.main(CourseTour.STUDENT), "classes"), "Class One");
        Activity lecture = tomorrowsLecture(classPage, "Live T");
        // shown lays the lists out first, so a hidden button is really absent from the texts.
        assertFalse(CourseTour.shown(lecture).contains("button_gotoclass"));
    }

    /** As an official student (test code only), the detail of the course's second row, tomorrow's lecture. */
    private static Activity tomorrowsLecture(Activity classPage, String course) throws Exception {
        // Setting the flag lets the course row pass the trial gate instead of showing the dialog.
        AppContext.UserRole.profile.official = true;
        Activity records = CourseTour.openRow(classPage, course);
        CourseTour.shown(records);
        // shown laid the ListView out tall enough to create every row as a child. Without that,
        // getChildAt(1) could be missing.
        ListView rows = StartTour.find(records.getWindow().getDecorView(), ListView.class);
        // Child 1 is the second row, tomorrow's lecture; its detail button starts the lecture
        // screen that next opens.
        assertTrue(StartTour.tap(rows.getChildAt(1), "button_btn_detail"));
        return CourseTour.next(records);
    }
}
