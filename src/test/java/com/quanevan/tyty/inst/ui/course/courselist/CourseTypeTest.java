package com.quanevan.tyty.inst.ui.course.courselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;
import com.quanevan.tyty.inst.ui.course.CourseTypeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 40: course types: the teacher browses them from the main page's drawer; the admin creates one on the course
 * editor that the course list opens. Job 46: "live now" on the same tab stops where the live classroom would start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CourseTypeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    private static boolean stored(String title) throws Exception {
        CourseListResponse[] answer = {null};
        ServiceApi.courseService.getCourses(eLectureType.offline, 0, 50, null, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        for (SCourseArgu c : answer[0].courses) {
            if (title.equals(c.title)) return true;
        }
        return false;
    }

    @Test
    public void theTeacherBrowsesTheOfflineCourseTypes() throws Exception {
        CourseTour.given(CourseTour.ADMIN, () -> CourseTour.courseType("Phonics B", 8));
        Activity tab = CourseTour.open(CourseTour.main(CourseTour.TEACHER), "arrange_course");
        assertTrue(CourseTour.shown(tab).containsAll(java.util.List.of("button_offline", "button_live_now")));
        tab.findViewById(R.id.subview_content_item).performClick();
        Activity types = CourseTour.next(tab);

        assertEquals(CourseTypeActivity.class, types.getClass());
        assertTrue(StartTour.visibleTexts(CourseTour.row(types.getWindow().getDecorView(), "Phonics B")).contains("button_bjjc"));
    }

    @Test
    public void liveNowStopsWhereTheLiveClassroomWouldStart() throws Exception {
        Activity tab = CourseTour.open(CourseTour.main(CourseTour.TEACHER), "arrange_course");
        assertTrue(StartTour.tap(tab.getWindow().getDecorView(), "button_live_now"));
        assertTrue(CourseTour.dialog().contains("description_live_immediately_remind"));
        StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_zdl");
        StartTour.settle();

        assertEquals("message_tst_current_device_not_support_live", ShadowToast.getTextOfLatestToast());
    }

    private static EditCourseTypeActivity openEditor(BaseActivity host) throws Exception {
        Boolean[] added = {null};
        EditCourseTypeActivity.openForLectureType(host, eLectureType.offline, ok -> added[0] = ok);
        return StartTour.open(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theAdminSavesANewCourseType() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        EditCourseTypeActivity editor = openEditor(host);
        ((EditText) editor.findViewById(R.id.create_course_title)).setText("Phonics A");
        ((EditText) editor.findViewById(R.id.course_number_et)).setText("12");
        editor.findViewById(R.id.save_course_model).performClick();
        StartTour.await(editor::isFinishing);

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(stored("Phonics A"));
    }

    @Test
    public void aCourseWithoutANameIsNotSaved() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        EditCourseTypeActivity editor = openEditor(host);
        editor.findViewById(R.id.save_course_model).performClick();
        StartTour.settle();

        assertEquals("message_tst_please_input_course_name", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}
