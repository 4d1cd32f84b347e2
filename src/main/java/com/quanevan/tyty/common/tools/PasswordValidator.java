package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.R;

import java.io.File;
import java.lang.ref.WeakReference;

import solid.ren.skinlibrary.b.h;

/**
 * Checks of what the user types (passwords, numbers) and of the device, and deleting a file.
 */
public class PasswordValidator {

    private static final int MIN_PASSWORD = 6;
    private static final int MAX_PASSWORD = 16;

    /** The page that shows the messages of the checks. */
    private static WeakReference<Activity> host = new WeakReference<>(null);

    /** Sets the page on which the checks tell the user what is wrong. */
    public static void init(Activity activity) {
        host = new WeakReference<>(activity);
    }

    /** A password: 6 to 16 letters, digits or signs, no blanks. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD && password.length() <= MAX_PASSWORD
                && !password.matches(".*\\s.*");
    }

    public static boolean isInvalid(String password) {
        return !isValidPassword(password);
    }

    /** Digits only (at least one). */
    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+");
    }

    /** Whether the text is an int above zero; digits past the int range are not. */
    public static boolean isPositiveInt(String text) {
        try {
            return Integer.parseInt(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Checks the login input and tells the user what is missing; with allowEmptyPassword a code login needs none. */
    public static boolean validate(Context context, String username, String password, boolean allowEmptyPassword) {
        Context target = context != null ? context : host.get();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(target, h.c(R.string.description_qsrsjh));
            return false;
        }
        if (TextUtils.isEmpty(password) && !allowEmptyPassword) {
            ToastUtils.show(target, h.c(R.string.message_tst_please_enter_password));
            return false;
        }
        return true;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** A tablet: the smallest screen side is at least 600dp. */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The screen has a cutout (notch) at the page of context. */
    public static boolean hasNotch(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
