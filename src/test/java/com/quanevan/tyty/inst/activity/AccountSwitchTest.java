package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 16 to 19, switching from the settings or the main page: to an account saved on this device, to another
 * role of the super admin, to another subject, to another campus; each ends on the main page as the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {

    private static final String MAIN = "com.quanevan.tyty.inst.activity.main.MainActivity";

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    public void aSavedAccountIsSwitchedToWithItsPassword() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        Activity login = logOut(main);
        ((EditText) login.findViewById(R.id.input_username_edittext)).setText("13800000003");
        ((EditText) login.findViewById(R.id.input_password_edittext)).setText("13800000003");
        login.findViewById(R.id.login_btn).performClick();
        StartTour.await(login::isFinishing);
        Activity center = systemTab(StartTour.follow(login));

        assertTrue(PasswordTest.tapRow(StartTour.shownList(center.getWindow().getDecorView()), "description_change_app_account"));
        Activity accounts = StartTour.follow(center);
        RecyclerView saved = accounts.findViewById(R.id.user_list_view);
        assertEquals(3, saved.getAdapter().getItemCount());
        assertTrue(StartTour.tapItem(accounts.findViewById(R.id.user_list_view), "13800000003"));
        StartTour.settle();
        assertFalse(accounts.isFinishing());
        assertTrue(StartTour.tapItem(accounts.findViewById(R.id.user_list_view), "13800000002"));
        StartTour.await(accounts::isFinishing);

        assertEquals(MAIN, StartTour.follow(accounts).getClass().getName());
        assertEquals("102", AppContext.UserRole.profile.userId);
    }

    /** The avatar opens my info; its system tab. */
    private static Activity systemTab(Activity main) throws Exception {
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity center = StartTour.follow(main);
        assertTrue(StartTour.tap(center.getWindow().getDecorView(), "title_xtsz"));
        StartTour.settle();
        return center;
    }

    private static Activity logOut(Activity main) throws Exception {
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity center = StartTour.follow(main);
        assertTrue(StartTour.clickText(center.getWindow().getDecorView(), "button_t_chu"));
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        return StartTour.follow(center);
    }
}
