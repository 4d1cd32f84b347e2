package com.quanevan.tyty.inst.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TimePicker;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 42: the teacher schedules a course for "Class One" by calendar; the backend makes its lectures. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleCourseTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void teacherSchedulesTwoDaysForClassOne() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        String courseId = CourseTour.courseType("Grammar B", 2);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ScheduleToCourseActivity.start(host, "201", courseId, "Class One", 2, "Grammar B", 2, false,
                eLectureType.offline, false);
        ScheduleToCourseActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();

        // the calendar page: add days (tomorrow and the day after), then their time
        screen.findViewById(R.id.btn_add).performClick();
        AlertDialog days = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = days.getListView();
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTour.settle();
        AlertDialog time = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TimePicker picker = StartTour.find(time.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(9);
        picker.setMinute(30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTour.settle();
        assertTrue(StartTour.clickText(screen.getWindow().getDecorView(), "button_q_ding"));
        StartTour.await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        List<SLecture> first = CourseTour.lecturesOn("102", CourseTour.day(1), "Grammar B");
        List<SLecture> second = CourseTour.lecturesOn("103", CourseTour.day(2), "Grammar B");
        assertEquals(1, first.size());
        assertEquals(CourseTour.day(1) + " 09:30:00", first.get(0).startTime);
        assertEquals(1, second.size());
        assertEquals("201", second.get(0).groupId);
    }

    @Test
    public void aScheduleWithoutLessonTimesIsNotSent() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        String courseId = CourseTour.courseType("Grammar Z", 2);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ScheduleToCourseActivity.start(host, "201", courseId, "Class One", 2, "Grammar Z", 2, false,
                eLectureType.offline, false);
        ScheduleToCourseActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();
        assertTrue(StartTour.clickText(screen.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();

        assertEquals("message_tst_please_select_lesson_start_time", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(CourseTour.lecturesOn("102", CourseTour.day(1), "Grammar Z").isEmpty());
    }
}
