package com.quanevan.tyty.inst.ui.course;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.CourseDetailResponse;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SCourseArrangeArgu;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eArrangeTimeType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.StartTour;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** What the course tests share: a course type and a course the logged-in teacher scheduled before for "Class One". */
public final class CourseTour {

    private CourseTour() {
    }

    /** The day the given number of days from today, "yyyy-MM-dd". */
    public static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** An offline course type made through the app's service; its id. */
    public static String courseType(String title, int number) throws InterruptedException {
        SCourseArgu argu = new SCourseArgu();
        argu.title = title;
        argu.number = number;
        argu.lectureType = eLectureType.offline;
        CourseDetailResponse[] made = {null};
        ServiceApi.courseService.createCourse(argu, (r, e) -> made[0] = r);
        StartTour.await(() -> made[0] != null);
        return made[0].courseDetail.id;
    }

    /** The course scheduled for Class One on the given days at 10:00-10:45, as the schedule screen sends it. */
    public static SArrangedCourse scheduleForClassOne(String title, String... days) throws InterruptedException {
        SCourseArrangeArgu argu = new SCourseArrangeArgu();
        argu.courseId = courseType(title, days.length);
        argu.lectureType = eLectureType.offline;
        argu.arrangeTimeType = eArrangeTimeType.calendar;
        argu.teacherId = "102";
        argu.destId = "201";
        argu.number = String.valueOf(days.length);
        argu.classPeriod = "1";
        argu.arrangeTimes = new ArrangeTime[days.length];
        for (int i = 0; i < days.length; i++) {
            argu.arrangeTimes[i] = new ArrangeTime(0, "10:00:00", "10:45:00", "45");
            argu.arrangeTimes[i].lectureDate = days[i];
        }
        ArrangedCourseResponse[] made = {null};
        ServiceApi.courseService.arrangeCourse(argu, (r, e) -> made[0] = r);
        StartTour.await(() -> made[0] != null);
        return made[0].course;
    }

    /** The lectures of the course's title that the user sees on a day, as the backend answers. */
    public static List<SLecture> lecturesOn(String userId, String day, String title) throws InterruptedException {
        LecturesResponse[] answer = {null};
        ServiceApi.courseService.getLectures(userId, null, day, null, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        List<SLecture> out = new ArrayList<>();
        if (answer[0].lectures != null) {
            for (SLecture l : answer[0].lectures) {
                if (title.equals(l.courseTitle)) out.add(l);
            }
        }
        return out;
    }
}
