/*
 * Turns what a service callback receives (a response and an exception), plus an optional action
 * name and context, into a boolean and perhaps a toast. Every public method is a one-line delegate
 * to result. They differ only in their names, in whether they take a context and an action, and in
 * whether the toast choices are fixed or passed in. result decides success and then whether to
 * toast; join builds the text and toast picks a context and shows it. There are no fields, so each
 * call stands alone.
 */
package com.quanevan.service.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanevan.service.common.global.GlobalConfig;

/**
 * Checks the outcome of a service call: true when the call came back without an exception and
 * with a successful response (code 0). On failure it shows a toast with the action's name and the
 * server's message (or the network error) unless the failure flag is off; on success only when the
 * success flag is set. The Quietly/Silently/isValid forms show nothing. The context may be null.
 */
public final class ResponseChecker {

    /**
     * Not instantiable; every member is static.
     */
    private ResponseChecker() {
    }

    /**
     * The core that every public form calls. It decides success before it picks a flag, so
     * toastSuccess only matters when the call succeeded and toastFailure only when it failed.
     */
    static boolean result(Context context, Object response, Exception e, String action,
                          boolean toastSuccess, boolean toastFailure) {
        // A non-null response with no exception is required. A ServiceResponse must also report
        // isSucess, while any other non-null object passes just by being present. Example: a plain
        // String response with e null gives true; a ServiceResponse whose isSucess is false gives
        // false.
        boolean ok = e == null && response != null
                && (!(response instanceof ServiceResponse) || ((ServiceResponse) response).isSucess());
        // Picks the flag that matches the outcome; when that flag is false, nothing touches the
        // UI.
        if (ok ? toastSuccess : toastFailure) {
            String message;
            // The exception's message is taken before the server's, since a failed call may carry
            // no usable response. Example: e is an IOException with message "timeout" and action
            // is "Save", so the toast reads "Save: timeout". With e null and a failed
            // ServiceResponse whose message is "denied", it reads "Save: denied".
            if (e != null) message = e.getMessage();
            else if (response instanceof ServiceResponse) message = ((ServiceResponse) response).message;
            else message = null;
            // A null response with no exception has no message, so only the action shows; with no
            // action either, join returns null and toast shows nothing.
            toast(context, join(action, message));
        }
        // The boolean never depends on the toast flags; they change only what is shown.
        return ok;
    }

    /**
     * Builds the toast text: each part alone when the other is empty, otherwise both joined by a
     * colon. Example: ("Delete", null) gives "Delete", (null, "not found") gives "not found", and
     * ("Delete", "not found") gives "Delete: not found". When both are empty the message comes
     * back as is, and toast skips it.
     */
    private static String join(String action, String message) {
        if (TextUtils.isEmpty(action)) return message;
        if (TextUtils.isEmpty(message)) return action;
        return action + ": " + message;
    }

