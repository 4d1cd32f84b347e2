package com.quanevan.tyty.inst.ui.course.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseDetailNewActivity;
import com.quanevan.tyty.inst.ui.course.CourseTour;
import com.quanevan.tyty.inst.ui.live.room.LiveRoomActivity;

import org.junit.After;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.TestData;

/**
 * The teacher's timetable from the main page's drawer shows today's lecture; a tap on its card opens
 * the lecture detail, whose live entry stops at the trial dialog until the user is official; a device without the live
 * engine says so, one with it enters the lecture's live room, and the teacher's "class over" ends the lecture, which
 * keeps the room's recording.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TimetableTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void liveDevice() {
        AppContext.AppModules.supportsLive = true;
    }

    @Test
    public void todaysLectureOpensItsDetailWhoseLiveEntryEntersTheRoom() throws Exception {
        String[] id = {null};
        CourseTour.given(CourseTour.TEACHER, () -> id[0] = CourseTour.lecturesOf(
                CourseTour.scheduleNow("Spelling D", eLectureType.one_to_many_live)).get(0).id);
        Activity timetable = CourseTour.open(CourseTour.main(CourseTour.TEACHER), "schedule");
        assertTrue(CourseTour.shown(timetable).contains("Spelling D"));

        Activity detail = CourseTour.open(timetable, "Spelling D");
        assertEquals(CourseDetailNewActivity.class, detail.getClass());
        List<String> shown = CourseTour.shown(detail);
        assertTrue(shown.toString(), shown.contains("Spelling D") && shown.contains("Class One"));
        detail.findViewById(R.id.button_start_class).performClick();
        assertTrue(CourseTour.dialog().contains("message_download_the_officical_version_please"));

        AppContext.UserRole.profile.official = true;
        AppContext.AppModules.supportsLive = false; // a device without the live engine
        detail.findViewById(R.id.button_start_class).performClick();
        StartTour.settle();
        assertEquals("message_tst_current_device_not_support_live", ShadowToast.getTextOfLatestToast());

        AppContext.AppModules.supportsLive = true;
        detail.findViewById(R.id.button_start_class).performClick();
        Activity room = CourseTour.next(detail);
        assertEquals(LiveRoomActivity.class, room.getClass());
        assertTrue(CourseTour.shown(room).contains("Spelling D"));
        assertTrue(StartTour.tap(room.getWindow().getDecorView(), "button_x_ke"));
        StartTour.await(room::isFinishing);
        assertTrue(room.isFinishing());
        JsonObject lecture = TestData.find(StartTour.backend(), "lectures", id[0]);
        assertEquals("done", lecture.get("lectureStatus").getAsString());
        assertEquals(1, lecture.getAsJsonArray("records").size());
    }
}
