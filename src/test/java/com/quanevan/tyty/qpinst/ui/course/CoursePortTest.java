/*
 * Robolectric tests that walk the portrait course screens against the test backend. Each test
 * seeds data as one account through CourseTour.given, logs in as a phone account and, via
 * training() and courses(), reaches the course screen from the training tab. It then taps through
 * screens, dialogs and popup menus, checking shown texts or reading records back from the backend.
 * Several actions show a dialog asking for the official version until
 * AppContext.UserRole.profile.official is set, and some tests first check that dialog before
 * setting the flag. The menu and publish helpers set that flag themselves; statuses reads each
 * student's attendance for a course.
 */
package com.quanevan.tyty.qpinst.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.AttendanceRecordResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.commonqp.activity.TxVideoPLayerActivityPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;
import com.quanevan.tyty.inst.ui.live.room.LiveRoomActivity;
import com.quanevan.tyty.qpinst.activity.main.MainPortActivityQP;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;
import com.quanevan.tyty.qpinst.ui.course.courselist.EditLectureBooksActivityPort;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseDetailActivityPort;
import com.quanevan.tyty.qpinst.ui.course.progress.LectureDetailPortActivity;
import com.quanevan.tyty.qpinst.ui.course.remark.RemarkPortActivity;
import com.quanevan.tyty.qpinst.ui.course.stucourse.StuCourseLessonActivity;
import com.quanevan.tyty.qpinst.ui.course.timetable.TeacherTimetableActivityQP;
import com.quanevan.tyty.qpinst.ui.select.media.SelectBookPortActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.TestData;