    private static void toast(Context context, String text) {
        // Falls back to GlobalConfig's context when the caller passes none; that is how the forms
        // without a context can still toast.
        Context ctx = context != null ? context : GlobalConfig.getContext();
        // With no context from either source, or with empty text, no toast is shown, and result
        // still returns its boolean.
        if (ctx == null || TextUtils.isEmpty(text)) return;
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The plainest form: with no action, a failure toasts only the bare exception or server
     * message, and a success stays silent.
     */
    public static boolean check(Context context, Object response, Exception e) {
        return result(context, response, e, null, false, true);
    }

    public static boolean check(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    /**
     * toastSuccess can confirm a finished action; when the server sends no message, the toast is
     * the action name alone.
     */
    public static boolean check(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    /**
     * Both toast choices come from the caller; passing false and false gives a silent check.
     */
    public static boolean check(Context context, Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(context, response, e, action, toastSuccess, toastFailure);
    }

    /**
     * Without a context, whether anything shows depends entirely on GlobalConfig's context.
     */
    public static boolean check(Object response, Exception e, String action) {
        return result(null, response, e, action, false, true);
    }

    public static boolean check(Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(null, response, e, action, toastSuccess, toastFailure);
    }

    /**
     * Same flags as check with an action: failures toast and successes stay silent.
     */
    public static boolean checkAndNotify(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean checkAndNotify(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean checkAndToast(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean checkAndToast(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean checkAndToast(Context context, Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(context, response, e, action, toastSuccess, toastFailure);
    }

    public static boolean checkInContext(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean checkQuietly(Context context, Object response, Exception e) {
        return result(context, response, e, null, false, false);
    }

    public static boolean checkResponse(Context context, Object response, Exception e) {
        return result(context, response, e, null, false, true);
    }

    public static boolean checkResponse(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean checkResponse(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean checkResponse(Context context, Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(context, response, e, action, toastSuccess, toastFailure);
    }

    public static boolean checkResponse(Object response, Exception e, String action) {
        return result(null, response, e, action, false, true);
    }

    public static boolean checkResponseAndNotify(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean checkResponseInContext(Context context, Object response, Exception e) {
        return result(context, response, e, null, false, true);
    }

    public static boolean checkResponseQuietly(Context context, Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(context, response, e, action, false, false);
    }

    public static boolean checkResponseWithAction(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean checkResponseWithOption(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean checkResult(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean checkResult(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean checkResult(Context context, Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(context, response, e, action, toastSuccess, toastFailure);
    }

    public static boolean checkResult(Object response, Exception e, String action) {
        return result(null, response, e, action, false, true);
    }

    public static boolean checkResult(Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(null, response, e, action, toastSuccess, toastFailure);
    }

    public static boolean checkResultAndToast(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean checkResultWithFlag(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean checkSilently(Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(null, response, e, action, false, false);
    }

    public static boolean checkSuccess(Context context, Object response, Exception e) {
        return result(context, response, e, null, false, true);
    }

    public static boolean checkSuccess(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean checkWithActivity(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean checkWithContext(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean checkWithFlag(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean checkWithFlags(Context context, Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(context, response, e, action, toastSuccess, toastFailure);
    }

    public static boolean checkWithMessage(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean checkWithOption(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean checkWithOptions(Context context, Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(context, response, e, action, toastSuccess, toastFailure);
    }

    public static boolean checkWithTip(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean checkWithTip(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    /**
     * Failures toast, successes stay silent; the name adds nothing beyond check with an action.
     */
    public static boolean checkWithToast(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean checkWithToast(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean checkWithToasts(Context context, Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(context, response, e, action, toastSuccess, toastFailure);
    }

    /**
     * Same as check(response, e, action): it toasts failures through GlobalConfig's context only.
     */
    public static boolean checkWithoutActivity(Object response, Exception e, String action) {
        return result(null, response, e, action, false, true);
    }

    public static boolean checkWithoutContext(Object response, Exception e, String action) {
        return result(null, response, e, action, false, true);
    }

    public static boolean handleResponse(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    /**
     * Returns the boolean alone, with no toast on either outcome.
     */
    public static boolean isDetailValid(Context context, Object response, Exception e) {
        return result(context, response, e, null, false, false);
    }

    /**
     * Despite its question-like name, this form toasts failures; isSuccessful or isValid give a
     * silent test.
     */
    public static boolean isSuccess(Context context, Object response, Exception e) {
        return result(context, response, e, null, false, true);
    }

    public static boolean isSuccess(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean isSuccess(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }

    public static boolean isSuccess(Context context, Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(context, response, e, action, toastSuccess, toastFailure);
    }

    public static boolean isSuccess(Object response, Exception e, String action) {
        return result(null, response, e, action, false, true);
    }

    public static boolean isSuccessOrToast(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean isSuccessWithAction(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean isSuccessWithOptions(Context context, Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(context, response, e, action, toastSuccess, toastFailure);
    }

    /**
     * Unlike the isSuccess forms, this one toasts nothing, even on failure.
     */
    public static boolean isSuccessful(Context context, Object response, Exception e) {
        return result(context, response, e, null, false, false);
    }

    public static boolean isValid(Context context, Object response, Exception e) {
        return result(context, response, e, null, false, false);
    }

    public static boolean isValid(Object response, Exception e, String action) {
        return result(null, response, e, action, false, false);
    }

    /**
     * Toasts failures with the bare message, since no action is given.
     */
    public static boolean verify(Context context, Object response, Exception e) {
        return result(context, response, e, null, false, true);
    }

    public static boolean verify(Context context, Object response, Exception e, String action) {
        return result(context, response, e, action, false, true);
    }

    public static boolean verify(Object response, Exception e, String action) {
        return result(null, response, e, action, false, true);
    }

    /**
     * Silent on both outcomes, unlike the verify forms above, which toast failures.
     */
    public static boolean verifyResponse(Context context, Object response, Exception e) {
        return result(context, response, e, null, false, false);
    }

    public static boolean verifyWithOptions(Context context, Object response, Exception e, String action, boolean toastSuccess, boolean toastFailure) {
        return result(context, response, e, action, toastSuccess, toastFailure);
    }

    /**
     * Failures always toast here; the flag only adds a toast on success.
     */
    public static boolean verifyWithToast(Context context, Object response, Exception e, String action, boolean toastSuccess) {
        return result(context, response, e, action, toastSuccess, true);
    }
}
