package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.group.homework.CheckHomeworkNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job 59: a published homework opens its check screen, a row per student of the class with the tasks they handed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CheckHomeworkTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theCheckScreenShowsWhatEachStudentHandedIn() throws Exception {
        HomeworkTour.assignedToday("Spelling Week", "201");
        HomeworkTour.handIn("13800000003");
        AppContext.UserRole.clear();
        Activity screen = HomeworkTour.fromTile("13800000002", "homework");
        assertTrue(StartTour.tap(screen.getWindow().getDecorView(), "button_ybzzy"));
        StartTour.settle();
        ListView published = HomeworkTour.showList(HomeworkTour.shownList(screen.getWindow().getDecorView()));
        StartTour.await(() -> HomeworkTour.rowShowing(published, "Spelling Week") != null);

        assertTrue(HomeworkTour.tapItem(published, "Spelling Week"));
        Activity check = StartTour.follow(screen);
        assertEquals(CheckHomeworkNewActivity.class, check.getClass());
        RecyclerView rows = StartTour.find(check.getWindow().getDecorView(), RecyclerView.class);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1280, 1600);
        List<String> texts = StartTour.visibleTexts(rows);
        assertTrue(texts.toString(), texts.containsAll(List.of("Student One", "1/1", "Student Two", "0/1", "description_wtj")));
    }
}
