package com.quanevan.tyty.inst.ui.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 74: a teacher opens a student's profile; the screen shows the student the backend knows, or says it can't. */
@RunWith(RobolectricTestRunner.class)
public class StudentRecordTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theTeacherSeesTheStudentsProfile() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ShowUserInfoActivity.startUserInfo(host, "103");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ShowUserInfoActivity.class.getName(), next.getComponent().getClassName());
        ShowUserInfoActivity info = StartTour.open(next);
        View root = info.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Student One"));

        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Student One"));
    }

    @Test
    public void anUnknownUserIsReportedAndNothingIsShown() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ShowUserInfoActivity.startUserInfo(host, "999");
        ShowUserInfoActivity info = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("message_tst_get_user_info: user not found", ShadowToast.getTextOfLatestToast());
        assertTrue(StartTour.visibleTexts(info.getWindow().getDecorView()).isEmpty());
    }
}
