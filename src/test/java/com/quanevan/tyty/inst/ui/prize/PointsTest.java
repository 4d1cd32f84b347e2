package com.quanevan.tyty.inst.ui.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.prize.dialog.GivePointDialog2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 78: points given to one student from the member list or the student's page. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    private static GivePointDialog2 openDialog(String user, String password, int[] heard) throws Exception {
        StartTour.login(user, password);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GivePointDialog2 dialog = new GivePointDialog2(host, "103");
        dialog.setOwnerActivity(host);
        dialog.setGivePointListener(total -> heard[0]++);
        dialog.show();
        return dialog;
    }

    @Test
    public void aTeacherGivesTheDefaultTenPoints() throws Exception {
        int[] heard = {0};
        GivePointDialog2 dialog = openDialog("13800000002_sample", "13800000002", heard);
        assertEquals("10", ((EditText) dialog.findViewById(R.id.give_point_custom_point_et)).getText().toString());
        ((EditText) dialog.findViewById(R.id.give_point_comments)).setText("Well read");
        StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(() -> !dialog.isShowing());

        assertFalse(dialog.isShowing());
        assertEquals(1, heard[0]);
    }

    @Test
    public void anAdminConfirmsMoreThanFifteenPoints() throws Exception {
        int[] heard = {0};
        GivePointDialog2 dialog = openDialog("13800000001_sample", "13800000001", heard);
        ((EditText) dialog.findViewById(R.id.give_point_custom_point_et)).setText("20");
        StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, confirm);
        assertTrue(StartTour.visibleTexts(confirm.getWindow().getDecorView()).toString(),
                StartTour.visibleTexts(confirm.getWindow().getDecorView()).contains("message_dig_already_beyond_normal_range_confirm_send_integration"));
        assertEquals(0, heard[0]);
        StartTour.clickText(confirm.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(() -> !dialog.isShowing());
        assertEquals(1, heard[0]);
    }

    /** Portrait: what a teacher gave shows, as the points left, on the admin's score page and in the backend. */
    @Test
    public void givenPointsAreTheScorePagesPointsLeft() throws Exception {
        System.setProperty(StartTour.VARIANT_PROPERTY, "portrait");
        try {
            GivePointDialog2 dialog = openDialog("13800000002_sample", "13800000002", new int[]{0});
            ((EditText) dialog.findViewById(R.id.give_point_custom_point_et)).setText("7");
            StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
            StartTour.await(() -> !dialog.isShowing());

            StartTour.login("13800000001_sample", "13800000001");
            android.app.Activity screen = PrizeAdminTest.openPrizeScreen();
            android.view.View root = screen.getWindow().getDecorView();
            PrizeAdminTest.tapText(root, "button_xyjf");
            StartTour.settle();
            int left = pointsLeft();
            assertTrue(left >= 7);
            assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("description_kdzjf_sub" + left));
        } finally {
            System.clearProperty(StartTour.VARIANT_PROPERTY);
        }
    }

    private static int pointsLeft() throws InterruptedException {
        com.quanevan.service.social.model.AchievesResponse[] answer = {null};
        com.quanevan.service.common.ServiceApi.socialService.getAchieves(0, 20, com.quanevan.service.social.model.eOrdersType.Inst,
                (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        return answer[0].availPoints;
    }
}
