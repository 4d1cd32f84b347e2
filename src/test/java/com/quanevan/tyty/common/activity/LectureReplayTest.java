package com.quanevan.tyty.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.TestData;

/**
 * Job 95 from the main page: the teacher's timetable marks a finished live lecture that has recordings with its
 * replay badge; on this host (no live classroom) replay stops at the device's answer, and on a device with live
 * classes the badge offers each recording and the chosen one plays in the app's player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LectureReplayTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void noLiveDevice() {
        AppContext.AppModules.supportsLive = false;
    }

    @Test
    public void theChosenRecordingOfAFinishedLecturePlays() throws Exception {
        String[] id = {null};
        CourseTour.given(CourseTour.TEACHER, () -> id[0] = String.valueOf(
                CourseTour.lecturesOf(CourseTour.scheduleNow("Phonics R", eLectureType.one_to_many_live)).get(0).id));
        // what the live classroom (a host not rebuilt here) leaves behind: the lecture done, two recordings
        JsonObject lecture = TestData.find(StartTour.backend(), "lectures", id[0]);
        lecture.addProperty("lectureStatus", "done");
        lecture.add("records", JsonParser.parseString(
                "[{\"videoUrl\":\"http://127.0.0.1/files/r1.mp4\"},{\"videoUrl\":\"http://127.0.0.1/files/r2.mp4\"}]"));

        Activity timetable = CourseTour.open(CourseTour.main(CourseTour.TEACHER), "schedule");
        View replay = CourseTour.row(timetable.getWindow().getDecorView(), "Phonics R").findViewById(R.id.stu_timetable_live_review_flag);
        assertTrue(replay.isShown());
        replay.performClick();
        assertEquals("message_tst_current_device_not_support_live", ShadowToast.getTextOfLatestToast());

        AppContext.AppModules.supportsLive = true; // a device that has the live classroom
        replay.performClick();
        assertTrue(CourseTour.tapRow(CourseTour.menu(), "button_video2"));
        Activity player = CourseTour.next(timetable);
        assertEquals(TxVideoPLayerActivity.class, player.getClass());
        VideoView video = StartTour.find(player.getWindow().getDecorView(), VideoView.class);
        assertEquals("http://127.0.0.1/files/r2.mp4", shadowOf(video).getVideoURIString());
    }
}
