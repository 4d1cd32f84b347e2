/*
 * The show overloads all pass through show(context, text, duration). It cancels the toast held in
 * the static field before it shows the new one. Toasts from makeText are neither tracked nor
 * cancelled here.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. makeText builds one for the caller to show; show builds and shows it. Only the last
 * toast shown stays on screen.
 */
public class ToastUtils {

    /**
     * Set only by show and cleared by cancel; it holds the toast still on screen, if any.
     */
    private static Toast current;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        // The text is resolved here so the shared overload's null check and cancel step apply to
        // it too.
        show(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            return;
        }
        // Hides the previous toast so toasts don't queue up and appear one after another.
        cancel();
        current = Toast.makeText(context, text, duration);
        current.show();
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        show(context, context.getText(resId), duration);
    }

    public static void cancel() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
