package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.group.GroupMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 53: the teacher assigns a plan workcell to "Class One" from the class's homework tab. */
@RunWith(RobolectricTestRunner.class)
public class AssignHomeworkTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** The assign screen as the class's homework tab opens it (GroupHomeworkTabs.onAssignClick), its list laid out. */
    private static ListView openAssignScreenOfClassOne(String shownTitle) throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Intent intent = new Intent(host, AssignHomeworkActivity.class)
                .putExtra("ClassHomeworkSubview", true).putExtra("groupId", "201");
        AssignHomeworkActivity screen = StartTour.open(intent);
        ListView list = StartTour.find(screen.getWindow().getDecorView(), ListView.class);
        StartTour.await(() -> StartTour.visibleTexts(HomeworkTour.showList(list)).contains(shownTitle));
        return list;
    }

    /** Titles of the homework the students of Class One have today, as the backend answers the class's preview. */
    private static List<String> todaysHomeworkOfClassOne() throws InterruptedException {
        AssignmentsResponse[] answer = {null};
        ServiceApi.socialService.getDailyAssignments("201", DateUtils.shared.today(), (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        List<String> titles = new ArrayList<>();
        for (SAssignment a : answer[0].assignments) {
            titles.add(a.taskTitle() + "@" + a.toUser.userId);
        }
        return titles;
    }

    @Test
    public void teacherAssignsAPlanToTheWholeClass() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        HomeworkTour.planWithOneTask("Reading Week");
        ListView list = openAssignScreenOfClassOne("Reading Week");

        assertTrue(HomeworkTour.tapText(HomeworkTour.rowShowing(list, "Reading Week"), "button_b_zhi"));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(HomeworkTour.tapMenuItem(StartTour.find(menu.getContentView(), ListView.class), "button_bzdbj"));
        Dialog dates = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.visibleTexts(dates.getWindow().getDecorView()).contains("Reading Week"));
        dates.findViewById(R.id.confirm).performClick();
        StartTour.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("message_tst_assignworkcelltogroup_sethomeworksuccess", ShadowToast.getTextOfLatestToast());
        List<String> today = todaysHomeworkOfClassOne();
        assertTrue(today.toString(), today.contains("Reading Week@103"));
        assertTrue(today.toString(), today.contains("Reading Week@104"));
    }

    @Test
    public void theClassHomeworkTabOpensTheAssignScreenOfItsClass() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        GroupsResponse[] mine = {null};
        ServiceApi.groupService.getMyGroups(0, 50, null, null, (r, e) -> mine[0] = r);
        StartTour.await(() -> mine[0] != null);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        for (SGroupInfo g : mine[0].groups) {
            if ("Class One".equals(g.title)) {
                GroupMainActivity.start(host, g);
            }
        }
        GroupMainActivity page = StartTour.open(shadowOf(host).getNextStartedActivity());
        View root = page.getWindow().getDecorView();
        StartTour.settle();
        assertTrue(HomeworkTour.tapText(root, "button_z_ye"));
        StartTour.settle();
        assertTrue(HomeworkTour.tapText(root, "button_b_zhi"));

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(AssignHomeworkActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("201", opened.getStringExtra("groupId"));
    }

    @Test
    public void aPlanWithoutTasksIsNotAssigned() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        SWorkcellArgu empty = new SWorkcellArgu();
        empty.title = "Empty Plan";
        empty.workcellType = eWorkcellType.plan;
        WorkcellResponse[] made = {null};
        ServiceApi.workcellService.createWorkcell(empty, (r, e) -> made[0] = r);
        StartTour.await(() -> made[0] != null);
        ListView list = openAssignScreenOfClassOne("Empty Plan");

        View row = HomeworkTour.rowShowing(list, "Empty Plan");
        assertTrue(HomeworkTour.tapText(row, "button_b_zhi"));
        StartTour.settle();

        assertEquals("message_tst_edit_task_content_first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(!todaysHomeworkOfClassOne().toString().contains("Empty Plan"));
    }
}
