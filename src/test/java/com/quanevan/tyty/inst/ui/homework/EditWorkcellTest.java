package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.adapter.cell.WorkcellCellView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 54: the teacher edits a task workcell of the homework library: renames it from its row's menu. */
@RunWith(RobolectricTestRunner.class)
public class EditWorkcellTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void teacherRenamesAWorkcell() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        String id = HomeworkTour.planWithOneTask("Spelling Drill");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AssignHomeworkActivity screen = StartTour.open(new Intent(host, AssignHomeworkActivity.class));
        ListView list = StartTour.find(screen.getWindow().getDecorView(), ListView.class);
        StartTour.await(() -> StartTour.visibleTexts(HomeworkTour.showList(list)).contains("Spelling Drill"));

        ((WorkcellCellView) HomeworkTour.rowShowing(list, "Spelling Drill").getTag()).operateView.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(HomeworkTour.tapMenuItem(StartTour.find(menu.getContentView(), ListView.class), "button_g_ming"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        HomeworkTour.editShowing(dialog, "Spelling Drill").setText("Spelling Drill Two");
        StartTour.clickText(dialog, "button_q_ding");
        StartTour.await(() -> StartTour.visibleTexts(HomeworkTour.showList(list)).contains("Spelling Drill Two"));

        WorkcellResponse[] stored = {null};
        ServiceApi.workcellService.getWorkcell(id, (r, e) -> stored[0] = r);
        StartTour.await(() -> stored[0] != null);
        assertEquals("Spelling Drill Two", stored[0].workcell.title);
        assertTrue(StartTour.visibleTexts(list).contains("Spelling Drill Two"));
    }
}
