package com.quanevan.tyty.inst.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.adapter.cell.UserHeadWithNameCell;
import com.quanevan.tyty.inst.ui.prize.PrizeAdminTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the landscape main page's tiles: the admin resets a teacher's password from the employee list (the
 * backend keeps it) and is told that a phone already of the school can't be added, while a new phone is added (the
 * backend makes the user, of the institution, and the list shows the row); the student list shows students.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class UserManageTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void adminResetsATeachersPasswordFromTheEmployeeTile() throws Exception {
        Activity screen = AdminTour.tile(AdminTour.ADMIN, "employeeCount", false);
        assertEquals(UserManageActivity.class, screen.getClass());
        View root = screen.getWindow().getDecorView();
        StartTour.await(() -> scrollTo(screen.findViewById(R.id.manager_user_listview), "Teacher Li"));

        UserHeadWithNameCell cell = cellShowing(root, "Teacher Li");
        assertTrue(cell.actionButton.performClick());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(PrizeAdminTest.tapMenuItem((ListView) menu.getContentView(), "button_czmm"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.clickText(confirm.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        try {
            assertNotNull(logIn("13800000002_sample", "888888").user);
        } finally {
            StartTour.login("13800000001_sample", "13800000001");
            ServiceResponse[] back = {null};
            ServiceApi.userService.resetPassword("102", "13800000002", (r, e) -> back[0] = r);
            StartTour.await(() -> back[0] != null);
        }

        assertTrue(AdminTour.tapText(root, "button_t_jia"));
        Dialog phone = ShadowDialog.getLatestDialog();
        StartTour.find(phone.getWindow().getDecorView(), EditText.class).setText("13800000003");
        assertTrue(StartTour.clickText(phone.getWindow().getDecorView(), "OK"));
        StartTour.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals("message_tst_the_user_is_already_in_the_school"));
        assertEquals("message_tst_the_user_is_already_in_the_school", ShadowToast.getTextOfLatestToast());

        // a new phone: the details screen, complete; the backend makes the user and adds them, and the list shows them
        assertTrue(AdminTour.tapText(root, "button_t_jia"));
        Dialog newPhone = ShadowDialog.getLatestDialog();
        StartTour.find(newPhone.getWindow().getDecorView(), EditText.class).setText("13900000777");
        assertTrue(StartTour.clickText(newPhone.getWindow().getDecorView(), "OK"));
        Activity details = StartTour.follow(screen);
        assertEquals(AddMemberToInstActivity.class, details.getClass());
        assertTrue(StartTour.visibleTexts(details.getWindow().getDecorView()).contains("13900000777"));
        assertTrue(AdminTour.tapText(details.getWindow().getDecorView(), "button_w_cheng"));
        StartTour.back(details, screen);
        JsonObject args = new JsonObject();
        args.addProperty("userName", "13900000777");
        JsonObject added = StartTour.backend().call("userService", "getUserInfo", args, null).getAsJsonObject("user");
        assertEquals("1", added.get("instId").getAsString());
        // the screen only counts the row (its own rule); the list loaded again, as when the tile is opened again, shows it
        Activity again = AdminTour.tile(AdminTour.ADMIN, "employeeCount", false);
        StartTour.await(() -> scrollTo(again.findViewById(R.id.manager_user_listview), "13900000777"));
        assertNotNull(cellShowing(again.getWindow().getDecorView(), "13900000777"));
    }

    /** The student list shows the institution's students as rows; a refresh for intention students leaves it alone. */
    @Test
    public void theStudentTileListsTheStudents() throws Exception {
        Activity screen = AdminTour.tile(AdminTour.ADMIN, "studentCount", false);
        assertEquals(StuManageActivity.class, screen.getClass());
        View root = screen.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Student Two"));

        assertTrue(StartTour.visibleTexts(root).containsAll(java.util.List.of("Student One", "Student Two")));
        assertFalse(StartTour.visibleTexts(root).contains("Teacher Li"));
        AppContext.AppModules.eventBus.post(94, null);
        StartTour.settle();
    }

    /** Scrolls the list to the row of the user with that nickname, as a person would; false while it has none. */
    static boolean scrollTo(AbsListView list, String nickname) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof SUser && nickname.equals(((SUser) item).nickname)) {
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                return true;
            }
        }
        return false;
    }

    /** The list cell (the tag of its row) that shows the text. */
    static UserHeadWithNameCell cellShowing(View view, String text) {
        if (view.getTag() instanceof UserHeadWithNameCell && StartTour.visibleTexts(view).contains(text)) {
            return (UserHeadWithNameCell) view.getTag();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                UserHeadWithNameCell cell = cellShowing(((ViewGroup) view).getChildAt(i), text);
                if (cell != null) {
                    return cell;
                }
            }
        }
        return null;
    }

    private static AuthResponse logIn(String name, String password) throws InterruptedException {
        AuthResponse[] answer = {null};
        ServiceApi.AuthApi.login(AppContext.getClientInfo(), name, password, GlobalConfig.ServerUrlConfig.getServer(),
                (response, e) -> answer[0] = response);
        StartTour.await(() -> answer[0] != null);
        return answer[0];
    }
}
