package com.quanevan.tyty.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseDetailNewActivity;
import com.quanevan.tyty.inst.ui.course.CourseTour;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * This is the trial build: a gated action of a user the backend does not call official stops at the "download the
 * official version" dialog; the same action of an official user (set here, in test code only) goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialBuildTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void landscapeAgain() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
        AppContext.setPortrait(false);
    }

    /** The teacher's course detail of a lecture scheduled for Class One, as the timetable opens it. */
    private static Activity openCourseDetail(String title) throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        SLecture lecture = CourseTour.scheduleForClassOne(title, CourseTour.day(1)).lectures.get(0);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CourseDetailNewActivity.start(host, lecture, null);
        Activity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();
        return screen;
    }

    /** Taps the lecture's edit action: the trial dialog, or the lecture's detail screen once the user is official. */
    private static void editStopsAtTheTrialDialogUntilOfficial(Activity screen, String detailScreen) throws Exception {
        ShadowDialog.reset();
        screen.findViewById(R.id.course_detail_edit).performClick();
        StartTour.settle();
        Dialog trial = ShadowDialog.getLatestDialog();
        assertTrue(trial.isShowing());
        assertTrue(StartTour.visibleTexts(trial.getWindow().getDecorView()).contains("message_download_the_officical_version_please"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        trial.dismiss();
        AppContext.UserRole.profile.official = true;
        screen.findViewById(R.id.course_detail_edit).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(detailScreen, opened.getComponent().getClassName());
    }

    @Test
    public void landscapeCourseDetailActionStopsAtTheTrialDialogUntilTheUserIsOfficial() throws Exception {
        Activity screen = openCourseDetail("Trial Piano L");
        assertEquals(CourseDetailNewActivity.class, screen.getClass());
        editStopsAtTheTrialDialogUntilOfficial(screen, "com.quanevan.tyty.inst.ui.course.CourseLessonDetailActivity");
    }

    @Test
    public void portraitCourseDetailActionStopsAtTheTrialDialogUntilTheUserIsOfficial() throws Exception {
        System.setProperty(StartTour.VARIANT_PROPERTY, "portrait");
        AppContext.setPortrait(true);
        Activity screen = openCourseDetail("Trial Piano P");
        assertEquals("com.quanevan.tyty.qpinst.ui.course.CourseDetailNewActivityPort", screen.getClass().getName());
        editStopsAtTheTrialDialogUntilOfficial(screen, "com.quanevan.tyty.qpinst.ui.course.CourseLessonDetailActivityPort");
    }
}
