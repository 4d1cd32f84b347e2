package com.quanevan.tyty.inst.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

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
import com.quanevan.tyty.inst.ui.prize.PrizeAdminTest;
import com.quanevan.tyty.qpinst.ui.group.GroupManageActivityPort;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserInGroupOldActivity;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * From the main page's classes a class page opens with its tabs; its manage screen (the teacher's way
 * in: the landscape manage button, the portrait page's menu) lists the members and renames the class.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassPageTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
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

    /** A new class of the logged-in user, made on the backend (the set-up, not what is under test). */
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
        List<String> ids = new ArrayList<>();
        for (SUser u : members[0].users) {
            if (role.equals(String.valueOf(u.role))) ids.add(u.userId);
        }
        Collections.sort(ids);
        return ids;
    }

    /** From the landscape main page: the classes tile, then the class's cell; returns its class page. */
    public static Activity openLandscapeClass(Activity main, String title) throws Exception {
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "classes"));
        Activity list = StartTour.follow(main);
        StartTour.await(() -> StartTour.visibleTexts(list.getWindow().getDecorView()).contains(title));
        assertTrue(StartTour.tapItem(list.getWindow().getDecorView(), title));
        return StartTour.follow(list);
    }

    /** From the portrait main page: the mine tab's classes, then the class's cell; returns its class page. */
    public static Activity openPortraitClass(Activity main, String title) throws Exception {
        Activity list = StartTour.tapMine(main, "title_wdbj");
        StartTour.await(() -> StartTour.visibleTexts(list.getWindow().getDecorView()).contains(title));
        assertTrue(StartTour.tapItem(list.getWindow().getDecorView(), title));
        Activity page = StartTour.follow(list);
        Dialog trial = ShadowDialog.getLatestDialog(); // the page's delete icon asks for the official version on entry
        if (trial != null) trial.dismiss();
        return page;
    }

    /** Taps an item of the portrait class page's menu (its header's last icon); returns the screen it opens. */
    public static Activity portraitMenu(Activity page, String item) throws Exception {
        ViewGroup icons = page.findViewById(R.id.header_base_title_container);
        icons.getChildAt(icons.getChildCount() - 1).performClick();
        StartTour.settle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(PrizeAdminTest.tapMenuItem((ListView) menu.getContentView(), item));
        menu.dismiss();
        return StartTour.follow(page);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theTeacherRenamesHisClassOnItsManageScreenFromTheClassesTile() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        SGroupInfo group = newClass("Violin Three");
        AppContext.UserRole.clear();
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        Activity page = openLandscapeClass(main, "Violin Three");
        assertEquals(GroupMainActivity.class, page.getClass());
        List<String> texts = StartTour.visibleTexts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("button_k_cheng", "button_teaching_material", "button_z_ye", "button_class_moment")));

        page.findViewById(R.id.class_manage_layout_bottom).performClick();
        Activity manage = StartTour.follow(page);
        assertEquals(GroupManageActivity.class, manage.getClass());
        View root = manage.getWindow().getDecorView();
        // a blank name changes nothing
        rename(manage, "Violin Three", "  ");
        assertEquals("Violin Three", storedTitle(group.id));
        rename(manage, "Violin Three", "Violin Four");
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Violin Four"));

        assertTrue(StartTour.visibleTexts(root).contains("Violin Four"));
        assertEquals("Violin Four", storedTitle(group.id));
    }

    private static void rename(Activity manage, String shown, String title) throws Exception {
        manage.findViewById(R.id.group_member_header_edit).performClick();
        StartTour.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.dialog_edit_class);
        assertEquals(shown, name.getText().toString());
        name.setText(title);
        StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();
    }

    private static String storedTitle(String groupId) throws Exception {
        GroupsResponse[] stored = {null};
        ServiceApi.groupService.getGroupInfo(groupId, (r, e) -> stored[0] = r);
        StartTour.await(() -> stored[0] != null);
        return stored[0].groups.get(0).title;
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aStudentOfClassOneGetsItsChatTabAndNoManageLabel() throws Exception {
        Activity page = openLandscapeClass(StartTour.enterMain("landscape", "13800000003", "13800000003"), "Class One");
        List<String> texts = StartTour.visibleTexts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("button_j_liu"));
        assertTrue(texts.toString(), texts.contains("button_bjcy"));
        assertFalse(texts.toString(), texts.contains("button_bjgl"));
    }

    @Test
    public void thePortraitClassPageMenuOpensTheMembersOfClassOne() throws Exception {
        Activity page = openPortraitClass(StartTour.enterMain("portrait", "13800000002", "13800000002"), "Class One");
        Activity members = portraitMenu(page, "button_bjcy");
        assertEquals(GroupManageActivityPort.class, members.getClass());
        View root = members.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Student One"));
        // the class's three members, the first rows of its list
        assertTrue(StartTour.visibleTexts(root).containsAll(List.of("Class One", "description_class_usercount3/30", "Teacher Li", "Student One")));
    }

    /** In portrait: the members screen's add sheet, open while the screen turns, comes back with its rows. */
    @Test
    public void theMembersAddSheetComesBackAfterTheScreenTurns() throws Exception {
        Activity page = openPortraitClass(StartTour.enterMain("portrait", "13800000001", "13800000001"), "Class One");
        Activity members = portraitMenu(page, "button_g_li");
        AppContext.UserRole.profile.official = true;
        members.findViewById(R.id.btn_add).performClick();
        StartTour.settle();
        members.recreate();
        StartTour.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(StartTour.visibleTexts(sheet.getWindow().getDecorView()).contains("button_fsxzyqm"));
    }

    /** The portrait picker of a class's users, opened by its start, lists the members of Class One. */
    @Test
    public void theOldUserPickerListsTheMembersOfClassOne() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        SelectUserInGroupOldActivity.start((BaseActivity) main, myClass("Class One").id, null,
                new SelectUserParameterQP(SelectUserParameterQP.eSelectorType.eAssignTaskDelegate), (code, data) -> { });
        Activity picker = StartTour.follow(main);
        assertEquals(SelectUserInGroupOldActivity.class, picker.getClass());
        View root = picker.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Student One"));

        assertTrue(StartTour.visibleTexts(root).contains("Student One"));
    }
}
