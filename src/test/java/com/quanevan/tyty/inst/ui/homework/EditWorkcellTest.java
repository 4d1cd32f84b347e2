/*
 * Robolectric tests of the teacher creating, editing, deleting and renaming workcells, each
 * checked both on screen and in what workcellService returns. A plan is made either through the
 * homework tile's create button and task-type dialog or directly through the service. The editor
 * then adds or deletes tasks, back on an empty portrait plan asks to delete it, and a list row's
 * menu renames a plan.
 */
package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.adapter.cell.WorkcellCellView;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;
import com.quanevan.tyty.qpinst.ui.task.EditTaskActivityPort;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The teacher creates and edits task workcells from the homework tile of the main page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class EditWorkcellTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Reads the workcell with that id back from the backend; a one-element array holds the
     * callback's response until await sees it set.
     */
    private static SWorkcell stored(String id) throws InterruptedException {
        WorkcellResponse[] answer = {null};
        ServiceApi.workcellService.getWorkcell(id, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        return answer[0].workcell;
    }

    /**
     * Task types of the workcell's settings as strings, in settings order, so a plan can be
     * compared with a list such as [custom].
     */
    private static List<String> taskTypes(SWorkcell workcell) {
        List<String> types = new ArrayList<>();
        for (STaskSetting t : workcell.taskSettings) {
            types.add(String.valueOf(t.taskType));
        }
        return types;
    }

    /** The homework tile's create button, a custom task picked: the task editor of the new plan. */
    private static EditTaskActivity newPlanWithACustomTask() throws Exception {
        // Taps the tile's create button, then the custom type in the dialog it opens. The editor
        // that starts carries the new workcell's id under workcellIdKey.
        Activity screen = HomeworkTour.fromTile("13800000002", "homework");
        assertTrue(StartTour.tap(screen.getWindow().getDecorView(), "button_c_jian"));
        StartTour.settle();
        assertTrue(StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "enum_etasktype_custom"));
        StartTour.settle();
        return (EditTaskActivity) StartTour.follow(screen);
    }

    @Test
    public void teacherCreatesAPlanWithACustomTask() throws Exception {
        EditTaskActivity editor = newPlanWithACustomTask();

        // A new plan holds one custom task under the title description_untitle_task, and the
        // editor's counter reads 1/1.
        assertTrue(StartTour.visibleTexts(editor.getWindow().getDecorView()).contains("1/1"));
        SWorkcell plan = stored(editor.getIntent().getStringExtra("workcellIdKey"));
        assertEquals("description_untitle_task", plan.title);
        assertEquals(List.of("custom"), taskTypes(plan));
    }

    @Test
    public void teacherAddsATaskToThePlanAndDeletesOne() throws Exception {
        EditTaskActivity editor = newPlanWithACustomTask();
        String id = editor.getIntent().getStringExtra("workcellIdKey");
        View root = editor.getWindow().getDecorView();

        // Adding a task is stored without a separate save: the counter reads 2/2 and the backend
        // holds two settings.
        editor.findViewById(R.id.edit_task_add_view).performClick();
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(root).contains("2/2"));
        assertEquals(2, stored(id).taskSettings.size());

        // Deleting asks for confirmation; after button_q_ding, both the counter and the backend
        // drop back to one task.
        assertTrue(StartTour.tap(root, "button_s_chu"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.tap(confirm.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(root).contains("1/1"));
        assertEquals(1, stored(id).taskSettings.size());
    }

    /** Portrait: back from a new, empty plan asks to delete it; a delete that fails takes its loading away. */
    @Test
    public void aFailedDeleteOfANewEmptyPlanTakesItsLoadingAway() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        // The empty plan, with no task settings, is created through the service rather than the
        // tile.
        SWorkcell plan = new SWorkcell();
        plan.title = "Empty Plan";
        plan.desc = "";
        plan.workcellType = eWorkcellType.plan;
        plan.taskSettings = new ArrayList<>();
        WorkcellResponse[] made = {null};
        ServiceApi.workcellService.createWorkcell(plan, (r, e) -> made[0] = r);
        StartTour.await(() -> made[0] != null);
        // Set before the editor starts so it runs in the portrait variant; the finally block
        // clears the variant again.
        System.setProperty(StartTour.VARIANT_PROPERTY, "portrait");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // startEditTask only records the intent on the host, so StartTour.open builds the started
        // editor from it.
        EditTaskActivityPort.startEditTask(host, null, eWorkcellType.plan, made[0].workcell.workcellId, "Empty Plan", true);
        Activity editor = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Points the server URL at an address with no server, so the delete sent on confirm fails.
        // The finally block restores the backend URL even if an assertion fails, so later tests
        // reach it.
        System.setProperty("tyty.server.url", "http://127.0.0.1:1/");
        Dialog loading;
        try {
            assertTrue(StartTour.clickText(confirm, "button_q_ding"));
            // The latest dialog right after the click is the loading one; the test waits for it to
            // close once the failure comes back.
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            StartTour.await(() -> !loading.isShowing());
        } finally {
            System.setProperty("tyty.server.url", StartTour.backend().baseUrl());
            System.clearProperty(StartTour.VARIANT_PROPERTY);
        }

        // After the failed delete, the loading is gone and the editor stays open.
        assertFalse(loading.isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void teacherRenamesAWorkcell() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        String id = HomeworkTour.planWithOneTask("Spelling Drill");
        // The role of the login that made the plan is dropped before the tile opens the screen.
        AppContext.UserRole.clear();
        Activity screen = HomeworkTour.fromTile("13800000002", "homework");
        ListView list = AssignHomeworkTest.plans(screen, "Spelling Drill");

        ((WorkcellCellView) HomeworkTour.rowShowing(list, "Spelling Drill").getTag()).operateView.performClick();
        // The row's operate view opens a popup menu, and Robolectric's application shadow gives
        // the latest popup; its list holds the rename item button_g_ming.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(HomeworkTour.tapMenuItem(StartTour.find(menu.getContentView(), ListView.class), "button_g_ming"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The rename dialog shows an edit field holding the current title, and the new title
        // replaces it there.
        HomeworkTour.editShowing(dialog, "Spelling Drill").setText("Spelling Drill Two");
        StartTour.clickText(dialog, "button_q_ding");
        // The list reloads asynchronously, so the test waits for the new title before checking
        // what the backend stored.
        StartTour.await(() -> StartTour.visibleTexts(HomeworkTour.showList(list)).contains("Spelling Drill Two"));

        assertEquals("Spelling Drill Two", stored(id).title);
        assertTrue(StartTour.visibleTexts(list).contains("Spelling Drill Two"));
    }
}
