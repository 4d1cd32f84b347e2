/*
 * Adds a student to a class through the admin's landscape screens and checks the result both on
 * screen and on the backend. The teacher account creates the class, then the role is cleared and
 * the admin opens it from the classes tile. On the manage screen the admin goes through the add
 * popup to the institution's students grid, taps Student One's cell and confirms. The grid screen
 * is then finished and its result is handed back to the manage screen, and the test waits for the
 * manage screen to list the student.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.group.ClassPageTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** From the main page's classes the admin adds one of the institution's students to a teacher's class. */
@RunWith(RobolectricTestRunner.class)
public class AddStudentsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theAdminAddsStudentOneToTheTeachersNewClass() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        SGroupInfo group = ClassPageTest.newClass("Cello Six");
        // The teacher's role is cleared so that the following enterMain comes in as the admin.
        AppContext.UserRole.clear();
        // the admin: the classes tile, the class, its manage button, its add button and its "from the institution's students"
        Activity page = ClassPageTest.openLandscapeClass(StartTour.enterMain("landscape", "13800000001", "13800000001"), "Cello Six");
        page.findViewById(R.id.class_manage_layout_bottom).performClick();
        Activity manage = StartTour.follow(page);
        assertTrue(StartTour.tap(manage.getWindow().getDecorView(), "button_t_jia"));
        StartTour.settle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is dismissed after its item is tapped, and only then is the screen it opened
        // followed.
        assertTrue(StartTour.tapItem(menu.getContentView(), "button_tgllxy"));
        menu.dismiss();
        Activity screen = StartTour.follow(manage);
        assertEquals(AddStudentsNewActivity.class, screen.getClass());
        View root = screen.getWindow().getDecorView();
        GridView grid = StartTour.find(root, GridView.class);
        // The cells load asynchronously, so the test waits until the grid has at least one item
        // before searching.
        StartTour.await(() -> grid.getAdapter().getCount() > 0);
        int at = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("103".equals(((SUser) grid.getAdapter().getItem(i)).userId)) at = i;
        }
        // at stays -1 when "103" is not among the cells, and the assertion stops the test there.
        assertTrue("Student One is offered", at >= 0);
        // Student One's cell is tapped (the cell's view is not needed by the grid's click handling)
        grid.performItemClick(null, at, at);
        StartTour.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.clickText(confirm.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        screen.finish();
        // Finishing the grid screen by hand must leave RESULT_OK for the manage screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Going back hands control to the manage screen, whose list is then awaited for Student
        // One.
        StartTour.back(screen, manage);

        StartTour.await(() -> StartTour.visibleTexts(manage.getWindow().getDecorView()).contains("Student One"));
        assertTrue(StartTour.visibleTexts(manage.getWindow().getDecorView()).contains("Student One"));
        UserListResponse[] members = {null};
        ServiceApi.socialService.getGroupUsers(group.id, "", 0, 50, (r, e) -> members[0] = r);
        StartTour.await(() -> members[0] != null);
        // The backend is queried directly, so the membership is confirmed apart from what the
        // screen shows.
        assertTrue(members[0].users.stream().anyMatch(u -> "103".equals(u.userId)));
    }
}
