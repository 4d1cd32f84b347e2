/*
 * Drives the course scheduling screens against a backend started once for the whole class, then
 * reads back the lectures the backend stored. The first test takes the admin from the main page
 * through the course list's arrange button and the class list to the calendar screen. There it
 * adds two days and a time and confirms. The second test opens the calendar screen directly and
 * confirms with nothing added. The third binds the course picker's cell by hand and clicks it.
 */
package com.quanevan.tyty.inst.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.group.CourseSelectListPage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A course is scheduled for "Class One" by calendar; the backend makes its lectures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ScheduleCourseTest {

    /**
     * Static and run once before any test, so all tests here share one backend and whatever
     * earlier tests stored in it. Tests that create courses give each course its own title, so
     * lookups by title find only that test's course.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** Taps the arrange button of the course's row in the course list, and goes on past "the course has no price". */
    private static Activity arrange(Activity courses, String title) throws Exception {
        // Settling after the arrange click lets the no-price prompt become the latest dialog
        // before its continue button is tapped. The activity started next from the course list is
        // returned and used as the class list.
        CourseTour.row(courses.getWindow().getDecorView(), title).findViewById(R.id.tv_opera_arrange).performClick();
        StartTour.settle();
        StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_continue_arranging");
        return CourseTour.next(courses);
    }

    /**
     * From the main page: course management, the offline courses, the course's arrange button, the class list: Class
     * One is first linked to the course (its quick link), then picked; the schedule screen makes the lectures.
     */
    @Test
    public void theAdminSchedulesTwoDaysForClassOne() throws Exception {
        CourseTour.given(CourseTour.ADMIN, () -> CourseTour.courseType("Grammar B", 2));
        Activity tab = CourseTour.open(CourseTour.main(CourseTour.ADMIN), "courseManage");
        CourseTour.shown(tab);
        tab.findViewById(R.id.subview_content_item).performClick();
        Activity courses = CourseTour.next(tab);
        Activity classes = arrange(courses, "Grammar B");
        // The quick link of Class One's row opens a dialog whose confirm links the class to the
        // course. Settle lets that finish before the course list is arranged again, giving a fresh
        // class list where the Class One row must be tappable.
        CourseTour.row(classes.getWindow().getDecorView(), "Class One").findViewById(R.id.grid_cell_class_fastLink).performClick();
        StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();
        assertTrue(CourseTour.tapRow(arrange(courses, "Grammar B").getWindow().getDecorView(), "Class One"));
        Activity screen = CourseTour.next(classes);
        assertEquals(ScheduleToCourseActivity.class, screen.getClass());

        // the calendar page: add days (tomorrow and the day after), then their time
        screen.findViewById(R.id.btn_add).performClick();
        // Positions 1 and 2 in the day list are clicked, tomorrow and the day after, matching
        // day(1) and day(2) in the checks below; position 0 is not picked.
        AlertDialog days = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = days.getListView();
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTour.settle();
        // Confirming the days opens a time dialog. Its TimePicker is found in the view tree and
        // set to 09:30, the start time the stored lectures must carry.
        AlertDialog time = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TimePicker picker = StartTour.find(time.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(9);
        picker.setMinute(30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTour.settle();
        // The test waits until the screen is finishing before it queries the backend for lectures.
        assertTrue(StartTour.clickText(screen.getWindow().getDecorView(), "button_q_ding"));
        StartTour.await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // User 103 must have exactly one Grammar B lecture on each day. The first starts at day(1)
        // followed by 09:30:00, and the second is bound to group 201, the same id the next test
        // passes for Class One.
        List<SLecture> first = CourseTour.lecturesOn("103", CourseTour.day(1), "Grammar B");
        List<SLecture> second = CourseTour.lecturesOn("103", CourseTour.day(2), "Grammar B");
        assertEquals(1, first.size());
        assertEquals(CourseTour.day(1) + " 09:30:00", first.get(0).startTime);
        assertEquals(1, second.size());
        assertEquals("201", second.get(0).groupId);
    }

    @Test
    public void aScheduleWithoutLessonTimesIsNotSent() throws Exception {
        // Opens the calendar screen through its start method on a bare BaseActivity host, skipping
        // the lists. The started intent is taken from the host's shadow.
        StartTour.login("13800000002_sample", "13800000002");
        String courseId = CourseTour.courseType("Grammar Z", 2);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ScheduleToCourseActivity.start(host, "201", courseId, "Class One", 2, "Grammar Z", 2, false,
                eLectureType.offline, false);
        ScheduleToCourseActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();
        // Confirming with no days or time added must show the start-time toast and leave the
        // screen open. User 102 must then have no Grammar Z lecture tomorrow.
        assertTrue(StartTour.clickText(screen.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();

        assertEquals("message_tst_please_select_lesson_start_time", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(CourseTour.lecturesOn("102", CourseTour.day(1), "Grammar Z").isEmpty());
    }

    /** The course picker hands on a tapped course only in select mode, and one without a price only when it may take such. */
    @Test
    public void theCoursePickerHandsOnOnlyTheCoursesItMaySelect() {
        // One row view is bound by three pages in turn and clicked after each binding. The handed
        // list ends as exactly one priced course. So a page built with true, false passes over the
        // course without a price but hands on the priced one, and a page built with false, true
        // hands on nothing.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SCourseArgu free = new SCourseArgu();
        SCourseArgu priced = new SCourseArgu();
        priced.coursePrices = List.of(new CoursePrice());
        List<Object> handed = new ArrayList<>();
        View row = new View(host);
        new CourseSelectListPage(host, new ColorFiltButton(host), true, false, (p, o) -> handed.add(o)).bindCell(0, row, free);
        row.performClick();
        new CourseSelectListPage(host, new ColorFiltButton(host), false, true, (p, o) -> handed.add(o)).bindCell(0, row, priced);
        row.performClick();
        new CourseSelectListPage(host, new ColorFiltButton(host), true, false, (p, o) -> handed.add(o)).bindCell(0, row, priced);
        row.performClick();
        assertEquals(List.of(priced), handed);
    }
}
