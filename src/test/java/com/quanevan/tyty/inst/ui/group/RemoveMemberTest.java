/*
 * Removes a class member through the manage screens and checks the result on the backend. Each
 * test first logs in as the admin, creates a class, adds members straight through the service, and
 * clears the role before entering the main page through the UI. The landscape test picks one row
 * on the manage screen and deletes it through a confirm dialog. The portrait test picks, unpicks
 * and confirms in a picker, then confirms on the members screen, and checks that only the student
 * still picked is removed.
 */
package com.quanevan.tyty.inst.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** From the main page's classes the institution's admin removes a student from a class on its manage screen. */
@RunWith(RobolectricTestRunner.class)
public class RemoveMemberTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Only the first page of members (offset 0, up to 50) is searched for the id.
     */
    private static boolean isMember(String groupId, String userId) throws Exception {
        UserListResponse[] members = {null};
        ServiceApi.socialService.getGroupUsers(groupId, "", 0, 50, (r, e) -> members[0] = r);
        StartTour.await(() -> members[0] != null);
        return members[0].users.stream().anyMatch(u -> userId.equals(u.userId));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theAdminRemovesStudentTwoFromAClass() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        SGroupInfo group = ClassPageTest.newClass("Flute Seven");
        ServiceResponse[] added = {null};
        // The student is added through the service, not the UI, and membership is checked before
        // the screens are used.
        ServiceApi.socialService.addGroupMembers(new UserIdsArgu(group.id, new String[]{"104"}), (r, e) -> added[0] = r);
        StartTour.await(() -> added[0] != null);
        assertTrue(isMember(group.id, "104"));

        AppContext.UserRole.clear();
        Activity page = ClassPageTest.openLandscapeClass(StartTour.enterMain("landscape", "13800000001", "13800000001"), "Flute Seven");
        page.findViewById(R.id.class_manage_layout_bottom).performClick();
        Activity screen = StartTour.follow(page);
        assertEquals(GroupManageActivity.class, screen.getClass());
        View root = screen.getWindow().getDecorView();
        ListView list = StartTour.find(root, ListView.class);
        // The wait holds until the adapter has more than one row, so the added student's row has
        // loaded before it is searched for.
        StartTour.await(() -> list.getAdapter().getCount() > 1);
        // Removal here takes three taps in order: button_plcz, then the student's row, then
        // button_s_chu.
        assertTrue(StartTour.clickText(root, "button_plcz"));
        StartTour.settle();
        // If the id is not found, at stays -1; if it occurs more than once, the last row is kept.
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("104".equals(((SUser) list.getAdapter().getItem(i)).userId)) at = i;
        }
        // the student's row is tapped (the row's view is not needed by the list's click handling)
        list.performItemClick(null, at + list.getHeaderViewsCount(), at);
        StartTour.settle();
        assertTrue(StartTour.clickText(root, "button_s_chu"));
        StartTour.settle();
        Dialog choice = ShadowDialog.getLatestDialog();
        // The confirm dialog must show button_ycbj before its button_q_ding is tapped.
        assertTrue(StartTour.visibleTexts(choice.getWindow().getDecorView()).contains("button_ycbj"));
        assertTrue(StartTour.clickText(choice.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();

        // Student Two, id "104", must be gone both on the backend and from the shown list.
        assertFalse(isMember(group.id, "104"));
        assertFalse(StartTour.visibleTexts(root).contains("Student Two"));
    }

    /** In portrait the admin's batch delete removes the student still picked, not the one picked and unpicked. */
    @Test
    public void theBatchDeleteKeepsTheStudentUnpickedAgain() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        SGroupInfo group = ClassPageTest.newClass("Flute Eight");
        ServiceResponse[] added = {null};
        // Both students start in the class, so the check at the end can tell which one was
        // removed.
        ServiceApi.socialService.addGroupMembers(new UserIdsArgu(group.id, new String[]{"103", "104"}), (r, e) -> added[0] = r);
        StartTour.await(() -> added[0] != null);
        AppContext.UserRole.clear();
        Activity page = ClassPageTest.openPortraitClass(StartTour.enterMain("portrait", "13800000001", "13800000001"), "Flute Eight");
        Activity members = ClassPageTest.portraitMenu(page, "button_g_li");
        // The profile is marked official before the more menu and its batch delete are used.
        AppContext.UserRole.profile.official = true;
        assertTrue(StartTour.tap(members.getWindow().getDecorView(), "button_more"));
        StartTour.settle();
        assertTrue(StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_plsc"));
        Activity picker = StartTour.follow(members);
        View root = picker.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Student Two"));
        // Student One is picked once and Student Two is tapped twice, picked then unpicked, which
        // leaves only Student One picked.
        for (String name : new String[]{"Student One", "Student Two", "Student Two"}) {
            assertTrue(StartTour.tapItem(root, name));
            StartTour.settle();
        }
        // The confirm label expected after those taps carries the count of one picked row.
        assertTrue(StartTour.tap(root, "确定·1"));
        // Going back to the members screen brings up its confirm dialog, which is accepted next.
        StartTour.back(picker, members);
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();

        // Only the student still picked, "103", is removed; "104" stays.
        assertFalse(isMember(group.id, "103"));
        assertTrue(isMember(group.id, "104"));
    }
}
