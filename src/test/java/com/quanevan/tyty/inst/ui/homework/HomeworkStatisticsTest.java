/*
 * Checks that homework assigned today for one class shows in the completion statistics with no
 * tasks done yet, in the landscape homework screen and in the portrait statistics screen. Each
 * test first has the teacher assign a one-task plan to group 201 through
 * HomeworkTour.assignedToday, which logs out again, then logs in through the UI to reach the
 * screen.
 */
package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.qpinst.activity.TaskStatisticsActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** How much of today's homework each student did, and each class's share of tasks done. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkStatisticsTest {

    /**
     * Started once for the class, since every test reads plans and assignments that the service
     * calls put on this backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Cleared after each test so that a variant one test chose does not carry into the next.
     */
    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theCompletionTabListsTheStudentsWithHomeworkToday() throws Exception {
        HomeworkTour.assignedToday("Drawing Week", "201");
        Activity screen = HomeworkTour.fromTile("13800000002", "homework");

        // tap returns false when nothing under the window shows that text, so the test stops here
        // instead of reading the wrong list.
        assertTrue(StartTour.tap(screen.getWindow().getDecorView(), "button_xywcd"));
        StartTour.settle();
        // showList lays the tab's list out at 1280 by 1600 first, because without a size it makes
        // no rows to read.
        List<String> texts = StartTour.visibleTexts(HomeworkTour.showList(HomeworkTour.shownList(screen.getWindow().getDecorView())));
        // 0% is expected because nobody has handed in the task assigned a moment before; the texts
        // become the failure message.
        assertTrue(texts.toString(), texts.containsAll(List.of("Student One", "Student Two", "Class One", "0%")));
    }

    @Test
    public void thePortraitStatisticsListTheClassesWithTheirTasks() throws Exception {
        HomeworkTour.assignedToday("Singing Week", "201");
        Activity management = HomeworkTour.taskManagement("13800000002");

        // iv_icon opens the popup menu that tapPopupItem then searches by item text.
        management.findViewById(R.id.iv_icon).performClick();
        assertTrue(HomeworkTour.tapPopupItem("button_live_statistics"));
        Activity statistics = StartTour.follow(management);
        assertEquals(TaskStatisticsActivity.class, statistics.getClass());
        RecyclerView classes = statistics.findViewById(R.id.recy);
        List<String> rows = new ArrayList<>();
        // Only rows the RecyclerView has laid out as children are read, and each row's texts are
        // joined with spaces so that one string can be matched at both ends.
        for (int i = 0; i < classes.getChildCount(); i++) {
            rows.add(String.join(" ", StartTour.visibleTexts(classes.getChildAt(i))));
        }
        // A matching row starts with the class's share of tasks done, 0% here, and ends with the
        // class name.
        assertTrue(rows.toString(), rows.stream().anyMatch(row -> row.startsWith("0%") && row.endsWith("Class One")));
    }
}
