/*
 * Tests the remark screens and the class report against a shared backend. The whole-class test
 * goes from the lecture remark tab to the remark editor and checks both the counters and the
 * stored remarks. openRemarkOfStudentOne serves the empty-remark test by starting the
 * single-student screen on a bare host. The report test marks a live lecture done in the backend's
 * data and follows the student's timetable to the web page.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.LectureUserAchievesResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eRemarkType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.ui.course.CourseTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.TestData;

/**
 * The teacher's remark on the students of a lecture: a written remark is saved on the backend for each student
 * and the lecture's remark page counts them as remarked; an empty one is refused. The student opens a lecture's
 * evaluation page (the class report).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LectureRemarkTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Logs in, schedules another Drama G for today, and opens the remark of user 103, Student One,
     * with fromClass as its origin.
     */
    private static LectureRemarkDetailActivity openRemarkOfStudentOne() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        SLecture lecture = CourseTour.scheduleForClassOne("Drama G", CourseTour.day(0)).lectures.get(0);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LectureRemarkDetailActivity.start(host, lecture, "103", "Student One", true, eRemarkFromType.fromClass);
        LectureRemarkDetailActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();
        return screen;
    }

    /**
     * From the main page's drawer: the lecture remark tab lists the teacher's lecture; its remark screen lists the two
     * students not yet remarked on; remarking on all saves the remark for both, and the screen counts them remarked.
     */
    @Test
    public void theTeacherRemarksOnTheWholeClass() throws Exception {
        String[] lectureId = {null};
        CourseTour.given(CourseTour.TEACHER, () -> lectureId[0] = String.valueOf(
                CourseTour.scheduleForClassOne("Drama H", CourseTour.day(-1)).lectures.get(0).id));
        // The lecture remark tab lists Drama H. Its screen must count 2 not yet remarked and show
        // both students.
        Activity remarks = CourseTour.openRow(CourseTour.open(CourseTour.main(CourseTour.TEACHER), "lecture_remark"), "Drama H");
        List<String> shown = CourseTour.shown(remarks);
        assertTrue(shown.toString(), shown.containsAll(List.of("title_not_comment(2)", "Student One", "Student Two")));

        // Remark all opens the editor. After submit, the test waits for the editor to finish and
        // then for the screen below to count 2 remarked and 0 not.
        Activity screen = CourseTour.open(remarks, "button_comment_all_stu");
        ((EditText) screen.findViewById(R.id.remark_text_edit)).setText("Spoke clearly");
        assertTrue(StartTour.clickText(screen.getWindow().getDecorView(), "button_submit"));
        StartTour.await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        StartTour.await(() -> StartTour.visibleTexts(remarks.getWindow().getDecorView()).contains("title_has_comment(2)"));
        assertTrue(CourseTour.shown(remarks).containsAll(List.of("title_not_comment(0)", "title_has_comment(2)")));
        LectureUserAchievesResponse[] stored = {null};
        // Reads the first 20 evaluated remarks of the lecture; 2 must be counted and 2 returned.
        ServiceApi.courseService.getLectureUserAchieves(lectureId[0], eRemarkType.evaluated, null, 0, 20, (r, e) -> stored[0] = r);
        StartTour.await(() -> stored[0] != null);
        assertEquals(2, stored[0].remarkNum);
        assertEquals(2, stored[0].lectureUserAchieves.size());
    }

    /** The student's timetable: a finished live lecture's class report opens the evaluation page of the student's institution. */
    @Test
    public void theStudentOpensTheClassReportOfAFinishedLecture() throws Exception {
        String[] id = {null};
        CourseTour.given(CourseTour.TEACHER, () -> id[0] = String.valueOf(
                CourseTour.lecturesOf(CourseTour.scheduleNow("Drama R", eLectureType.one_to_many_live)).get(0).id));
        // The lecture is set to done straight in the backend's test data, not through a screen, so
        // the student's timetable offers its class report.
        TestData.find(StartTour.backend(), "lectures", id[0]).addProperty("lectureStatus", "done");

        Activity timetable = CourseTour.open(CourseTour.main(CourseTour.STUDENT), "course");
        View row = CourseTour.row(timetable.getWindow().getDecorView(), "Drama R");
        assertTrue(StartTour.clickText(row, "button_ktbg"));
        Activity report = CourseTour.next(timetable);
        assertEquals(RemarkDetailWebActivity.class, report.getClass());
        // The URL last loaded in the web view must carry the lecture, the student and instId 1 as
        // query parameters, and token= exactly once. Splitting with limit -1 keeps trailing empty
        // parts, so one match gives two parts.
        String url = shadowOf(StartTour.find(report.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.contains("?lectureId=" + id[0] + "&studentId=" + CourseTour.STUDENT_ID + "&instId=1&"));
        assertEquals(url, 1, url.split("token=", -1).length - 1);
    }

    @Test
    public void anEmptyRemarkIsRefused() throws Exception {
        // Submitting with the text left empty gives the not-null toast and keeps the screen open.
        LectureRemarkDetailActivity screen = openRemarkOfStudentOne();
        assertTrue(StartTour.clickText(screen.getWindow().getDecorView(), "button_submit"));
        StartTour.settle();

        assertEquals("message_tst_remark_not_null", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
