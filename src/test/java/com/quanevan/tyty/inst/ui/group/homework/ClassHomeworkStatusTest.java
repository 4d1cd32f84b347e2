/*
 * Robolectric tests of the homework a class gets, checked on the landscape class page's homework
 * tab, the portrait task management screen and a serial homework's class situation view. Each test
 * seeds homework into the backend that StartTour starts once for the class, through
 * HomeworkTour.assignedToday or TestData, then drives screens by taps. It then asserts on visible
 * texts, started intents or view visibility. classHomework is the shared path that the landscape
 * tests take: the classes tile, Class One, its homework tab, then a wait until the seeded title is
 * listed. Because the backend is shared, one test's homework can show in another's lists.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.TaskViewActivity;
import com.quanevan.tyty.inst.ui.homework.AssignHomeworkActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.TestData;

/** The homework given to a class, on the class page's homework tab and on the portrait task management. */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeworkStatusTest {

    /**
     * Runs once for the class, so every test here reads and writes the same backend data.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Runs after each test so that a variant property set during one test does not carry into the
     * next one.
     */
    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theClassPageHomeworkTabShowsTheClassHomeworkAndAssignsToTheClass() throws Exception {
        // classHomework has already waited for the title, so this check does not race the list's
        // load from the backend.
        Activity page = classHomework("Counting Week");
        View root = page.getWindow().getDecorView();
        assertTrue(StartTour.visibleTexts(HomeworkTour.shownList(root)).contains("Counting Week"));

        // The intent is read from the activity shadow without being run, so the assign screen
        // itself is never created here.
        assertTrue(HomeworkTour.tapText(root, "button_b_zhi"));
        Intent assign = shadowOf(page).getNextStartedActivity();
        assertEquals(AssignHomeworkActivity.class.getName(), assign.getComponent().getClassName());
        // The class's group id is handed on, so an assignment started from this tab targets that
        // class alone.
        assertEquals("201", assign.getStringExtra("groupId"));
    }

    /** The preview in a class homework's menu opens the landscape task view (this build's task view is not QiPei's). */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void theClassPageHomeworkPreviewOpensTheTaskView() throws Exception {
        Activity page = classHomework("Drawing Week");
        ListView list = HomeworkTour.shownList(page.getWindow().getDecorView());
        // Only rows laid out on screen are children of the list, and the row's first child is what
        // opens its menu. Clicking it shows the menu as a popup window.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartTour.visibleTexts(list.getChildAt(i)).contains("Drawing Week")) ((ViewGroup) list.getChildAt(i)).getChildAt(0).performClick();
        }
        // The menu is the latest popup the application shadow saw, and tapItem looks inside it for
        // the "button_y_lan" entry.
        assertTrue(StartTour.tapItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "button_y_lan"));
        assertEquals(TaskViewActivity.class, StartTour.follow(page).getClass());
        StartTour.startBackend(); // the other tests' lists hold only their own homework
    }

    @Test
    public void thePortraitTaskManagementShowsTheClassTasksAndThePublishedHomework() throws Exception {
        // The homework is seeded before login so that task management loads it in its first
        // request.
        HomeworkTour.assignedToday("Weighing Week", "201");
        Activity management = HomeworkTour.taskManagement("13800000002");
        View root = management.getWindow().getDecorView();

        // settle lets the tab's request finish before the texts are read; the same holds for the
        // published tab below.
        assertTrue(StartTour.tap(root, "description_wsddrw"));
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(root).contains("Weighing Week"));
        assertTrue(StartTour.tap(root, "button_ybzzy"));
        StartTour.settle();
        List<String> published = StartTour.visibleTexts(root);
        // The list's text goes in as the message so a failure shows what was actually on screen.
        // "0/2" is the completion count text expected on the published row.
        assertTrue(published.toString(), published.containsAll(List.of("Weighing Week", "Class One", "ongoing", "button_w_cheng：0/2")));
    }

    /** One student's day of a serial homework, with one element to do. */
    private static void serialDay(String groupId, String userId, String date) {
        // The day covers a single date because its start and end are the same. Its total of 1
        // matches the single empty element, and its done count of 0 leaves that element open. The
        // groupId holds the serial's share id, which is also what the detail screen is opened
        // with.
        JsonObject toUser = new JsonObject();
        toUser.addProperty("userId", userId);
        JsonObject day = new JsonObject();
        day.addProperty("groupId", groupId);
        day.add("toUser", toUser);
        day.addProperty("startDate", date);
        day.addProperty("endDate", date);
        day.addProperty("done", "0");
        day.addProperty("total", "1");
        day.addProperty("index", "0");
        JsonArray elements = new JsonArray();
        elements.add(new JsonObject());
        day.add("elements", elements);
        TestData.add(StartTour.backend(), "assignments", day);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theClassSituationOfADayWithoutTheStudentsOwnWorkPinsNoRowOfHim() throws Exception {
        // The first student has work only on the earlier day, while the second has work on both
        // days.
        serialDay("serial-days", "103", "2026-03-02");
        serialDay("serial-days", "104", "2026-03-02");
        serialDay("serial-days", "104", "2026-03-03");
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        // The detail opens on the later day: timeId and initDate are both set to it.
        Intent intent = new Intent(main, SerialDetailActivity.class);
        intent.putExtra("shareId", "serial-days");
        intent.putExtra("timeId", "2026-03-03");
        intent.putExtra("initDate", "2026-03-03");
        // The signed-in profile travels as an SUser extra, so the detail knows whose own row to
        // pin.
        IntentExtras.put(intent, AppContext.UserRole.profile.toSUser());
        Activity detail = StartTour.open(intent);
        assertTrue(HomeworkTour.tapText(detail.getWindow().getDecorView(), "button_all_situation_in_class"));
        // The previous-day button moves to the earlier day, where the column of the viewer's own
        // work is expected to be shown.
        detail.findViewById(R.id.last_serial_works).performClick();
        StartTour.settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ls_my_serial_column).getVisibility());

        // The next-day button moves back to the later day, where the column is expected to be
        // hidden.
        detail.findViewById(R.id.next_serial_works).performClick();
        StartTour.settle();
        assertEquals(View.GONE, detail.findViewById(R.id.ls_my_serial_column).getVisibility());
    }

    /** Class One's page from the classes tile, on its homework tab once it lists the homework assigned today under title. */
    private static Activity classHomework(String title) throws Exception {
        // The homework goes to group "201", which the class page of Class One is expected to list.
        HomeworkTour.assignedToday(title, "201");
        Activity classes = HomeworkTour.fromTile("13800000002", "classes");
        // Class One is picked from the grid of the classes screen, and follow turns the started
        // intent into the class page.
        assertTrue(HomeworkTour.tapItem(StartTour.find(classes.getWindow().getDecorView(), GridView.class), "Class One"));
        Activity page = StartTour.follow(classes);
        assertTrue(HomeworkTour.tapText(page.getWindow().getDecorView(), "button_z_ye"));
        StartTour.settle();
        ListView list = HomeworkTour.shownList(page.getWindow().getDecorView());
        // The homework tab fills after a backend reply, so the check repeats until the title is
        // shown rather than asserting once.
        StartTour.await(() -> StartTour.visibleTexts(HomeworkTour.showList(list)).contains(title));
        return page;
    }
}
