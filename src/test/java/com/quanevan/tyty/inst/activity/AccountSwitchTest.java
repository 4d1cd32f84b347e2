package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Switching from the settings or the main page: to an account saved on this device, to another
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

    /**
     * After Teacher Li logged out, a trial account with no mobile logs in (its password row changes the password, no
     * SMS to Teacher Li's phone), changes its password, switches to Teacher Li and back with the new password; each
     * switch gives the session the app's institution code.
     */
    @Test
    public void aSavedAccountIsSwitchedToWithItsPassword() throws Exception {
        String phone = "13900000293";
        PasswordTest.trialAccount(phone, false);
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        Activity login = logOut(main);
        ((EditText) login.findViewById(R.id.input_username_edittext)).setText(phone);
        ((EditText) login.findViewById(R.id.input_password_edittext)).setText(phone);
        login.findViewById(R.id.login_btn).performClick();
        StartTour.await(login::isFinishing);
        main = StartTour.follow(login);
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity center = StartTour.follow(main);
        assertTrue(PasswordTest.tapRow(center.getWindow().getDecorView(), "description_m_ma"));
        Activity change = StartTour.follow(center);
        assertEquals(UserChangePwdActivity.class, change.getClass());
        ShadowToast.reset();
        PasswordTest.fillPasswords(change, "notmine1", "second293");
        change.findViewById(R.id.user_change_pwd_confirm).performClick();
        StartTour.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("description_czmm: wrong password", ShadowToast.getTextOfLatestToast());
        PasswordTest.fillPasswords(change, phone, "second293");
        change.findViewById(R.id.user_change_pwd_confirm).performClick();
        StartTour.await(change::isFinishing);
        assertTrue(PasswordTest.backendAccepts(phone + "_sample", "second293"));

        Activity accounts = switchPage(main);
        RecyclerView saved = accounts.findViewById(R.id.user_list_view);
        assertEquals(3, saved.getAdapter().getItemCount());
        assertTrue(StartTour.tapItem(accounts.findViewById(R.id.user_list_view), phone));
        StartTour.settle();
        assertFalse(accounts.isFinishing());
        assertTrue(StartTour.tapItem(accounts.findViewById(R.id.user_list_view), "13800000002"));
        StartTour.await(accounts::isFinishing);
        main = StartTour.follow(accounts);
        assertEquals(MAIN, main.getClass().getName());
        assertEquals("102", AppContext.UserRole.profile.userId);
        assertEquals("100001", GlobalConfig.session.user.institutionCode);

        accounts = switchPage(main);
        assertTrue(StartTour.tapItem(accounts.findViewById(R.id.user_list_view), phone));
        StartTour.await(accounts::isFinishing);
        assertEquals(MAIN, StartTour.follow(accounts).getClass().getName());
        assertEquals(phone + "_sample", AppContext.UserRole.profile.username);
        assertNull(AppContext.UserRole.profile.mobile);
    }

    /**
     * Leaving the switch page without switching (a tap on the current account does nothing) keeps the session: the
     * backend still takes the user's calls, a password change from my info.
     */
    @Test
    public void leavingTheAccountSwitchKeepsTheSession() throws Exception {
        String phone = "13900000291";
        PasswordTest.trialAccount(phone, false);
        Activity main = StartTour.enterMain("landscape", phone, phone);
        Activity center = systemTab(main);
        assertTrue(PasswordTest.tapRow(StartTour.shownList(center.getWindow().getDecorView()), "description_change_app_account"));
        Activity accounts = StartTour.follow(center);
        assertTrue(StartTour.tapItem(accounts.findViewById(R.id.user_list_view), phone));
        StartTour.settle();
        assertFalse(accounts.isFinishing());
        accounts.finish(); // back: the system finishes the page
        center.finish();
        StartTour.settle();

        main.findViewById(R.id.hdivUserHead).performClick();
        center = StartTour.follow(main);
        assertTrue(PasswordTest.tapRow(center.getWindow().getDecorView(), "description_m_ma"));
        Activity change = StartTour.follow(center);
        ((EditText) change.findViewById(R.id.user_change_pwd_oldpwd)).setText(phone);
        ((EditText) change.findViewById(R.id.user_change_pwd_newpwd)).setText("second291");
        ((EditText) change.findViewById(R.id.user_confirm_newpwd)).setText("second291");
        change.findViewById(R.id.user_change_pwd_confirm).performClick();
        StartTour.await(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertTrue(PasswordTest.backendAccepts(phone + "_sample", "second291"));
        assertTrue(AppContext.UserRole.isLoggedIn());
    }

    /** The account in use, deleted on the switch page (edit, its row, OK), ends the session on the login screen. */
    @Test
    public void deletingTheAccountInUseEndsOnTheLoginScreen() throws Exception {
        String phone = "13900000294";
        PasswordTest.trialAccount(phone, false);
        Activity main = StartTour.enterMain("landscape", phone, phone);
        Activity accounts = switchPage(main);
        assertTrue(StartTour.clickText(accounts.getWindow().getDecorView(), "button_b_ji_bian"));
        StartTour.settle();
        assertTrue(StartTour.tapItem(accounts.findViewById(R.id.user_list_view), phone));
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        assertEquals(StartTour.LOGIN, StartTour.follow(accounts).getClass().getName());
    }

    /** The same in portrait, from the mine tab's settings: after the switch page is left, a rename is kept by the backend. */
    @Test
    public void leavingThePortraitAccountSwitchKeepsTheSession() throws Exception {
        String phone = "13900000292";
        PasswordTest.trialAccount(phone, false);
        Activity main = StartTour.enterMain("portrait", phone, phone);
        Activity settings = StartTour.tapMine(main, "title_xtsz");
        assertTrue(StartTour.tapItem(StartTour.find(settings.getWindow().getDecorView(), RecyclerView.class), "description_change_app_account"));
        Activity accounts = StartTour.follow(settings);
        assertTrue(accounts instanceof SelectAccountActivity);
        accounts.finish(); // back: the system finishes the page
        settings.finish();
        StartTour.settle();

        main.findViewById(R.id.hdivUserHead).performClick();
        Activity center = StartTour.follow(main);
        center.onWindowFocusChanged(true);
        StartTour.settle();
        assertTrue(PasswordTest.tapRow(center.getWindow().getDecorView(), "description_x_ming"));
        Dialog input = ShadowDialog.getLatestDialog();
        StartTour.find(input.getWindow().getDecorView(), EditText.class).setText("Second Name");
        assertTrue(StartTour.clickText(input.getWindow().getDecorView(), "OK"));
        StartTour.await(() -> "Second Name".equals(backendUser(phone + "_sample").get("nickname").getAsString()));
        assertEquals("Second Name", AppContext.UserRole.profile.nickname);
    }

    @Test
    public void theSuperAdminSwitchesToTheTeacherRoleAndBack() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        main = switchRole(main, R.id.select_teacher_btn);
        assertEquals(MAIN, main.getClass().getName());
        assertEquals(eGroupRole.groupTeacher, AppContext.UserRole.profile.role);

        main = switchRole(main, R.id.select_header_master_btn);
        assertEquals(MAIN, main.getClass().getName());
        assertEquals(eGroupRole.groupAdmin, AppContext.UserRole.profile.role);
        assertEquals("101", AppContext.UserRole.profile.userId);
    }

    /** A principal of two institutions picks a subject at login, then switches from the main page's subject switch. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void aSubjectIsPickedAtLoginAndSwitchedFromTheMainPage() throws Exception {
        Activity subjects = StartTour.enterMain("landscape", "13800000005", "13800000005");
        Activity main = pick(subjects, R.id.subject_select_view, "Stand-in Institution");
        assertEquals(MAIN, main.getClass().getName());
        assertEquals("1", AppContext.UserRole.profile.instId);

        main.findViewById(R.id.cftvSubject).performClick();
        main = pick(StartTour.follow(main), R.id.subject_select_view, "Stand-in Dance School");
        assertEquals(MAIN, main.getClass().getName());
        assertEquals("2", AppContext.UserRole.profile.instId);
        assertEquals("Stand-in Dance School", AppContext.UserRole.profile.getSubjectName());
        assertEquals("2", backendUser("13800000005_sample").get("instId").getAsString());
    }

    /** The principal's mine tab (portrait) switches campus; the main page opens in the campus picked. */
    @Test
    public void thePrincipalSwitchesCampusFromTheMineTab() throws Exception {
        Activity subjects = StartTour.enterMain("portrait", "13800000005", "13800000005");
        Activity main = pick(subjects, R.id.subject_select_view, "Stand-in Institution");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "title_mine"));
        StartTour.settle();
        main.findViewById(R.id.cftvSubject).performClick();
        Activity campuses = StartTour.follow(main);
        assertTrue(StartTour.tapItem(campuses.findViewById(R.id.rv_campus), "Stand-in Dance School"));
        StartTour.settle();
        main = pick(campuses, R.id.rv_subject, "Stand-in Dance School");

        assertEquals("com.quanevan.tyty.qpinst.activity.main.MainPortActivityQP", main.getClass().getName());
        assertEquals("2", AppContext.UserRole.profile.instId);
        assertEquals("2", backendUser("13800000005_sample").get("instId").getAsString());
    }

    /** Taps the list's item that shows the name and opens the screen that follows (the main page). */
    private static Activity pick(Activity screen, int list, String name) throws Exception {
        assertTrue(StartTour.tapItem(screen.findViewById(list), name));
        StartTour.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return StartTour.follow(screen);
    }

    private static JsonObject backendUser(String name) {
        JsonObject args = new JsonObject();
        args.addProperty("userName", name);
        return StartTour.backend().call("userService", "getUserInfo", args, null).getAsJsonObject("user");
    }

    /** The role row of the system tab; the role's card, then the switch button. */
    private static Activity switchRole(Activity main, int card) throws Exception {
        Activity center = systemTab(main);
        assertTrue(PasswordTest.tapRow(StartTour.shownList(center.getWindow().getDecorView()), "description_switch_role"));
        Activity roles = StartTour.follow(center);
        roles.findViewById(card).performClick();
        roles.findViewById(R.id.super_manager_sure_switch_role).performClick();
        StartTour.await(roles::isFinishing);
        return StartTour.follow(roles);
    }

    /** My info's system tab, its switch account row. */
    private static Activity switchPage(Activity main) throws Exception {
        Activity center = systemTab(main);
        assertTrue(PasswordTest.tapRow(StartTour.shownList(center.getWindow().getDecorView()), "description_change_app_account"));
        return StartTour.follow(center);
    }

    /** The avatar opens my info; its system tab. */
    private static Activity systemTab(Activity main) throws Exception {
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity center = StartTour.follow(main);
        assertTrue(StartTour.tap(center.getWindow().getDecorView(), "title_xtsz"));
        StartTour.settle();
        return center;
    }

    /** Logging out: my info's logout button, confirmed; the session ends on the login screen. */
    private static Activity logOut(Activity main) throws Exception {
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity center = StartTour.follow(main);
        assertTrue(StartTour.clickText(center.getWindow().getDecorView(), "button_t_chu"));
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        Activity login = StartTour.follow(center);
        assertEquals(StartTour.LOGIN, login.getClass().getName());
        assertFalse(AppContext.UserRole.isLoggedIn());
        return login;
    }
}
