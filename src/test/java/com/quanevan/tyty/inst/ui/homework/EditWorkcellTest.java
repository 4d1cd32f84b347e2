package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.adapter.cell.WorkcellCellView;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    private static SWorkcell stored(String id) throws InterruptedException {
        WorkcellResponse[] answer = {null};
        ServiceApi.workcellService.getWorkcell(id, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        return answer[0].workcell;
    }

    private static List<String> taskTypes(SWorkcell workcell) {
        List<String> types = new ArrayList<>();
        for (STaskSetting t : workcell.taskSettings) {
            types.add(String.valueOf(t.taskType));
        }
        return types;
    }

    /** The homework tile's create button, a custom task picked: the task editor of the new plan. */
    private static EditTaskActivity newPlanWithACustomTask() throws Exception {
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

        editor.findViewById(R.id.edit_task_add_view).performClick();
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(root).contains("2/2"));
        assertEquals(2, stored(id).taskSettings.size());

        assertTrue(StartTour.tap(root, "button_s_chu"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.tap(confirm.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(root).contains("1/1"));
        assertEquals(1, stored(id).taskSettings.size());
    }

    @Test
    public void teacherRenamesAWorkcell() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        String id = HomeworkTour.planWithOneTask("Spelling Drill");
        AppContext.UserRole.clear();
        Activity screen = HomeworkTour.fromTile("13800000002", "homework");
        ListView list = AssignHomeworkTest.plans(screen, "Spelling Drill");

        ((WorkcellCellView) HomeworkTour.rowShowing(list, "Spelling Drill").getTag()).operateView.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(HomeworkTour.tapMenuItem(StartTour.find(menu.getContentView(), ListView.class), "button_g_ming"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        HomeworkTour.editShowing(dialog, "Spelling Drill").setText("Spelling Drill Two");
        StartTour.clickText(dialog, "button_q_ding");
        StartTour.await(() -> StartTour.visibleTexts(HomeworkTour.showList(list)).contains("Spelling Drill Two"));

        assertEquals("Spelling Drill Two", stored(id).title);
        assertTrue(StartTour.visibleTexts(list).contains("Spelling Drill Two"));
    }
}
