package com.quanevan.tyty.inst.ui.group.addUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.group.ClassPageTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 35: a teacher adds one of the institution's students to his class. */
@RunWith(RobolectricTestRunner.class)
public class AddStudentsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theTeacherAddsStudentOneToHisNewClass() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SGroupInfo group = ClassPageTest.newClass("Cello Six");
        // as the class member page opens it (GroupMemberPage.addStudents)
        AddStudentsActivity screen = StartTour.open(new Intent(host, AddStudentsActivity.class).putExtra("groupId", group.id));
        View root = screen.getWindow().getDecorView();
        GridView grid = StartTour.find(root, GridView.class);
        StartTour.await(() -> grid.getAdapter().getCount() > 0);
        int at = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("103".equals(((SUser) grid.getAdapter().getItem(i)).userId)) at = i;
        }
        assertTrue("Student One is offered", at >= 0);
        // Student One's cell is tapped (the cell's view is not needed by the grid's click handling)
        grid.performItemClick(null, at, at);
        StartTour.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.clickText(confirm.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        screen.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        UserListResponse[] members = {null};
        ServiceApi.socialService.getGroupUsers(group.id, "", 0, 50, (r, e) -> members[0] = r);
        StartTour.await(() -> members[0] != null);
        assertTrue(members[0].users.stream().anyMatch(u -> "103".equals(u.userId)));
    }
}
