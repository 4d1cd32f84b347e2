package com.quanevan.tyty.inst.ui.course.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.AttendanceRecordResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SUserAttendanceRecord;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 49: on the lecture's attendance screen the teacher signs in every student of Class One. */
@RunWith(RobolectricTestRunner.class)
public class SignInAllTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** The lectures of the course that the backend records the student as attending. */
    private static List<String> attendedLectures(String userId, SArrangedCourse course) throws Exception {
        AttendanceRecordResponse[] answer = {null};
        ServiceApi.courseService.getAttendanceRecords(userId, String.valueOf(course.id), 0, 50, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        List<String> ids = new ArrayList<>();
        if (answer[0].records != null) {
            for (SUserAttendanceRecord r : answer[0].records) {
                if (String.valueOf(r.userId).equals(userId)) ids.add(r.lectureId);
            }
        }
        return ids;
    }

    @Test
    public void theTeacherSignsInTheWholeClass() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        SArrangedCourse course = CourseTour.scheduleForClassOne("Writing E", CourseTour.day(0));
        SLecture lecture = course.lectures.get(0);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LectureDetailActivity.start(host, "201", lecture.id, eLectureType.offline, eAssignType.group,
                lecture.startTime, lecture.endTime);
        LectureDetailActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();

        assertTrue(screen.findViewById(R.id.bottom_lecture_signin_all).performClick());
        StartTour.await(() -> {
            try {
                return attendedLectures("104", course).contains(lecture.id);
            } catch (Exception e) {
                return false;
            }
        });

        assertEquals(List.of(lecture.id), attendedLectures("103", course));
        assertEquals(List.of(lecture.id), attendedLectures("104", course));
    }
}
