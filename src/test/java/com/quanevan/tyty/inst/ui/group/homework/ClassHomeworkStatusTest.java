package com.quanevan.tyty.inst.ui.group.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.homework.AssignHomeworkActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The homework given to a class, on the class page's homework tab and on the portrait task management. */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeworkStatusTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theClassPageHomeworkTabShowsTheClassHomeworkAndAssignsToTheClass() throws Exception {
        HomeworkTour.assignedToday("Counting Week", "201");
        Activity classes = HomeworkTour.fromTile("13800000002", "classes");
        assertTrue(HomeworkTour.tapItem(StartTour.find(classes.getWindow().getDecorView(), GridView.class), "Class One"));
        Activity page = StartTour.follow(classes);
        View root = page.getWindow().getDecorView();
        assertTrue(HomeworkTour.tapText(root, "button_z_ye"));
        StartTour.settle();
        ListView list = HomeworkTour.shownList(root);
        StartTour.await(() -> StartTour.visibleTexts(HomeworkTour.showList(list)).contains("Counting Week"));
        assertTrue(StartTour.visibleTexts(list).contains("Counting Week"));

        assertTrue(HomeworkTour.tapText(root, "button_b_zhi"));
        Intent assign = shadowOf(page).getNextStartedActivity();
        assertEquals(AssignHomeworkActivity.class.getName(), assign.getComponent().getClassName());
        assertEquals("201", assign.getStringExtra("groupId"));
    }

    @Test
    public void thePortraitTaskManagementShowsTheClassTasksAndThePublishedHomework() throws Exception {
        HomeworkTour.assignedToday("Weighing Week", "201");
        Activity management = HomeworkTour.taskManagement("13800000002");
        View root = management.getWindow().getDecorView();

        assertTrue(StartTour.tap(root, "description_wsddrw"));
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(root).contains("Weighing Week"));
        assertTrue(StartTour.tap(root, "button_ybzzy"));
        StartTour.settle();
        List<String> published = StartTour.visibleTexts(root);
        assertTrue(published.toString(), published.containsAll(List.of("Weighing Week", "Class One", "ongoing", "button_w_cheng：0/2")));
    }
}
