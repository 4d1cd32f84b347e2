package com.quanevan.tyty.inst.activity.permission;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quanevan.tyty.common.app.AppContext;

/**
 * Entry checks of the screens that can be opened straight from outside (TaskViewActivity,
 * GroupListActivityNew, MyTimetableActivity, SchoolMomentActivity, PrizeActivity ...), and the
 * login action codes of the account list.
 * <p>
 * A screen opened without a logged-in user sends the user to the login screen with its own class
 * name as "targetClassName" and its "action" extra; LoginHelper opens that screen again once the
 * login is done. The login screen itself gets a "login_action_key" when the account list opened it
 * (add an account), and LoginHelper gets one when an account is switched.
 */
public class ClassPermissionChecker {

    /**
     * Sent by the account list when it opens the login screen to add another account.
     */
    public static final String ADD_ACCOUNT_ACTION = "add_account_action";

    /**
     * Used by the account list and the campus switch when they log in to a saved account.
     */
    public static final String SWITCH_ACCOUNT_ACTION = "switch_account_action";

    /**
     * True when a user is logged in. Otherwise the login screen opens with this screen as its
     * target and false is returned; the caller then finishes.
     */
    public static boolean check(Activity activity) {
        if (AppContext.isLoggedIn()) {
            return true;
        }
        Intent intent = new Intent(activity, AppContext.activityRoute.loginActivityClass(activity));
        intent.putExtra("targetClassName", activity.getClass().getSimpleName());
        intent.putExtra("action", activity.getIntent().getStringExtra("action"));
        activity.startActivity(intent);
        return false;
    }

    public static boolean hasPermission(Activity activity) {
        return check(activity);
    }

    public static boolean canEnter(Activity activity) {
        return check(activity);
    }

    /**
     * True when the login runs for the account list (adding or switching an account): the login
     * screen then shows its back row, fills in no saved account and loads the startup config first.
     */
    public static boolean check(String loginAction) {
        return isClassCode(loginAction) || isGroupCode(loginAction);
    }

    /**
     * The code of a login that adds an account.
     */
    public static boolean isClassCode(String code) {
        return TextUtils.equals(code, ADD_ACCOUNT_ACTION);
    }

    /**
     * The code of a login that switches to a saved account.
     */
    public static boolean isGroupCode(String code) {
        return TextUtils.equals(code, SWITCH_ACCOUNT_ACTION);
    }
}
