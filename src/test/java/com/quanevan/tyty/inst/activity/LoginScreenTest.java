package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 and 8: on the login screen the program starts into, a person logs in (account and password, or after
 * registering with an SMS code) and the post-login chain opens the variant's main page. This is the trial build: the
 * login screen takes the trial's phone accounts (the phone as password, the account "phone_sample").
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private static final String LOGIN = "com.quanevan.tyty.inst.activity.UserLoginRegistActivity";
    private static final String LOGIN_PORT = "com.quanevan.tyty.qpinst.activity.UserLoginRegistPortActivity";
    private static final String MAIN = "com.quanevan.tyty.inst.activity.main.MainActivity";
    private static final String MAIN_PORT = "com.quanevan.tyty.qpinst.activity.main.MainPortActivityQP";

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    public void teacherLogsInToTheLandscapeMainPage() throws Exception {
        UserLoginRegistActivity login = startAt("landscape", LOGIN);
        logIn(login, "13800000002", "13800000002");

        Activity main = StartTour.follow(login);
        assertEquals(MAIN, main.getClass().getName());
        assertTrue(login.isFinishing());
        assertEquals("102", AppContext.UserRole.profile.userId);
    }

    @Test
    public void teacherLogsInToThePortraitMainPage() throws Exception {
        UserLoginRegistActivity login = startAt("portrait", LOGIN_PORT);
        logIn(login, "13800000002", "13800000002");

        Activity main = StartTour.follow(login);
        assertEquals(MAIN_PORT, main.getClass().getName());
        assertTrue(login.isFinishing());
        assertEquals("102", AppContext.UserRole.profile.userId);
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreen() throws Exception {
        UserLoginRegistActivity login = startAt("landscape", LOGIN);
        logIn(login, "13800000002", "wrong-pass");
        assertEquals("message_tst_incorrect_password", ShadowToast.getTextOfLatestToast());
        logIn(login, "teacher", "teacher123");
        assertEquals("message_tst_please_input_valid_phone_number", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000099", "13800000099");

        assertEquals("description_user_wzc", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void phoneRegisteredWithItsSmsCodeLogsIn() throws Exception {
        String phone = "13900000801";
        UserLoginRegistActivity login = startAt("landscape", LOGIN);
        login.findViewById(R.id.forwad_regist_btn).performClick();
        StartTour.settle();
        ((EditText) login.findViewById(R.id.regist_phone_nummber)).setText(phone);
        login.findViewById(R.id.get_verification_code_btn).performClick();
        StartTour.await(() -> StartTour.backend().lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.verification_code)).setText(StartTour.backend().lastSmsCode(phone));
        ((EditText) login.findViewById(R.id.regist_pwd)).setText("secret123");
        ((EditText) login.findViewById(R.id.regist_rep_pwd)).setText("secret123");
        login.findViewById(R.id.regist_btn).performClick();
        StartTour.await(login::isFinishing);

        assertEquals(MAIN, StartTour.follow(login).getClass().getName());
        assertEquals(phone, AppContext.UserRole.profile.username);
        StartTour.login(phone, "secret123");
        assertEquals(phone, AppContext.UserRole.profile.mobile);
    }

    @Test
    public void registeringWithAWrongSmsCodeIsRefused() throws Exception {
        String phone = "13900000802";
        UserLoginRegistActivity login = startAt("landscape", LOGIN);
        login.findViewById(R.id.forwad_regist_btn).performClick();
        ((EditText) login.findViewById(R.id.regist_phone_nummber)).setText(phone);
        login.findViewById(R.id.get_verification_code_btn).performClick();
        StartTour.await(() -> StartTour.backend().lastSmsCode(phone) != null);
        String wrong = StartTour.backend().lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.verification_code)).setText(wrong);
        ((EditText) login.findViewById(R.id.regist_pwd)).setText("secret123");
        ((EditText) login.findViewById(R.id.regist_rep_pwd)).setText("secret123");
        ShadowToast.reset();
        login.findViewById(R.id.regist_btn).performClick();
        StartTour.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("message_tst_register: wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Runs the start chain of a variant to its login screen. */
    private static UserLoginRegistActivity startAt(String variant, String login) throws Exception {
        System.setProperty(StartTour.VARIANT_PROPERTY, variant);
        Activity screen = new StartTour().run(login);
        assertEquals(login, screen.getClass().getName());
        return (UserLoginRegistActivity) screen;
    }

    private static void logIn(UserLoginRegistActivity login, String name, String password) throws Exception {
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.input_username_edittext)).setText(name);
        ((EditText) login.findViewById(R.id.input_password_edittext)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        StartTour.await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
    }

}
