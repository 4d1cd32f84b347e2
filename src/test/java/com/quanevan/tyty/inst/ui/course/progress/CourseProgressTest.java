/*
 * Checks the teacher's course progress list and a course's lecture list, including deleting one
 * lecture, against a shared backend.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Course progress from the main page's drawer: the courses with lectures done of all, a course's lectures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CourseProgressTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theTeacherSeesTheProgressAndDeletesALecture() throws Exception {
        SArrangedCourse[] course = {null};
        // Progress P gets lectures yesterday and tomorrow, so its progress row must read 1/2.
        CourseTour.given(CourseTour.TEACHER, () -> course[0] = CourseTour.scheduleForClassOne("Progress P", CourseTour.day(-1), CourseTour.day(1)));
        Activity progress = CourseTour.open(CourseTour.main(CourseTour.TEACHER), "course_progress");
        List<String> row = StartTour.visibleTexts(CourseTour.row(progress.getWindow().getDecorView(), "Progress P"));
        assertTrue(row.toString(), row.contains("1/2"));

        Activity detail = CourseTour.openRow(progress, "Progress P");
        String second = CourseTour.day(1).replace('-', '/') + " 10:00-10:45";
        assertTrue(CourseTour.shown(detail).contains(CourseTour.day(-1).replace('-', '/') + " 10:00-10:45"));
        // The delete text in the course screen comes first. Then tomorrow's cell gives its delete
        // button, where a true result from performClick shows a listener is set, and a confirm
        // dialog follows.
        assertTrue(StartTour.tap(detail.getWindow().getDecorView(), "button_s_chu"));
        View lecture = CourseTour.row(detail.getWindow().getDecorView(), second);
        assertTrue(((LectureCell) lecture.getTag()).deleteButton.performClick());
        assertTrue(CourseTour.dialog().contains("button_q_ding"));
        StartTour.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();

        // Only yesterday's lecture must remain on the backend, starting at day(-1) followed by
        // 10:00:00.
        assertEquals(1, CourseTour.lecturesOf(course[0]).size());
        assertEquals(CourseTour.day(-1) + " 10:00:00", CourseTour.lecturesOf(course[0]).get(0).startTime);
    }
}
