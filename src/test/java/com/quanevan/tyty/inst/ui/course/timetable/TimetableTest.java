package com.quanevan.tyty.inst.ui.course.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseDetailNewActivity;
import com.quanevan.tyty.inst.ui.course.CourseTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Jobs 44 and 45: the teacher's timetable from the main page's drawer shows today's lecture; a tap on its card opens
 * the lecture detail, whose live entry stops at the trial dialog until the user is official and then says the device
 * has no live classroom.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TimetableTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void todaysLectureOpensItsDetailWhoseLiveEntryHasNoClassroom() throws Exception {
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.scheduleNow("Spelling D", eLectureType.one_to_many_live));
        Activity timetable = CourseTour.open(CourseTour.main(CourseTour.TEACHER), "schedule");
        assertTrue(CourseTour.shown(timetable).contains("Spelling D"));

        Activity detail = CourseTour.open(timetable, "Spelling D");
        assertEquals(CourseDetailNewActivity.class, detail.getClass());
        List<String> shown = CourseTour.shown(detail);
        assertTrue(shown.toString(), shown.contains("Spelling D") && shown.contains("Class One"));
        detail.findViewById(R.id.button_start_class).performClick();
        assertTrue(CourseTour.dialog().contains("message_download_the_officical_version_please"));

        AppContext.UserRole.profile.official = true;
        detail.findViewById(R.id.button_start_class).performClick();
        StartTour.settle();
        assertEquals("message_tst_current_device_not_support_live", ShadowToast.getTextOfLatestToast());
    }
}