/**
 * Courses in portrait: the training tab's course cell opens the course screen (the user's timetable, and for staff
 * a menu of course progress, remarks and class hours).
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePortTest {

    /**
     * One backend serves the whole class, so each test schedules a course with its own name and
     * finds its rows by that name.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        // Clearing the variant property after each test keeps the portrait choice from carrying
        // into another test.
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    /** The portrait main page's training tab, for the phone account. */
    static Activity training(String phone) throws Exception {
        // Tab index 1 is the training tab; settle lets its content load before the caller looks
        // for views.
        Activity main = StartTour.enterMain("portrait", phone, phone);
        ((BottomNavigationActivity) main).getNavigator().getTabs().get(1).view.performClick();
        StartTour.settle();
        return main;
    }

    /** The course screen, from the training tab's course cell. */
    static Activity courses(String phone) throws Exception {
        Activity main = training(phone);
        // The main page's shown texts are gathered before the course cell is tapped; next returns
        // the screen started from main.
        CourseTour.shown(main);
        main.findViewById(R.id.ll_course_content).performClick();
        Activity courses = CourseTour.next(main);
        CourseTour.shown(courses);
        return courses;
    }

    /** The course screen's menu item (top right; official users only), followed to the screen it opens. */
    private static Activity menu(Activity courses, String item) throws Exception {
        // Without the official flag, tapping the icon shows the download dialog instead of the
        // menu, as theProgressMenuListsTheCourseAndItsStudents checks.
        AppContext.UserRole.profile.official = true;
        courses.findViewById(R.id.iv_icon).performClick();
        StartTour.settle();
        // tapRow returns whether a row with that text was found in the popup menu; the screen that
        // row opens is returned.
        assertTrue(CourseTour.tapRow(CourseTour.menu(), item));
        return CourseTour.next(courses);
    }

    /**
     * Reads the attendance of users 103 and 104 for the course (page 0, up to 50 records) and
     * returns the first record's lectureStatus of each, in that order.
     */
    private static List<String> statuses(SArrangedCourse course) throws Exception {
        AttendanceRecordResponse[] answer = {null};
        List<String> out = new ArrayList<>();
        for (String user : new String[]{"103", "104"}) {
            // Reset for each user so the await waits for this user's answer rather than the
            // previous one.
            answer[0] = null;
            ServiceApi.courseService.getAttendanceRecords(user, String.valueOf(course.id), 0, 50, (r, e) -> answer[0] = r);
            StartTour.await(() -> answer[0] != null);
            out.add(String.valueOf(answer[0].records.get(0).lectureStatus));
        }
        return out;
    }

    /** Today's lecture on the teacher's timetable, its detail, its roll call signing in the class. */
    @Test
    public void theTeacherOpensTodaysLectureAndSignsInTheClass() throws Exception {
        SArrangedCourse[] course = {null};
        // The schedule call runs as the teacher; a one-element array lets the lambda hand the
        // course back to the test.
        CourseTour.given(CourseTour.TEACHER, () -> course[0] = CourseTour.scheduleEndedToday("Port Roll"));
        Activity timetable = courses(CourseTour.TEACHER);
        assertTrue(StartTour.tapItem((RecyclerView) timetable.findViewById(R.id.stu_timetable_rc), "Port Roll"));
        Activity detail = CourseTour.next(timetable);
        assertEquals(CourseDetailNewActivityPort.class, detail.getClass());
        assertTrue(CourseTour.shown(detail).contains("Class One"));

        // The first tap, without the official flag, must show the download dialog; it is dismissed
        // and the flag set before the lecture is opened.
        assertTrue(StartTour.tap(detail.getWindow().getDecorView(), "Class One"));
        assertTrue(CourseTour.dialog().contains("message_download_the_officical_version_please"));
        ShadowDialog.getLatestDialog().dismiss();
        AppContext.UserRole.profile.official = true;
        Activity roll = CourseTour.open(detail, "Class One");
        assertEquals(LectureDetailPortActivity.class, roll.getClass());
        assertTrue(CourseTour.shown(roll).containsAll(List.of("Student One", "Student Two")));
        // Both students start absent; after the sign-in-all button and a settle, both records must
        // read done.
        assertEquals(List.of("absent", "absent"), statuses(course[0]));
        assertTrue(StartTour.tap(roll.getWindow().getDecorView(), "button_qbqd"));
        StartTour.settle();
        assertEquals(List.of("done", "done"), statuses(course[0]));
    }

    /** The menu's course progress lists the course with the lectures held; the course shows its students. */
    @Test
    public void theProgressMenuListsTheCourseAndItsStudents() throws Exception {
        // Lectures on the day before and the day after: only the first has been held, so the
        // course's row shows 1/2.
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.scheduleForClassOne("Port Progress", CourseTour.day(-1), CourseTour.day(1)));
        Activity courses = courses(CourseTour.TEACHER);
        // Before menu() sets the flag, the icon tap must show the download dialog.
        courses.findViewById(R.id.iv_icon).performClick();
        assertTrue(CourseTour.dialog().contains("message_download_the_officical_version_please"));
        ShadowDialog.getLatestDialog().dismiss();
        Activity progress = menu(courses, "button_skjd");
        assertEquals(InstCourseProgressActivity.class, progress.getClass());
        assertTrue(StartTour.visibleTexts(CourseTour.row(progress.getWindow().getDecorView(), "Port Progress")).contains("1/2"));

        Activity course = CourseTour.openRow(progress, "Port Progress");
        assertEquals(CourseDetailActivityPort.class, course.getClass());
        assertTrue(CourseTour.shown(course).containsAll(List.of("Student One", "Student Two")));
    }

    /** The admin removes a course from course progress and turns the screen before the answer; it is gone. */
    @Test
    public void aCourseRemovedJustBeforeTheScreenTurnsIsGone() throws Exception {
        // The teacher schedules the course, but the admin's progress list is the one that removes
        // it.
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.scheduleForClassOne("Port Gone", CourseTour.day(1)));
        Activity progress = menu(courses(CourseTour.ADMIN), "button_skjd");
        View row = CourseTour.row(progress.getWindow().getDecorView(), "Port Gone");
        // The row's first ImageView is clicked, and the dialog it shows is confirmed.
        StartTour.find(row, android.widget.ImageView.class).performClick();
        StartTour.settle();
        assertTrue(StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        // the dialog's warning, confirmed: the course is removed from the list
        assertTrue(StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        progress.recreate();
        StartTour.settle();
        // recreate replaces the activity, so the new instance is taken from the top of the stack;
        // its title must still be the progress one, without the removed course.
        List<String> shown = CourseTour.shown(com.quanevan.common.UI.activity.BaseActivity.getTopActivity());
        assertTrue(shown.contains("button_skjd"));
        assertFalse(shown.contains("Port Gone"));
    }

    /** The menu's remarks list the teacher's lectures; a lecture's remark page lists the students not remarked on. */
    @Test
    public void theRemarkMenuOpensALecturesStudents() throws Exception {
        // A lecture held the day before; its remark page shows both students under a count of two
        // not remarked on.
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.scheduleForClassOne("Port Remark", CourseTour.day(-1)));
        Activity remarks = menu(courses(CourseTour.TEACHER), "button_khdp");
        Activity lecture = CourseTour.openRow(remarks, "Port Remark");
        assertEquals(RemarkPortActivity.class, lecture.getClass());
        assertTrue(CourseTour.shown(lecture).containsAll(List.of("title_not_comment(2)", "Student One", "Student Two")));
    }

    /** The menu's class hours list what each student has left. */
    @Test
    public void theHoursMenuListsWhatEachStudentHasLeft() throws Exception {
        // As the admin, 7 class hours are appended to user 104 with the note term fee; on the
        // hours screen that student's row must read 7.00.
        CourseTour.given(CourseTour.ADMIN, () -> {
            ServiceResponse[] given = {null};
            ServiceApi.courseService.changeUserPeriods(new ArrayList<>(List.of("104")), "append", 7, "term fee", (r, e) -> given[0] = r);
            StartTour.await(() -> given[0] != null);
        });
        Activity hours = menu(courses(CourseTour.TEACHER), "button_stu_course_lesson");
        assertEquals(StuCourseLessonActivity.class, hours.getClass());
        assertTrue(StartTour.visibleTexts(CourseTour.row(hours.getWindow().getDecorView(), "Student Two")).contains("7.00"));
    }

    /** The training tab's publish menu (official users only), its button with that id tapped. */
    private static Activity publish(int button) throws Exception {
        // Enters main as the teacher and sets the official flag before the publish button, so the
        // menu is shown instead of the download dialog.
        Activity main = StartTour.enterMain("portrait", CourseTour.TEACHER, CourseTour.TEACHER);
        AppContext.UserRole.profile.official = true;
        ((BottomNavigationActivity) main).getNavigator().getTabs().get(1).view.performClick();
        StartTour.settle();
        main.findViewById(R.id.btn_publish).performClick();
        StartTour.settle();
        // the publish menu, whichever dialog the main page showed after it
        for (Dialog shown : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (shown.isShowing() && shown.findViewById(button) != null) {
                shown.findViewById(button).performClick();
                break;
            }
        }
        return CourseTour.next(main);
    }

    /**
     * The publish menu's offline course: named, for Class One (picked from the class list), on two days picked
     * in the calendar at 9:30; without a class nothing is sent.
     */
    @Test
    public void theTeacherPublishesAnOfflineCourseForClassOne() throws Exception {
        Activity screen = publish(R.id.btn_offline);
        assertEquals(ScheduleToCourseActivityQP.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.schedule_course_name)).setText("Port Offline");
        // Confirming with a name but no class only shows the pick-a-class toast.
        assertTrue(StartTour.clickText(screen.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        assertEquals("message_tst_pls_select_class", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.schedule_course_select_class_iv).performClick();
        Activity classes = CourseTour.next(screen);
        // Clicking Class One's cell container picks it; back returns from the class list to the
        // course form.
        CourseTour.row(classes.getWindow().getDecorView(), "Class One").findViewById(R.id.grid_cell_child_container).performClick();
        StartTour.settle();
        StartTour.back(classes, screen);

        // The day list's items 1 and 2 are checked; the assertions below expect lectures on day(1)
        // and day(2) from them.
        screen.findViewById(R.id.btn_add).performClick();
        AlertDialog days = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        days.getListView().performItemClick(null, 1, 1);
        days.getListView().performItemClick(null, 2, 2);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTour.settle();
        // The time dialog follows the day dialog; 9:30 becomes the start time day(1) + "
        // 09:30:00".
        AlertDialog time = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TimePicker picker = StartTour.find(time.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(9);
        picker.setMinute(30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTour.settle();
        assertTrue(StartTour.clickText(screen.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        // The form finishes once the course is sent.
        StartTour.await(screen::isFinishing);

        // User 103 has exactly one such lecture on the first day and user 104 one on the second.
        List<SLecture> first = CourseTour.lecturesOn("103", CourseTour.day(1), "Port Offline");
        assertEquals(1, first.size());
        assertEquals(CourseTour.day(1) + " 09:30:00", first.get(0).startTime);
        assertEquals(1, CourseTour.lecturesOn("104", CourseTour.day(2), "Port Offline").size());
    }

    /** The publish menu's live now, past its reminder, starts a lesson for the class picked and enters its room. */
    @Test
    public void liveNowFromThePublishMenuStartsALessonForThePickedClass() throws Exception {
        Activity main = publish(R.id.btn_start_live);
        // The reminder dialog comes first; its button leads to the live-now dialog, which is then
        // the latest shown.
        assertTrue(CourseTour.dialog().contains("description_live_immediately_remind"));
        StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_wzdl_le");
        StartTour.settle();
        Dialog liveNow = ShadowDialog.getLatestDialog();
        ((EditText) liveNow.findViewById(R.id.live_now_create_course_title)).setText("Port Live");
        liveNow.findViewById(R.id.live_now_course_class).performClick();
        // no class picked yet: the dialog asks for one
        assertTrue(StartTour.tap(liveNow.getWindow().getDecorView(), "button_live_begin"));
        assertEquals("message_tst_pls_select_class", ShadowToast.getTextOfLatestToast());

        // The student-names field opens the class list, which shows Class One already ticked, and
        // its confirm finishes it.
        liveNow.findViewById(R.id.live_now_stu_names_tv).performClick();
        Activity classes = CourseTour.next(main);
        // the list ticks the classes the teacher is in: Class One
        assertTrue(CourseTour.shown(classes).contains("Class One"));
        assertTrue(StartTour.tap(classes.getWindow().getDecorView(), "button_q_ding"));
        StartTour.await(classes::isFinishing);
        StartTour.back(classes, main);
        // Back on main, the dialog's names field now reads Class One, and begin closes the dialog
        // and opens the live room.
        assertEquals("Class One", ((TextView) liveNow.findViewById(R.id.live_now_stu_names_tv)).getText().toString());
        assertTrue(StartTour.tap(liveNow.getWindow().getDecorView(), "button_live_begin"));
        StartTour.await(() -> !liveNow.isShowing());
        Activity room = CourseTour.next(main);
        assertEquals(LiveRoomActivity.class, room.getClass());
        assertTrue(CourseTour.shown(room).contains("Port Live"));
        // The live lesson is one lecture for the student today.
        assertEquals(1, CourseTour.lecturesOn(CourseTour.STUDENT_ID, CourseTour.day(0), "Port Live").size());
    }

    /** Tomorrow's lecture on the student's timetable (the week is shown), its leave: a reason is needed, then it is kept. */
    @Test
    public void theStudentAsksLeaveForTomorrowsLectureFromTheTimetable() throws Exception {
        SArrangedCourse[] course = {null};
        CourseTour.given(CourseTour.TEACHER, () -> course[0] = CourseTour.scheduleForClassOne("Port Leave", CourseTour.day(1)));
        Activity timetable = courses(CourseTour.STUDENT);
        assertTrue(StartTour.tapItem((RecyclerView) timetable.findViewById(R.id.stu_timetable_rc), "Port Leave"));
        Activity detail = CourseTour.next(timetable);
        // Without the official flag, the leave tap shows the download dialog.
        assertTrue(StartTour.tap(detail.getWindow().getDecorView(), "description_q_jia"));
        assertTrue(CourseTour.dialog().contains("message_download_the_officical_version_please"));
        ShadowDialog.getLatestDialog().dismiss();

        AppContext.UserRole.profile.official = true;
        assertTrue(StartTour.tap(detail.getWindow().getDecorView(), "description_q_jia"));
        StartTour.settle();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // Confirming with the reason empty must leave the ask dialog showing.
        StartTour.tap(ask.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();
        assertTrue("an empty reason is not sent", ask.isShowing());
        // The dialog's first EditText takes the reason.
        StartTour.find(ask.getWindow().getDecorView(), EditText.class).setText("fever");
        StartTour.tap(ask.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();

        AttendanceRecordResponse[] answer = {null};
        ServiceApi.courseService.getAttendanceRecords(CourseTour.STUDENT_ID, String.valueOf(course[0].id), 0, 50, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        // The student's first attendance record must read leave, with the reason as its message.
        assertEquals("leave", String.valueOf(answer[0].records.get(0).lectureStatus));
        assertEquals("fever", answer[0].records.get(0).message);

        // the app started anew (the student still logged in) covers the timetable: it pauses, and its 30 s refresh stops
        assertEquals(MainPortActivityQP.class, new StartTour().run(MainPortActivityQP.class.getName()).getClass());
        assertFalse(((com.quanevan.common.UI.activity.BaseActivity) timetable).isActive());
    }

    /** The student's timetable, turned while a new time filter loads, loads again instead of crashing. */
    @Test
    public void theTimetableTurnedWhileItLoadsShowsItsLectures() throws Exception {
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.scheduleForClassOne("Port Turn", CourseTour.day(1)));
        Activity timetable = courses(CourseTour.STUDENT);
        // The time filter's menu row is tapped and the screen recreated at once, so the new
        // filter's load is still pending when it turns.
        timetable.findViewById(R.id.time_filter_view).performClick();
        assertTrue(CourseTour.tapRow(CourseTour.menu(), "button_sheet_menu_ygy"));
        timetable.recreate();
        StartTour.settle();
        // The recreated timetable is taken from the top of the stack; the old reference no longer
        // shows the list.
        Activity turned = com.quanevan.common.UI.activity.BaseActivity.getTopActivity();
        assertTrue(StartTour.tapItem((RecyclerView) turned.findViewById(R.id.stu_timetable_rc), "Port Turn"));
    }

    /** The lecture detail's books entry lists the lecture's books, whose create button opens the portrait book picker. */
    @Test
    public void theLecturesBooksOpenFromItsDetailAndAddFromThePicker() throws Exception {
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.scheduleEndedToday("Port Books"));
        Activity timetable = courses(CourseTour.TEACHER);
        assertTrue(StartTour.tapItem((RecyclerView) timetable.findViewById(R.id.stu_timetable_rc), "Port Books"));
        Activity detail = CourseTour.next(timetable);
        // The books entry needs the official flag; the screen it opens must show the lecture-books
        // title.
        AppContext.UserRole.profile.official = true;
        Activity books = CourseTour.open(detail, "description_add_lecturebooks_desc");
        assertEquals(EditLectureBooksActivityPort.class, books.getClass());
        assertTrue(CourseTour.shown(books).contains("title_show_lecturebooks_skjc"));

        books.findViewById(R.id.ll_create).performClick();
        assertEquals(SelectBookPortActivity.class, CourseTour.next(books).getClass());
    }

    /** A finished lecture with two recordings on the teacher's timetable: its replay badge offers each, the chosen one plays. */
    @Test
    public void theReplayBadgePlaysTheChosenRecording() throws Exception {
        String[] id = {null};
        // A lecture started now is seeded, and the id of the course's first lecture kept for the
        // backend edit.
        CourseTour.given(CourseTour.TEACHER, () -> id[0] = String.valueOf(
                CourseTour.lecturesOf(CourseTour.scheduleNow("Port Replay", eLectureType.one_to_many_live)).get(0).id));
        // The backend's stored lecture is edited directly to done with two recordings, so the
        // timetable row shows the replay badge.
        JsonObject lecture = TestData.find(StartTour.backend(), "lectures", id[0]);
        lecture.addProperty("lectureStatus", "done");
        lecture.add("records", JsonParser.parseString("[{\"videoUrl\":\"http://127.0.0.1/files/p1.mp4\"},"
                + "{\"videoUrl\":\"http://127.0.0.1/files/p2.mp4\"}]"));

        Activity timetable = courses(CourseTour.TEACHER);
        CourseTour.row(timetable.getWindow().getDecorView(), "Port Replay").findViewById(R.id.stu_timetable_live_review_flag).performClick();
        // Picking the second video row must play the second recording, p2.
        assertTrue(CourseTour.tapRow(CourseTour.menu(), "button_video2"));
        Activity player = CourseTour.next(timetable);
        assertEquals(TxVideoPLayerActivityPort.class, player.getClass());
        VideoView video = StartTour.find(player.getWindow().getDecorView(), VideoView.class);
        assertEquals("http://127.0.0.1/files/p2.mp4", shadowOf(video).getVideoURIString());
    }

    /** The books of the teacher's live lecture: the more button opens the menu of roll call and entering the class at each tap. */
    @Test
    public void theLiveLecturesBooksOpenTheMoreMenuAtEachTap() throws Exception {
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.scheduleNow("Port More", eLectureType.one_to_many_live));
        Activity timetable = courses(CourseTour.TEACHER);
        assertTrue(StartTour.tapItem((RecyclerView) timetable.findViewById(R.id.stu_timetable_rc), "Port More"));
        Activity detail = CourseTour.next(timetable);
        AppContext.UserRole.profile.official = true;
        Activity books = CourseTour.open(detail, "description_add_lecturebooks_desc");
        // Two taps in turn: each must show the menu with the enter-class row.
        for (int tap = 1; tap <= 2; tap++) {
            books.findViewById(R.id.icon_more).performClick();
            assertTrue("tap " + tap, CourseTour.shown(CourseTour.menu()).contains("button_enjoy_class"));
            // The popup is dismissed after each tap, so the next tap must open the menu again.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        }
    }

    /** For the admin: the course screen's institution timetable lists every teacher's lecture of the day. */
    @Test
    public void theAdminsInstitutionTimetableListsTheTeachersLecture() throws Exception {
        // A lecture today for Class One, scheduled by the teacher; the admin's institution
        // timetable must list its name, teacher and class.
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.scheduleForClassOne("Port Inst", CourseTour.day(0)));
        Activity timetable = CourseTour.open(courses(CourseTour.ADMIN), "button_jgkb");
        assertEquals(TeacherTimetableActivityQP.class, timetable.getClass());
        assertTrue(CourseTour.shown(timetable).containsAll(List.of("Port Inst", "Teacher Li", "Class One")));
    }
}
