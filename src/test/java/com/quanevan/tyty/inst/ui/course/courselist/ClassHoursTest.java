package com.quanevan.tyty.inst.ui.course.courselist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 50: the class-period summary shows the class hours a student was given. */
@RunWith(RobolectricTestRunner.class)
public class ClassHoursTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theSummaryShowsStudentTwosHours() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        ServiceResponse[] given = {null};
        ServiceApi.courseService.changeUserPeriods(new ArrayList<>(List.of("104")), "append", 12, "term fee",
                (r, e) -> given[0] = r);
        StartTour.await(() -> given[0] != null);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CourseLessonCollectActivity.launch(host, (code, data) -> { });
        CourseLessonCollectActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        ListView list = StartTour.find(screen.getWindow().getDecorView(), ListView.class);
        StartTour.await(() -> HomeworkTour.rowShowing(HomeworkTour.showList(list), "Student Two") != null);

        List<String> row = StartTour.visibleTexts(HomeworkTour.rowShowing(list, "Student Two"));
        assertTrue(row.toString(), row.contains("12.00"));
    }
}
