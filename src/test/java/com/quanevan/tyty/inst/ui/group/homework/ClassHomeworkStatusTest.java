package com.quanevan.tyty.inst.ui.group.homework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.group.GroupMainActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 60: the class page's homework tab shows the homework assigned to the class. */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeworkStatusTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theTeacherSeesTheClassHomeworkOnTheHomeworkTab() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.workcellId = HomeworkTour.planWithOneTask("Counting Week");
        argu.title = "Counting Week";
        argu.groupId = "201";
        argu.startDate = DateUtils.shared.today();
        argu.endDate = argu.startDate;
        ServiceResponse[] assigned = {null};
        ServiceApi.workcellService.assignToGroup(argu, (r, e) -> assigned[0] = r);
        StartTour.await(() -> assigned[0] != null);

        GroupsResponse[] mine = {null};
        ServiceApi.groupService.getMyGroups(0, 50, null, null, (r, e) -> mine[0] = r);
        StartTour.await(() -> mine[0] != null);
        SGroupInfo classOne = null;
        for (SGroupInfo g : mine[0].groups) {
            if ("Class One".equals(g.title)) {
                classOne = g;
            }
        }
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GroupMainActivity.start(host, classOne);
        GroupMainActivity page = StartTour.open(shadowOf(host).getNextStartedActivity());
        View root = page.getWindow().getDecorView();
        StartTour.settle();
        assertTrue(HomeworkTour.tapText(root, "button_z_ye"));
        StartTour.settle();
        ListView list = HomeworkTour.shownList(root);
        StartTour.await(() -> StartTour.visibleTexts(HomeworkTour.showList(list)).contains("Counting Week"));

        assertTrue(StartTour.visibleTexts(list).contains("Counting Week"));
    }
}
