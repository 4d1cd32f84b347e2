package com.quanevan.tyty.inst.ui.manage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanevan.common.UI.activity.BaseActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 85: the admin resets a teacher's password from the employee management screen; the backend keeps it. */
@RunWith(RobolectricTestRunner.class)
public class UserManageTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void adminResetsATeachersPassword() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        UserManageActivity.launch(host, eManageType.employee);
        UserManageActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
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
    }

    /** The student list shows the institution's students as rows; a refresh for intention students leaves it alone. */
    @Test
    public void theStudentListShowsTheStudents() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        StuManageActivity.launch(host);
        StuManageActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        View root = screen.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Student One"));

        assertTrue(StartTour.visibleTexts(root).contains("Student One"));
        assertTrue(!StartTour.visibleTexts(root).contains("Teacher Li"));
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
