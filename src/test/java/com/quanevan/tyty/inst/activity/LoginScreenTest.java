/*
 * Drives the login screen end to end against the backend that StartTour starts once per class.
 * Each test begins with startAt, which sets the variant property and runs the start chain to the
 * named login class, then fills fields and clicks buttons as a user would. StartTour.await polls
 * until the screen finishes or a toast appears, and StartTour.follow opens the activity that was
 * started next. Outcomes are checked on three sides: the next screen's class, the latest toast's
 * text, and the profile in AppContext.UserRole or the backend's own records. The After method
 * clears the variant and both social sign-in properties, so no test inherits them.
 */
package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * On the login screen the program starts into, a person logs in (account and password,
 * WeChat or QQ, as a guest, after registering with an SMS code, or after signing a phone up for the trial) and the post-login chain
 * opens the variant's main page. This is the trial build: the login screen takes the trial's phone accounts (the
 * phone as password, the account "phone_sample"), and its register link is the trial sign-up, so the institution
 * register screen and its invitation-code link are opened as other builds' link opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * Compared against getClass().getName(): the landscape classes live in the inst package, the
     * portrait ones in qpinst.
     */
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
        // Only the social login test sets these, but aWechatAccountBoundToNobodyIsRefused runs
        // with them unset, so they are cleared after every test.
        System.clearProperty("tyty.signin.Wechat");
        System.clearProperty("tyty.signin.QZone");
    }

    @Test
    public void teacherLogsInToTheLandscapeMainPage() throws Exception {
        UserLoginRegistActivity login = startAt("landscape", LOGIN);
        logIn(login, "13800000002", "13800000002");

        // logIn has already waited for the screen to finish; follow opens the activity the login
        // screen started.
        Activity main = StartTour.follow(login);
        assertEquals(MAIN, main.getClass().getName());
        assertTrue(login.isFinishing());
        // Phone 13800000002 with itself as password logs in as user 102, in both variants.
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
        // Three failing cases, each with its own toast: the right phone with a wrong password, a
        // name that is not a phone number, and a well-formed phone with no account.
        logIn(login, "13800000002", "wrong-pass");
        assertEquals("message_tst_incorrect_password", ShadowToast.getTextOfLatestToast());
        logIn(login, "teacher", "teacher123");
        assertEquals("message_tst_please_input_valid_phone_number", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000099", "13800000099");

        assertEquals("description_user_wzc", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No activity was started on the application after any of the three attempts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The eye shows the typed password in a text field and hides it again. */
    @Test
    public void theEyeShowsThePasswordAsText() throws Exception {
        UserLoginRegistActivity login = startAt("landscape", LOGIN);
        EditText password = login.findViewById(R.id.input_password_edittext);
        View eye = login.findViewById(R.id.password_visible);
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; this sends
        // only an ACTION_UP at (0,0), and each such release toggles the field's input type.
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // TEXT with VISIBLE_PASSWORD shows the characters; the second touch restores TEXT with
        // PASSWORD, which masks them.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void phoneRegisteredWithItsSmsCodeLogsIn() throws Exception {
        String phone = "13900000801";
        UserLoginRegistActivity login = startAt("portrait", LOGIN_PORT);
        // The register button flips to the register form on the same screen; settle lets that
        // finish before its fields are filled.
        login.findViewById(R.id.forwad_regist_btn).performClick();
        StartTour.settle();
        ((EditText) login.findViewById(R.id.regist_phone_nummber)).setText(phone);
        login.findViewById(R.id.get_verification_code_btn).performClick();
        // The code arrives asynchronously, so the test polls the backend's record for this phone
        // instead of reading it right after the click.
        StartTour.await(() -> StartTour.backend().lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.verification_code)).setText(StartTour.backend().lastSmsCode(phone));
        ((EditText) login.findViewById(R.id.regist_pwd)).setText("secret123");
        ((EditText) login.findViewById(R.id.regist_rep_pwd)).setText("secret123");
        login.findViewById(R.id.regist_btn).performClick();
        // A successful registration finishes the login screen and starts the portrait main page
        // with the new user, whose username is the phone.
        StartTour.await(login::isFinishing);

        Activity main = StartTour.follow(login);
        assertEquals(MAIN_PORT, main.getClass().getName());
        assertFalse(main.isFinishing());
        assertEquals(phone, AppContext.UserRole.profile.username);
        // A second login with the phone and the chosen password; the profile it leaves must carry
        // the phone as its mobile.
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
        // Chooses a code that surely differs from the one sent: "111111" when the sent code is
        // "000000", and "000000" otherwise.
        String wrong = StartTour.backend().lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.verification_code)).setText(wrong);
        ((EditText) login.findViewById(R.id.regist_pwd)).setText("secret123");
        ((EditText) login.findViewById(R.id.regist_rep_pwd)).setText("secret123");
        // Reset so that the await below waits for the toast this click produces, not an earlier
        // one.
        ShadowToast.reset();
        login.findViewById(R.id.regist_btn).performClick();
        StartTour.await(() -> ShadowToast.getLatestToast() != null);

        // The toast puts the backend's message after a resource key and a colon; the screen stays
        // and nothing else was started.
        assertEquals("message_tst_register: wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void teacherLogsInWithAnSmsCode() throws Exception {
        UserLoginRegistActivity login = startAt("landscape", LOGIN);
        // The mobile-login link opens a separate phone screen, whose login button then sends the
        // code and opens the code screen.
        login.findViewById(R.id.tv_mobile_login).performClick();
        Activity phone = StartTour.open(shadowOf(login).getNextStartedActivity());
        ((EditText) phone.findViewById(R.id.input_username_edittext)).setText("13800000002");
        phone.findViewById(R.id.login_btn).performClick();
        StartTour.settle();
        UserInputVerificationActivity code = StartTour.open(shadowOf(phone).getNextStartedActivity());
        StartTour.await(() -> StartTour.backend().lastSmsCode("13800000002") != null);
        String sent = StartTour.backend().lastSmsCode("13800000002");

        ShadowToast.reset();
        ((EditText) code.findViewById(R.id.split_edit_text)).setText(sent.equals("000000") ? "111111" : "000000");
        StartTour.await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(code.isFinishing());
        ((EditText) code.findViewById(R.id.split_edit_text)).setText(sent);
        StartTour.await(code::isFinishing);
        assertEquals(MAIN, StartTour.follow(code).getClass().getName());
        assertEquals("102", AppContext.UserRole.profile.userId);
    }

    /**
     * WeChat and QQ sign in with the account of their app on this device (the stand-in's setting
     * tyty.signin.<platform>); the backend logs in the user bound to that account.
     */
    @Test
    public void wechatAndQqLogInTheUsersBoundToTheirAccounts() throws Exception {
        // Each row holds the sign-in property's platform suffix, the account that platform
        // reports, and the user id the backend must log in; buttons is indexed alongside tries.
        String[][] tries = {{"Wechat", "wx-student-one", "103"}, {"QZone", "qq-teacher-li", "102"}};
        int[] buttons = {R.id.wx_login_btn, R.id.qq_login_btn};
        for (int i = 0; i < tries.length; i++) {
            String[] t = tries[i];
            System.setProperty("tyty.signin." + t[0], t[1]);
            // Saving an empty token makes the second pass start logged out, although the first
            // pass left a session behind.
            GlobalConfig.session.user.token = ""; // nobody logged in
            GlobalConfig.session.user.save();
            UserLoginRegistActivity login = startAt("landscape", LOGIN);
            login.findViewById(buttons[i]).performClick();
            StartTour.await(login::isFinishing);

            assertEquals(MAIN, StartTour.follow(login).getClass().getName());
            assertEquals(t[2], AppContext.UserRole.profile.userId);
            // Also asks the backend, with the token the app now holds, whose profile it belongs
            // to, so the id is checked on the server and not only in the app.
            assertTrue(StartTour.backend().call("userService", "getMyProfile", new JsonObject(), AppContext.UserRole.profile.token).toString().contains("\"userId\":\"" + t[2] + "\""));
        }
    }

    /** An account that no user is bound to (the device's own WeChat account) is refused; the login screen stays. */
    @Test
    public void aWechatAccountBoundToNobodyIsRefused() throws Exception {
        UserLoginRegistActivity login = startAt("landscape", LOGIN);
        ShadowToast.reset();
        // The After method has cleared any WeChat property, so the click signs in with the default
        // account.
        login.findViewById(R.id.wx_login_btn).performClick();
        StartTour.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("description_d_lu: no account is bound to this Weixin account", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void guestLoginMakesAGuestAccountThatSeesOnlyItsProfile() throws Exception {
        UserLoginRegistActivity login = startAt("landscape", LOGIN);
        login.findViewById(R.id.quick_login).performClick();
        StartTour.await(login::isFinishing);
        Activity main = StartTour.follow(login);
        assertEquals(MAIN, main.getClass().getName());
        // The user-head view opens the user centre; its visible texts show which entries a guest
        // gets.
        main.findViewById(R.id.hdivUserHead).performClick();
        List<String> center = StartTour.visibleTexts(StartTour.follow(main).getWindow().getDecorView());

        assertTrue(center.contains("title_grxx"));
        assertFalse(center.contains("title_xtsz"));
        assertFalse(center.contains("button_t_chu"));
        JsonObject args = new JsonObject();
        args.addProperty("userName", AppContext.UserRole.profile.username);
        JsonObject stored = StartTour.backend().call("userService", "getUserInfo", args, null).getAsJsonObject("user");
        // getUserInfo is called without a token and looks the new account up by its username; the
        // backend must have stored it with registerType "Guest".
        assertEquals("Guest", stored.get("registerType").getAsString());
    }

    /** A guest login the backend can't be reached for leaves the login screen without its loading dialog. */
    @Test
    public void aFailedGuestLoginTakesItsLoadingDialogAway() throws Exception {
        UserLoginRegistActivity login = startAt("landscape", LOGIN);
        // Port 1 on the loopback address, where the login request fails to connect; the finally
        // block restores the backend's URL for later tests even if an assertion here fails.
        System.setProperty("tyty.server.url", "http://127.0.0.1:1/");
        android.app.Dialog loading;
        try {
            ShadowToast.reset();
            login.findViewById(R.id.quick_login).performClick();
            // The loading dialog must be showing right after the click and gone once the failure's
            // toast has appeared.
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            StartTour.await(() -> ShadowToast.getLatestToast() != null);
        } finally {
            System.setProperty("tyty.server.url", StartTour.backend().baseUrl());
        }

        assertFalse(login.isFinishing());
        assertFalse(loading.isShowing());
    }

    @Test
    public void aPhoneSignsUpForTheTrialAndLogsInAsItsSampleAccount() throws Exception {
        String phone = "13900000811";
        UserLoginRegistActivity login = startAt("landscape", LOGIN);
        // A phone that already has an account is refused with its own toast before a new phone
        // signs up.
        signUp(login, "13800000002");
        assertEquals("description_user_yzc", ShadowToast.getTextOfLatestToast());
        signUp(login, phone);
        // The dialog after sign-up has a button that fills the login form, leaving the phone
        // itself in the password field.
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_wzdl_le"));
        assertEquals(phone, ((EditText) login.findViewById(R.id.input_password_edittext)).getText().toString());
        login.findViewById(R.id.login_btn).performClick();
        StartTour.await(login::isFinishing);

        assertEquals(MAIN, StartTour.follow(login).getClass().getName());
        assertEquals(phone + "_sample", AppContext.UserRole.profile.username);
        // The sample account is named phone plus "_sample"; its nickname is a fixed prefix plus
        // substring(7), which for 13900000811 gives "0811".
        assertEquals("体验" + phone.substring(7), AppContext.UserRole.profile.nickname);
    }

    /**
     * The institution register screen. The trial build's register link signs a phone up for the trial instead, so this screen is
     * opened as the link of other builds opens it: the password given is the one the new account logs in with.
     */
    @Test
    public void registeringIntoTheInstitutionLogsInWithTheGivenPassword() throws Exception {
        String phone = "13900000821";
        // openFromLogin runs to the landscape login screen and starts this class from it directly.
        INSTUserRegistActivity register = openFromLogin(INSTUserRegistActivity.class);
        ((EditText) register.findViewById(R.id.user_regsit_name_et)).setText(phone);
        ((EditText) register.findViewById(R.id.user_regist_smscode_et)).setText(smsCode(register, R.id.user_regist_get_code_btn, phone));
        ((EditText) register.findViewById(R.id.user_regist_pwd_et)).setText("secret123");
        register.findViewById(R.id.user_regsit_done_btn).performClick();
        StartTour.await(register::isFinishing);

        assertEquals(MAIN, StartTour.follow(register).getClass().getName());
        assertEquals(phone, AppContext.UserRole.profile.username);
        // The new account belongs to institution "1".
        assertEquals("1", AppContext.UserRole.profile.instId);
    }

    /** From the institution register screen's link (hidden with it in the trial build): a class's code, then the form. */
    @Test
    public void registeringWithAClassCodeJoinsTheClassAndOpensTheMainPage() throws Exception {
        String phone = "13900000831";
        INSTUserRegistActivity register = openFromLogin(INSTUserRegistActivity.class);
        // The register screen's link opens the class-code screen.
        register.findViewById(R.id.regist_tv).performClick();
        RegistWithRedcodeActivity code = StartTour.open(shadowOf(register).getNextStartedActivity());
        ShadowToast.reset();
        ((EditText) code.findViewById(R.id.redcode_edit)).setText("999999");
        code.findViewById(R.id.redcode_button).performClick();
        StartTour.settle();
        // An unknown code is refused with a toast; after the valid code 520001 the form's fields
        // are filled on the same screen.
        assertEquals("description_hqsj: invalid class code", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.redcode_edit)).setText("520001");
        code.findViewById(R.id.redcode_button).performClick();
        StartTour.settle();
        ((EditText) code.findViewById(R.id.user_regist_enter_realName_edit)).setText("Xiao Ming");
        ((EditText) code.findViewById(R.id.user_regist_enter_phone_edit)).setText(phone);
        ((EditText) code.findViewById(R.id.user_regist_enter_code_edit)).setText(smsCode(code, R.id.get_verify_code_btn, phone));
        ((EditText) code.findViewById(R.id.user_regist_enter_password_edit)).setText("secret123");
        code.findViewById(R.id.confirm_btn).performClick();
        StartTour.await(code::isFinishing);

        assertEquals(MAIN, StartTour.follow(code).getClass().getName());
        assertEquals("Xiao Ming", AppContext.UserRole.profile.nickname);
        JsonObject page = new JsonObject();
        page.addProperty("start", 0);
        page.addProperty("count", 10);
        // Reads the first page of up to 10 groups with the new token; the joined class's name must
        // appear in it.
        String classes = StartTour.backend().call("groupService", "getMyGroups", page, AppContext.UserRole.profile.token).toString();
        assertTrue(classes.contains("Class One"));
    }

    /**
     * Reaches the landscape login screen, starts screen from it with an explicit intent, and opens
     * that intent as an activity of type T.
     */
    private static <T extends Activity> T openFromLogin(Class<T> screen) throws Exception {
        Activity login = startAt("landscape", LOGIN);
        login.startActivity(new android.content.Intent(login, screen));
        return StartTour.open(shadowOf(login).getNextStartedActivity());
    }

    /** Asks for an SMS code with the screen's button and answers the code the backend sent. */
    private static String smsCode(Activity screen, int button, String phone) throws Exception {
        ((EditText) screen.findViewById(button == R.id.get_verify_code_btn ? R.id.user_regist_enter_phone_edit : R.id.user_regsit_name_et)).setText(phone);
        // The field filled just above depends on the button: get_verify_code_btn pairs with the
        // class-code screen's phone field, and any other button pairs with the register screen's
        // name field, which takes the phone.
        screen.findViewById(button).performClick();
        StartTour.await(() -> StartTour.backend().lastSmsCode(phone) != null);
        return StartTour.backend().lastSmsCode(phone);
    }

    /** The register link of the trial build: the phone typed into its dialog. */
    private static void signUp(UserLoginRegistActivity login, String phone) throws Exception {
        ShadowToast.reset();
        login.findViewById(R.id.regist_tv).performClick();
        // The sign-up dialog is the latest dialog shown; the phone goes into the EditText that
        // StartTour.find returns from its window.
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StartTour.find(input, EditText.class).setText(phone);
        assertTrue(StartTour.clickText(input, "button_regist"));
        StartTour.settle();
    }

    /** Runs the start chain of a variant to its login screen. */
    private static UserLoginRegistActivity startAt(String variant, String login) throws Exception {
        System.setProperty(StartTour.VARIANT_PROPERTY, variant);
        Activity screen = new StartTour().run(login);
        // Fails at once if the start chain stopped on another screen, before the cast below could
        // fail less clearly.
        assertEquals(login, screen.getClass().getName());
        return (UserLoginRegistActivity) screen;
    }

    private static void logIn(UserLoginRegistActivity login, String name, String password) throws Exception {
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.input_username_edittext)).setText(name);
        ((EditText) login.findViewById(R.id.input_password_edittext)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // Stops waiting on either outcome, a finished screen or a toast; the toast was reset first
        // so an old one can't end the wait early.
        StartTour.await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
    }

}
