package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.group.homework.CheckHomeworkNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job 59 (as far as it goes here): a published homework opens its check screen, a row per student of the class
 * with the tasks the student handed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CheckHomeworkTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void aPublishedHomeworkOpensItsCheckScreenWithTheClassStudents() throws Exception {
        HomeworkTour.assignedToday("Spelling Week", "201");
        Activity screen = HomeworkTour.fromTile("13800000002", "homework");
        assertTrue(StartTour.tap(screen.getWindow().getDecorView(), "button_ybzzy"));
        StartTour.settle();
        ListView published = HomeworkTour.showList(HomeworkTour.shownList(screen.getWindow().getDecorView()));
        StartTour.await(() -> HomeworkTour.rowShowing(published, "Spelling Week") != null);

        assertTrue(HomeworkTour.tapItem(published, "Spelling Week"));
        Activity check = StartTour.follow(screen);
        assertEquals(CheckHomeworkNewActivity.class, check.getClass());
        List<String> texts = StartTour.visibleTexts(check.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Student One", "0/1")));
    }
}
