package com.quanevan.tyty.inst.ui.manage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * The ways into the prize, administration and sales screens from the main page: a tile of the landscape main
 * page (run with {@code @Config(qualifiers = "xlarge-land")}, where tiles are laid out) or an item of the portrait
 * mine tab. Each way starts the program and logs in through its login screen (the trial's phone accounts).
 */
public final class AdminTour {

    public static final String ADMIN = "13800000001";
    public static final String TEACHER = "13800000002";
    public static final String STUDENT = "13800000003";

    private AdminTour() {
    }

    /** The program started fresh (the last user's kept session gone) up to the variant's main page. */
    public static Activity main(String variant, String phone, boolean official) throws Exception {
        GlobalConfig.session.user.token = "";
        GlobalConfig.session.user.save();
        Activity main = StartTour.enterMain(variant, phone, phone);
        AppContext.UserRole.profile.official = official; // official users pass the trial build's gates (test code only)
        return main;
    }

    /** Taps the landscape main page's tile of that name and returns the screen it opens. */
    public static Activity tile(String phone, String tile, boolean official) throws Exception {
        return tap(main("landscape", phone, official), tile);
    }

    /**
     * The variant's main page of the institution's top admin, the trial's temporary admin "admin" + the institution's
     * code (admin100001 / admin123), after the phone admin logs in and out.
     */
    public static Activity topAdmin(String variant) throws Exception {
        IntentExtras.backToLogin(main(variant, ADMIN, false));
        Activity login = StartTour.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((TextView) login.findViewById(R.id.input_username_edittext)).setText("admin100001");
        ((TextView) login.findViewById(R.id.input_password_edittext)).setText("admin123");
        login.findViewById(R.id.login_btn).performClick();
        StartTour.await(login::isFinishing);
        return StartTour.follow(login);
    }

    /** Taps the portrait mine tab's item of that name and returns the screen it opens. */
    public static Activity mine(String phone, String item, boolean official) throws Exception {
        Activity main = main("portrait", phone, official);
        ((BottomNavigationActivity) main).getNavigator().getTabs().get(3).view.performClick();
        StartTour.settle();
        RecyclerView items = shown(main.findViewById(com.quanevan.tyty.inst.R.id.container), RecyclerView.class);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            items.scrollToPosition(i);
            StartTour.settle();
            if (tapText(main.getWindow().getDecorView(), item)) {
                return StartTour.follow(main);
            }
        }
        throw new AssertionError("the mine tab has no " + item);
    }

    /** The first shown view of the type under root, depth first, or null. */
    public static <T extends View> T shown(View root, Class<T> type) {
        if (!root.isShown()) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = shown(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text and returns the screen that opens from here (the same screen if none). */
    public static Activity tap(Activity screen, String text) throws Exception {
        if (!tapText(screen.getWindow().getDecorView(), text)) {
            throw new AssertionError(text + " is not shown: " + StartTour.visibleTexts(screen.getWindow().getDecorView()));
        }
        return StartTour.follow(screen);
    }

    /** Taps a module of a centre the main page opened: the centre hands it back and the main page opens its screen. */
    public static Activity module(Activity main, Activity centre, String module) throws Exception {
        if (!tapText(centre.getWindow().getDecorView(), module)) {
            throw new AssertionError(module + " is not shown: " + StartTour.visibleTexts(centre.getWindow().getDecorView()));
        }
        shadowOf(main).receiveResult(centre.getIntent(), shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());
        return StartTour.follow(main);
    }

    /** Taps the shown text as a person would: the nearest view around it that takes taps, or its row of a list. */
    public static boolean tapText(View root, String text) {
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
