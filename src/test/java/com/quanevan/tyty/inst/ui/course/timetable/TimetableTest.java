package com.quanevan.tyty.inst.ui.course.timetable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 44: today's timetable shows the lecture scheduled for today. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Lays the list out at a screen's size, so its cards are made as on a device (the stand-in layouts give the list
     * no height of its own); the list.
     */
    private static View laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 800);
        return list;
    }

    @Test
    public void theTeachersTimetableShowsTodaysLecture() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        CourseTour.scheduleForClassOne("Spelling D", CourseTour.day(0));
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MyTimetableActivity.launch(host);
        MyTimetableActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        RecyclerView list = screen.findViewById(R.id.stu_timetable_rc);
        StartTour.await(() -> StartTour.visibleTexts(laidOut(list)).contains("Spelling D"));

        assertTrue(StartTour.visibleTexts(list).toString(), StartTour.visibleTexts(list).contains("Spelling D"));
    }
}
