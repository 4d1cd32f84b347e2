package com.quanevan.tyty.inst.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 33 and 34: a class page opens with its tabs and its manage screen; the manage screen renames the class. */
@RunWith(RobolectricTestRunner.class)
public class ClassPageTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** The class of this title among the logged-in user's classes, as the backend lists them. */
    public static SGroupInfo myClass(String title) throws Exception {
        GroupsResponse[] answer = {null};
        ServiceApi.groupService.getMyGroups(0, 50, null, null, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        for (SGroupInfo g : answer[0].groups) {
            if (title.equals(g.title)) {
                return g;
            }
        }
        return null;
    }

    /** A new class of the logged-in user, made on the backend (the set-up, not the job under test). */
    public static SGroupInfo newClass(String title) throws Exception {
        GetGroupResponse[] answer = {null};
        ServiceApi.socialService.createGroup(title, title, AppContext.UserRole.institution.code, (Campuses) null, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        return answer[0].group;
    }

    /** The ids of the class's members of this role, as the backend stores them, in order. */
    public static List<String> memberIds(String groupId, String role) throws Exception {
        UserListResponse[] members = {null};
        ServiceApi.socialService.getGroupUsers(groupId, "", 0, 50, (r, e) -> members[0] = r);
        StartTour.await(() -> members[0] != null);
        List<String> ids = new java.util.ArrayList<>();
        for (SUser u : members[0].users) {
            if (role.equals(String.valueOf(u.role))) ids.add(u.userId);
        }
        java.util.Collections.sort(ids);
        return ids;
    }

    @Test
    public void theTeacherOpensClassOneWithItsTabsAndItsManageScreen() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GroupMainActivity.start(host, myClass("Class One"));
        GroupMainActivity page = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();

        List<String> texts = StartTour.visibleTexts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("button_k_cheng", "button_teaching_material", "button_z_ye", "button_class_moment")));
        page.findViewById(R.id.class_manage_layout_bottom).performClick();
        Intent manage = shadowOf(page).getNextStartedActivity();
        assertEquals(GroupManageActivity.class.getName(), manage.getComponent().getClassName());
        GroupManageActivity screen = StartTour.open(manage);
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(screen.getWindow().getDecorView()).contains("Class One"));
    }

    @Test
    public void aStudentOfClassOneGetsItsChatTabAndNoManageLabel() throws Exception {
        StartTour.login("13800000003_sample", "13800000003");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GroupMainActivity.start(host, myClass("Class One"));
        GroupMainActivity page = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();

        List<String> texts = StartTour.visibleTexts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("button_j_liu"));
        assertTrue(texts.toString(), texts.contains("button_bjcy"));
        assertFalse(texts.toString(), texts.contains("button_bjgl"));
    }

    @Test
    public void theAdminRenamesAClassOnItsManageScreen() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SGroupInfo group = newClass("Violin Three");
        GroupManageActivity screen = StartTour.open(GroupManageActivity.createIntent(host, group));
        screen.findViewById(R.id.group_member_header_edit).performClick();
        StartTour.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.dialog_edit_class);
        assertEquals("Violin Three", name.getText().toString());
        name.setText("Violin Four");
        StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(() -> shadowOf(screen).getResultCode() == GroupDialogHelper.RESULT_CHANGED);

        assertEquals(GroupDialogHelper.RESULT_CHANGED, shadowOf(screen).getResultCode());
        assertTrue(StartTour.visibleTexts(screen.getWindow().getDecorView()).contains("Violin Four"));
        GroupsResponse[] stored = {null};
        ServiceApi.groupService.getGroupInfo(group.id, (r, e) -> stored[0] = r);
        StartTour.await(() -> stored[0] != null);
        assertEquals("Violin Four", stored[0].groups.get(0).title);
    }
}
