package com.quanevan.tyty.inst.ui.course.remark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 51: the teacher's remark on a student of a lecture. The app has no lecture-remark request, so a written remark
 * is kept on the screen and not sent; an empty one is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LectureRemarkTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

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
     * students not yet remarked on; remarking on all opens the remark, which the app keeps on screen (no request).
     */
    @Test
    public void theTeacherRemarksOnTheWholeClassAndTheRemarkStaysUnsent() throws Exception {
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.scheduleForClassOne("Drama H", CourseTour.day(-1)));
        Activity remarks = CourseTour.openRow(CourseTour.open(CourseTour.main(CourseTour.TEACHER), "lecture_remark"), "Drama H");
        List<String> shown = CourseTour.shown(remarks);
        assertTrue(shown.toString(), shown.containsAll(List.of("title_not_comment(2)", "Student One", "Student Two")));

        Activity screen = CourseTour.open(remarks, "button_comment_all_stu");
        ((EditText) screen.findViewById(R.id.remark_text_edit)).setText("Spoke clearly");
        assertTrue(StartTour.clickText(screen.getWindow().getDecorView(), "button_submit"));
        StartTour.settle();

        assertFalse(screen.isFinishing());
        assertEquals("Spoke clearly", ((EditText) screen.findViewById(R.id.remark_text_edit)).getText().toString());
    }

    @Test
    public void anEmptyRemarkIsRefused() throws Exception {
        LectureRemarkDetailActivity screen = openRemarkOfStudentOne();
        assertTrue(StartTour.clickText(screen.getWindow().getDecorView(), "button_submit"));
        StartTour.settle();

        assertEquals("message_tst_remark_not_null", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
