/*
 * Robolectric tests drive the app's password screens by its own clicks against a backend that
 * StartTour starts once per class, then check the outcome by logging in on the backend directly.
 * Each test registers its own account with trialAccount under a different phone number. It reaches
 * a screen, waits for asynchronous work with StartTour.await, and ends with backendAccepts proving
 * that the new password works and the old one is refused. tapRow and labelOf find a list row by
 * its text, and started skips past unrelated started activities.
 */
package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A forgotten password is reset with an SMS code from the login screen's link (then the main page
 * opens), and a logged-in user changes the password from the "password" row of my info (the main page's avatar; with the old password, or
 * after an SMS code when the account has a mobile number); the backend keeps the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static final String LOGIN = "com.quanevan.tyty.inst.activity.UserLoginRegistActivity";
    /**
     * Compared with the started intent's component class name rather than with a Class literal.
     */
    private static final String MAIN = "com.quanevan.tyty.inst.activity.main.MainActivity";

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before all tests of the class, so backend data such as registered accounts and
        // SMS codes persists from one test to the next.
        StartTour.startBackend();
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        // The phone is also the account's password and, with withMobile, its mobile number.
        String phone = "13900000121";
        // With a mobile, registration has already sent a code, so lastSmsCode has a value to
        // record below.
        trialAccount(phone, true);
        Activity login = new StartTour().run(LOGIN);
        login.findViewById(R.id.forgot_pwd_tv).performClick();
        // The shadow holds the intent the link click started; open launches that activity.
        RetrievePasswordActivity retrieve = StartTour.open(shadowOf(login).getNextStartedActivity());

        // Recorded so the wait below can tell when the code requested by the screen has arrived.
        String oldCode = StartTour.backend().lastSmsCode(phone);
        ((EditText) retrieve.findViewById(R.id.name_et)).setText(phone);
        retrieve.findViewById(R.id.verification_btn).performClick();
        // Passes only once the backend's latest code for the phone differs from the recorded one.
        StartTour.await(() -> !oldCode.equals(StartTour.backend().lastSmsCode(phone)));
        ((EditText) retrieve.findViewById(R.id.code_et)).setText(StartTour.backend().lastSmsCode(phone));
        // The first click submits the code; the same button then serves the new-password step.
        retrieve.findViewById(R.id.conform_btn).performClick();
        TextView confirm = retrieve.findViewById(R.id.conform_btn);
        // The label turning to button_q_ding marks the code as accepted.
        StartTour.await(() -> "button_q_ding".contentEquals(confirm.getText()));
        ((EditText) retrieve.findViewById(R.id.new_pwd)).setText("second123");
        ((EditText) retrieve.findViewById(R.id.new_pwd2)).setText("second123");
        // The second click on the same button submits the new password.
        confirm.performClick();
        StartTour.await(retrieve::isFinishing);

        // A finished reset leaves the main page as the next started screen.
        Intent main = shadowOf(retrieve).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MAIN, main.getComponent().getClassName());
        // The account has a mobile, so it logs in by the phone itself.
        assertTrue(backendAccepts(phone, "second123"));
        assertFalse(backendAccepts(phone, phone));
    }

    @Test
    public void passwordIsChangedFromMyInfoAfterAWrongOldOneIsRefused() throws Exception {
        String phone = "13900000122";
        // Without a mobile, the password row leads straight to the change screen instead of SMS
        // verification.
        trialAccount(phone, false);
        UserChangePwdActivity change = StartTour.open(passwordRow(phone));

        // Reset so getLatestToast stays null until this attempt shows a toast, which the wait
        // below relies on.
        ShadowToast.reset();
        fillPasswords(change, "notmine1", "second123");
        change.findViewById(R.id.user_change_pwd_confirm).performClick();
        StartTour.await(() -> ShadowToast.getLatestToast() != null);
        // The toast joins the screen's string with the backend's message.
        assertEquals("description_czmm: wrong password", ShadowToast.getTextOfLatestToast());
        // A refused change keeps the screen open, so the same fields can be refilled.
        assertFalse(change.isFinishing());
        // The real old password is the phone, as trialAccount registers it.
        fillPasswords(change, phone, "second123");
        change.findViewById(R.id.user_change_pwd_confirm).performClick();
        StartTour.await(change::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // With no mobile, the account logs in only as phone_sample.
        assertTrue(backendAccepts(phone + "_sample", "second123"));
        assertFalse(backendAccepts(phone + "_sample", phone));
    }

    @Test
    public void aUserWithAMobileChangesThePasswordAfterAnSmsCode() throws Exception {
        String phone = "13900000131";
        trialAccount(phone, true);
        // Read before opening, because the verification screen requests a new code as soon as it
        // opens; no click comes before the wait.
        String oldCode = StartTour.backend().lastSmsCode(phone);
        UserNoteVerificationActivity verify = StartTour.open(passwordRow(phone));
        StartTour.await(() -> !oldCode.equals(StartTour.backend().lastSmsCode(phone)));

        ((EditText) verify.findViewById(R.id.split_edit_text)).setText(StartTour.backend().lastSmsCode(phone));
        // A one-element array lets the lambda store the intent it finds.
        Intent[] next = {null};
        // Each poll drains the intents started so far and stops at the change screen's intent.
        StartTour.await(() -> (next[0] = started(verify, UserChangePwdActivity.class)) != null);
        UserChangePwdActivity change = StartTour.open(next[0]);
        ((EditText) change.findViewById(R.id.user_change_pwd_newpwd)).setText("second123");
        ((EditText) change.findViewById(R.id.user_confirm_newpwd)).setText("second123");
        change.findViewById(R.id.user_change_pwd_confirm).performClick();
        StartTour.await(change::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertTrue(backendAccepts(phone, "second123"));
        assertFalse(backendAccepts(phone, phone));
    }

    /** The trial account logs in; the main page's avatar opens my info, whose "password" row opens what it opens. */
    private static Intent passwordRow(String phone) throws Exception {
        // Logs in with the trial's phone as both name and password.
        Activity main = StartTour.enterMain("landscape", phone, phone);
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity center = StartTour.follow(main);
        // The assertion fails if no row shows this text.
        assertTrue(tapRow(center.getWindow().getDecorView(), "description_m_ma"));
        // Returned unopened, so the caller opens it as the activity class it expects.
        return shadowOf(center).getNextStartedActivity();
    }

    /**
     * Fills the old password and puts the same new value into both the new and confirm fields.
     */
    static void fillPasswords(Activity change, String old, String fresh) {
        ((EditText) change.findViewById(R.id.user_change_pwd_oldpwd)).setText(old);
        ((EditText) change.findViewById(R.id.user_change_pwd_newpwd)).setText(fresh);
        ((EditText) change.findViewById(R.id.user_confirm_newpwd)).setText(fresh);
    }

    /** The next activity started (passing over others started before it) if it is of the class, else null. */
    private static Intent started(Activity from, Class<?> cls) {
        Intent next;
        // Every getNextStartedActivity call consumes the intent, so the intents passed over are
        // lost; null means nothing else was started yet, and callers poll again.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Taps the row of the shown list (its cells as the adapter makes them) that shows the text. */
    public static boolean tapRow(View root, String text) {
        // Uses the first ListView under root.
        ListView list = StartTour.find(root, ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh cell is built by the adapter with no view to reuse; it is not attached to
            // the list, so its click listeners are the ones the adapter set.
            View cell = list.getAdapter().getView(i, null, list);
            View label = labelOf(cell, text);
            if (label != null) {
                // Walks from the label up through its parents and clicks the first view that has a
                // listener; on a detached cell the walk ends at the cell.
                for (View v = label; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v.hasOnClickListeners()) {
                        return v.performClick();
                    }
                }
                // With no listener on the way up, the list's item-click listener gets the position
                // and id instead.
                return list.performItemClick(cell, i, list.getAdapter().getItemId(i));
            }
        }
        // False when no row shows the text.
        return false;
    }

    private static View labelOf(View root, String text) {
        // Depth-first, pre-order: the first matching TextView wins, which includes buttons;
        // contentEquals also matches styled text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = labelOf(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the backend takes this name and password (asked directly, the app's session is left alone). */
    public static boolean backendAccepts(String name, String password) {
        JsonObject args = new JsonObject();
        // Gson stores the null as JsonNull, so appInfo is sent as an explicit null.
        args.add("appInfo", null);
        args.addProperty("phone", name);
        args.addProperty("password", password);
        // No token is passed, so the app's own session is not involved; code 0 counts as accepted.
        return StartTour.backend().call("userService", "login", args, null).get("code").getAsInt() == 0;
    }

    /** Test data: the trial's account of a phone (<phone>_sample, the phone as password), with the phone as its mobile or without. */
    public static void trialAccount(String phone, boolean withMobile) {
        JsonObject option = new JsonObject();
        option.addProperty("username", phone + "_sample");
        option.addProperty("password", phone);
        if (withMobile) {
            JsonObject sms = new JsonObject();
            sms.addProperty("phoneNumber", phone);
            // Sends a code so the registration can carry a valid one, read back on the next line
            // but one.
            StartTour.backend().call("userService", "sendSmsCode", sms, null);
            option.addProperty("mobile", phone);
            option.addProperty("smsCode", StartTour.backend().lastSmsCode(phone));
        }
        JsonObject args = new JsonObject();
        args.add("option", option);
        // A registration that does not return code 0 fails the test here.
        assertEquals(0, StartTour.backend().call("userService", "register", args, null).get("code").getAsInt());
    }
}
