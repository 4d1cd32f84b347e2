/*
 * Robolectric tests of giving and resetting points, checked through ServiceApi as well as on
 * screen. pointsLeft asks the backend for a user's achievement and returns total minus consumed
 * points. Tests read it before and after acting, and pointsLeftQuietly wraps it for await
 * conditions. The class tests first build their class through the service as the sample account
 * and clear the stored role. They then sign in through the UI, open the class's manage screen,
 * pick rows in batch mode and send from the points dialog. The last test checks TextLimiter on a
 * bare EditText.
 */
package com.quanevan.tyty.inst.ui.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.service.social.model.eRewardType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.group.ClassPageTest;
import com.quanevan.tyty.inst.ui.manage.AdminTour;
import com.quanevan.tyty.inst.ui.prize.dialog.PointFailureDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.TestData;

/** Points given to a student from the score page of the prize screen, to two at once from a class, and a student's points reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PointsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** The points the student has left, as the backend keeps them. */
    static int pointsLeft(String userId) throws InterruptedException {
        // Blocks through await until the callback answers; for example, 50 total and 20 consumed
        // give 30 left.
        GetAchievementResponse[] answer = {null};
        ServiceApi.socialService.getAchievement(userId, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        return answer[0].totalPoints - answer[0].consumedPoints;
    }

    /**
     * Portrait (mine tab, points mall, the students' points): the admin gives 20 points through the row's menu; more
     * than 15 asks again first. The student has them and the page shows the points left of all students.
     */
    @Test
    public void theAdminGivesAStudentPointsAndConfirmsMoreThanFifteen() throws Exception {
        // Baseline for user 103; the test adds exactly 20 to it.
        int before = pointsLeft("103");
        Activity screen = AdminTour.mine(AdminTour.ADMIN, "title_jfsc", true);
        View root = screen.getWindow().getDecorView();
        assertTrue(PrizeAdminTest.tapText(root, "button_xyjf"));
        StartTour.await(() -> PrizeAdminTest.shows(root, "Student One"));
        // Taps the ⋮ text inside Student One's row, which opens a popup menu; the latest popup's
        // content view is that menu's list.
        assertTrue(AdminTour.tapText(PrizeAdminTest.rowOf(root, "Student One"), "\u22ee"));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(PrizeAdminTest.tapMenuItem(menu, "description_z_song"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.give_point_custom_point_et)).setText("20");
        ((EditText) dialog.findViewById(R.id.give_point_comments)).setText("Well read");
        // Sends 20 with a comment; the answer is a second dialog rather than a send.
        StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();

        // The confirm must be a new dialog, and the points must be unchanged until it is answered.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, confirm);
        assertTrue(StartTour.visibleTexts(confirm.getWindow().getDecorView()).contains("message_dig_already_beyond_normal_range_confirm_send_integration"));
        assertEquals(before, pointsLeft("103"));
        StartTour.clickText(confirm.getWindow().getDecorView(), "button_q_ding");
        // The first dialog closing marks the send as handled.
        StartTour.await(() -> !dialog.isShowing());

        assertEquals(before + 20, pointsLeft("103"));
        // The page shows the points left of 103 and 104 together, after the description_kdzjf_sub
        // prefix; for example, 45 and 12 give description_kdzjf_sub57. The test awaits first,
        // since the total shows only after the page reloads.
        int all = pointsLeft("103") + pointsLeft("104");
        StartTour.await(() -> StartTour.visibleTexts(root).contains("description_kdzjf_sub" + all));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("description_kdzjf_sub" + all));
    }

    /**
     * Landscape (a class page, manage, batch): the admin gives points to both students at once; an emptied points
     * field asks for a number and sends nothing, then 12 reach each student.
     */
    @Test
    public void theAdminGivesPointsToTwoStudentsOfAClassAtOnce() throws Exception {
        // a class of Student Two and a student the institution made (the trial's sample student takes no batch action)
        JsonObject three = new JsonObject();
        three.addProperty("username", "student3");
        three.addProperty("nickname", "Student Three");
        three.addProperty("role", "groupMember");
        three.addProperty("instId", "1");
        TestData.add(StartTour.backend(), "users", three);
        // The userId is read back from the object after TestData.add, so the test relies on add
        // having set it.
        String threeId = three.get("userId").getAsString();
        // The class is made and filled through the service as the sample account, then the stored
        // role is cleared before the UI sign-in below.
        StartTour.login("13800000001_sample", "13800000001");
        SGroupInfo cello = ClassPageTest.newClass("Cello Two");
        ServiceResponse[] added = {null};
        ServiceApi.socialService.addGroupMembers(new UserIdsArgu(cello.id, new String[]{"104", threeId}), (r, e) -> added[0] = r);
        StartTour.await(() -> added[0] != null);
        AppContext.UserRole.clear();
        // Baselines for both class members; each must rise by exactly 12.
        int two = pointsLeft("104"), before = pointsLeft(threeId);

        Activity page = ClassPageTest.openLandscapeClass(StartTour.enterMain("landscape", "13800000001", "13800000001"), "Cello Two");
        page.findViewById(R.id.class_manage_layout_bottom).performClick();
        Activity screen = StartTour.follow(page);
        View root = screen.getWindow().getDecorView();
        ListView list = StartTour.find(root, ListView.class);
        // Waits until more than one row is loaded before switching to batch mode.
        StartTour.await(() -> list.getAdapter().getCount() > 1);
        assertTrue(StartTour.clickText(root, "button_plcz"));
        StartTour.settle();
        // Picks rows by the SUser behind each adapter position, with the click position shifted by
        // the list's header count. Rows of other users stay unpicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String id = ((SUser) list.getAdapter().getItem(i)).userId;
            if ("104".equals(id) || threeId.equals(id)) list.performItemClick(null, i + list.getHeaderViewsCount(), i);
        }
        StartTour.settle();
        assertTrue(StartTour.clickText(root, "button_jljf"));
        StartTour.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText points = dialog.findViewById(R.id.give_point_custom_point_et);
        // With the field emptied, the send is refused: a toast shows, the dialog stays open and
        // 104's points are unchanged.
        points.setText("");
        StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();
        assertEquals("message_tst_please_select_the_number_of_points", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(two, pointsLeft("104"));

        points.setText("12");
        StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
        // The condition calls pointsLeftQuietly because it may not throw InterruptedException; it
        // polls until 104 has 12 more.
        StartTour.await(() -> pointsLeftQuietly("104") == two + 12);
        assertEquals(two + 12, pointsLeft("104"));
        assertEquals(before + 12, pointsLeft(threeId));
    }

    /**
     * Landscape (a class page, manage, batch): the first of two students is deleted before the points go; the
     * failure is shown, not a success, and the other student has the points.
     */
    @Test
    public void aBatchWhoseFirstStudentFailsShowsTheFailure() throws Exception {
        // Two fresh users, so the points sent can be checked as an exact 6.
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            JsonObject student = new JsonObject();
            student.addProperty("username", "student" + (7 + i));
            student.addProperty("nickname", "Student " + (7 + i));
            student.addProperty("role", "groupMember");
            student.addProperty("instId", "1");
            TestData.add(StartTour.backend(), "users", student);
            ids[i] = student.get("userId").getAsString();
        }
        StartTour.login("13800000001_sample", "13800000001");
        SGroupInfo viola = ClassPageTest.newClass("Viola Two");
        ServiceResponse[] added = {null};
        ServiceApi.socialService.addGroupMembers(new UserIdsArgu(viola.id, ids), (r, e) -> added[0] = r);
        StartTour.await(() -> added[0] != null);
        AppContext.UserRole.clear();

        Activity page = ClassPageTest.openLandscapeClass(StartTour.enterMain("landscape", "13800000001", "13800000001"), "Viola Two");
        page.findViewById(R.id.class_manage_layout_bottom).performClick();
        View root = StartTour.follow(page).getWindow().getDecorView();
        ListView list = StartTour.find(root, ListView.class);
        StartTour.await(() -> list.getAdapter().getCount() > 1);
        assertTrue(StartTour.clickText(root, "button_plcz"));
        StartTour.settle();
        // picked keeps list order, so picked.get(0) is the first student the batch sends to.
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String id = ((SUser) list.getAdapter().getItem(i)).userId;
            if (ids[0].equals(id) || ids[1].equals(id)) {
                list.performItemClick(null, i + list.getHeaderViewsCount(), i);
                picked.add(id);
            }
        }
        StartTour.settle();
        assertTrue(StartTour.clickText(root, "button_jljf"));
        StartTour.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.give_point_custom_point_et)).setText("6");
        Object[] deleted = {null};
        // Deleted after the dialog opened and before sending, so the batch meets a missing student
        // first.
        ServiceApi.userService.deleteStudent(picked.get(0), (r, e) -> deleted[0] = r);
        StartTour.await(() -> deleted[0] != null);
        // Clears earlier toasts, so the check below sees only what follows the send.
        ShadowToast.reset();
        StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(() -> !dialog.isShowing());
        StartTour.settle();

        // The other student still gets 6, no success toast shows, and the latest dialog is a
        // PointFailureDialog.
        assertEquals(6, pointsLeft(picked.get(1)));
        assertNotEquals("message_tst_batch_send_integration_success", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PointFailureDialog);
    }

    /** Landscape (the prize tile): the admin resets a student's points from the row's action; none are left. */
    @Test
    public void theAdminResetsAStudentsPoints() throws Exception {
        // Gives user 104 five points as the teacher sample account, so the reset has points to
        // clear.
        StartTour.login(AdminTour.TEACHER + "_sample", AdminTour.TEACHER);
        Object[] given = {null};
        ServiceApi.socialService.giveReward(eRewardType.points, "104", 5, "", (r, e) -> given[0] = r);
        StartTour.await(() -> given[0] != null);
        assertTrue(pointsLeft("104") >= 5);

        Activity screen = AdminTour.tile(AdminTour.ADMIN, "prize", true);
        View root = screen.getWindow().getDecorView();
        assertTrue(PrizeAdminTest.tapText(root, "button_xyjf"));
        StartTour.await(() -> PrizeAdminTest.shows(root, "Student Two"));
        // The row's action opens a confirm with the reset inquiry text; confirming it must bring
        // 104 to 0.
        assertTrue(AdminTour.tapText(PrizeAdminTest.rowOf(root, "Student Two"), "button_c_zuo"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.visibleTexts(confirm.getWindow().getDecorView()).contains("message_reset_user_point_inquiry"));
        StartTour.clickText(confirm.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(() -> !confirm.isShowing());

        StartTour.await(() -> pointsLeftQuietly("104") == 0);
        assertEquals(0, pointsLeft("104"));
    }

    /** A number field kept within 10 to 99, as the points field is kept within 1 to 15, takes 12 typed digit by digit. */
    @Test
    public void aFieldWithAMinimumOfTenTakesTwelveTypedDigitByDigit() {
        // Uses a bare EditText with min 10 and max 99. The lone 1 typed first must be kept even
        // though it is below 10, or 12 could never be typed.
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        TextLimiter.of(field).setMin(10).setMax(99);
        field.append("1");
        field.append("2");
        assertEquals("12", field.getText().toString());
    }

    /**
     * For await conditions: -1 on interrupt never equals a count the tests wait for, so the wait
     * goes on.
     */
    private static int pointsLeftQuietly(String userId) {
        try {
            return pointsLeft(userId);
        } catch (InterruptedException e) {
            return -1;
        }
    }
}
