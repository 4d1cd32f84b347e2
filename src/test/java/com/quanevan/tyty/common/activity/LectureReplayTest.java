package com.quanevan.tyty.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.quanevan.tyty.inst.ui.live.room.LiveRoomActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.TestData;

/**
 * From the main page: the teacher's timetable marks a finished live lecture that has recordings with its
 * replay badge; a device without the live engine says so, and on one with it the badge offers each recording and the
 * chosen one plays in the app's player. A lecture held in its live room from the timetable keeps the room's recording,
 * which its badge plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LectureReplayTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void liveDevice() {
        AppContext.AppModules.supportsLive = true;
    }

    @Test
    public void theChosenRecordingOfAFinishedLecturePlays() throws Exception {
        finishedWithTwoRecordings("Phonics R", "r");

        Activity timetable = CourseTour.open(CourseTour.main(CourseTour.TEACHER), "schedule");
        View replay = CourseTour.row(timetable.getWindow().getDecorView(), "Phonics R").findViewById(R.id.stu_timetable_live_review_flag);
        assertTrue(replay.isShown());
        AppContext.AppModules.supportsLive = false; // a device without the live engine
        replay.performClick();
        assertEquals("message_tst_current_device_not_support_live", ShadowToast.getTextOfLatestToast());

        AppContext.AppModules.supportsLive = true; // a device that has the live classroom
        replay.performClick();
        assertTrue(CourseTour.tapRow(CourseTour.menu(), "button_video2"));
        assertEquals("http://127.0.0.1/files/r2.mp4", playedRecording(timetable));
    }

    /** On the student's timetable: the replay badge of the class's finished lecture offers each recording. */
    @Test
    public void theStudentPlaysTheChosenRecording() throws Exception {
        finishedWithTwoRecordings("Phonics S", "s");

        Activity timetable = CourseTour.open(CourseTour.main(CourseTour.STUDENT), "course");
        CourseTour.row(timetable.getWindow().getDecorView(), "Phonics S").findViewById(R.id.stu_timetable_live_review_flag).performClick();
        assertTrue(CourseTour.tapRow(CourseTour.menu(), "button_video2"));
        assertEquals("http://127.0.0.1/files/s2.mp4", playedRecording(timetable));
    }

    /** The course detail of the finished lecture (its timetable row): the replay entry offers each recording. */
    @Test
    public void theCourseDetailPlaysTheChosenRecording() throws Exception {
        finishedWithTwoRecordings("Phonics C", "c");

        Activity detail = courseDetail("Phonics C");
        detail.findViewById(R.id.cl_record_live).performClick();
        assertTrue(CourseTour.tapRow(CourseTour.menu(), "button_s_pin2"));
        assertEquals("http://127.0.0.1/files/c2.mp4", playedRecording(detail));
    }

    /** The finished lecture's own detail (the course detail's edit action): its replay button offers each recording. */
    @Test
    public void theLectureDetailPlaysTheChosenRecording() throws Exception {
        finishedWithTwoRecordings("Phonics D", "d");

        Activity detail = courseDetail("Phonics D");
        AppContext.UserRole.profile.official = true;
        detail.findViewById(R.id.course_detail_edit).performClick();
        Activity lecture = CourseTour.next(detail);
        assertTrue(StartTour.tap(lecture.getWindow().getDecorView(), "button_gkhf"));
        assertTrue(CourseTour.tapRow(CourseTour.menu(), "button_s_pin2"));
        assertEquals("http://127.0.0.1/files/d2.mp4", playedRecording(lecture));
    }

    @Test
    public void theLiveRoomsRecordingPlaysFromTheTimetable() throws Exception {
        String[] id = {null};
        CourseTour.given(CourseTour.TEACHER, () -> id[0] = String.valueOf(
                CourseTour.lecturesOf(CourseTour.scheduleNow("Phonics L", eLectureType.one_to_many_live)).get(0).id));
        Activity timetable = CourseTour.open(CourseTour.main(CourseTour.TEACHER), "schedule");
        View row = CourseTour.row(timetable.getWindow().getDecorView(), "Phonics L");
        assertFalse(row.findViewById(R.id.stu_timetable_live_review_flag).isShown());
        assertTrue(StartTour.tap(row, "button_gotoclass"));
        Activity room = CourseTour.next(timetable);
        assertEquals(LiveRoomActivity.class, room.getClass());
        assertTrue(StartTour.tap(room.getWindow().getDecorView(), "button_x_ke"));
        StartTour.await(room::isFinishing);
        StartTour.back(room, timetable);

        // the live service ended the lecture and keeps the room's recording, which the replay badge plays
        JsonObject lecture = TestData.find(StartTour.backend(), "lectures", id[0]);
        assertEquals("done", lecture.get("lectureStatus").getAsString());
        String recording = lecture.getAsJsonArray("records").get(0).getAsJsonObject().get("videoUrl").getAsString();
        View replay = CourseTour.row(timetable.getWindow().getDecorView(), "Phonics L").findViewById(R.id.stu_timetable_live_review_flag);
        assertTrue(replay.isShown());
        replay.performClick();
        assertEquals(recording, playedRecording(timetable));
    }

    /** The address of the recording that the player opened from this screen plays. */
    private static String playedRecording(Activity from) throws Exception {
        Activity player = CourseTour.next(from);
        assertEquals(TxVideoPLayerActivity.class, player.getClass());
        return shadowOf(StartTour.find(player.getWindow().getDecorView(), VideoView.class)).getVideoURIString();
    }

    /** The teacher's course detail of the lecture, from its row on the timetable. */
    private static Activity courseDetail(String title) throws Exception {
        Activity timetable = CourseTour.open(CourseTour.main(CourseTour.TEACHER), "schedule");
        CourseTour.row(timetable.getWindow().getDecorView(), title).findViewById(R.id.course_card_container).performClick();
        return CourseTour.next(timetable);
    }

    /**
     * A lecture of the class scheduled now, left as the live classroom (a host not rebuilt here) leaves it: done, with
     * two recordings, files/<file>1.mp4 and files/<file>2.mp4.
     */
    private static void finishedWithTwoRecordings(String title, String file) throws Exception {
        String[] id = {null};
        CourseTour.given(CourseTour.TEACHER, () -> id[0] = String.valueOf(
                CourseTour.lecturesOf(CourseTour.scheduleNow(title, eLectureType.one_to_many_live)).get(0).id));
        JsonObject lecture = TestData.find(StartTour.backend(), "lectures", id[0]);
        lecture.addProperty("lectureStatus", "done");
        lecture.add("records", JsonParser.parseString("[{\"videoUrl\":\"http://127.0.0.1/files/" + file
                + "1.mp4\"},{\"videoUrl\":\"http://127.0.0.1/files/" + file + "2.mp4\"}]"));
    }
}
