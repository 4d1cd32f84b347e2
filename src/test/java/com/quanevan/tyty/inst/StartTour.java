package com.quanevan.tyty.inst;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.tyty.common.app.AppContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Does the host's part of starting the app under Robolectric: starts the stand-in backend on loopback, points the
 * app's base-URL setting at it, launches the activity that the manifest declares as the launcher, and follows each
 * activity the app starts until one waits for the user.
 */
public final class StartTour {

    public static final String VARIANT_PROPERTY = "tyty.variant";

    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    private static StandInServer server;

    /** The screens passed, in order; the last one is the screen that waits for the user. */
    public final List<Activity> screens = new ArrayList<>();

    /** The texts of each dialog agreed to on the way. */
    public final List<List<String>> dialogs = new ArrayList<>();

    /** Starts the stand-in backend with a fresh copy of its seed data, so no test class sees what another changed. */
    public static synchronized void startBackend() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = StandInServer.start(0);
        System.setProperty("tyty.server.url", server.baseUrl());
    }

    public static StandInServer backend() {
        return server;
    }

    /**
     * What a new process of the app starts from: nothing in memory, only what is stored (Robolectric gives each test
     * fresh storage, but the app's static state lives on between tests of one run).
     */
    public static void newProcess() {
        AppContext.settings = new AppContext.Settings();
        AppContext.UserRole = null;
        AppContext.permissionGranted = false;
        GlobalConfig.session.user.token = "";
        GlobalConfig.session.user.serverIdUser = "";
        GlobalConfig.session.user.institutionCode = "";
        GlobalConfig.session.user.load();
        AppContext.PermissionConfig = null; // nor the subject an earlier user's campus switch took up
        AppContext.init(RuntimeEnvironment.getApplication());
        AppContext.setPortrait(AppContext.isDefaultPortrait()); // no screen's switch of the variant is left over
        AppContext.AppModules.friendList.clear(); // nor the friends an earlier user's main page loaded
        AppContext.bookManager = new AppContext.BookManager(); // nor the books an earlier run loaded (a new backend reuses ids)
        // nor the message listeners of the pages of an earlier run
        try {
            java.lang.reflect.Field handles = com.quanevan.common.notify.NotifyCenter.class.getDeclaredField("handles");
            handles.setAccessible(true);
            ((List<?>) handles.get(null)).clear();
            // nor whether the last user traced intention students (the clue screen's menus follow it)
            java.lang.reflect.Field picked = com.quanevan.tyty.inst.ui.intention.TracerPicker.class.getDeclaredField("picked");
            picked.setAccessible(true);
            picked.set(null, false);
            // nor the objects screens handed on in memory (the daily task a task screen opens)
            java.lang.reflect.Field handed = com.quanevan.tyty.inst.Utils.ObjectCache.class.getDeclaredField("values");
            handed.setAccessible(true);
            ((java.util.Map<?, ?>) handed.get(com.quanevan.tyty.inst.Utils.ObjectCache.getInstance())).clear();
            // nor pages of an earlier run in front: the new start covers them, so they pause (and stop their timers, such
            // as the course timetable's 30 s refresh, whose loading dialog would hide the splash's consent from run)
            java.lang.reflect.Field pages = com.quanevan.common.UI.activity.BaseActivity.class.getDeclaredField("activityStack");
            pages.setAccessible(true);
            for (Object page : (List<?>) pages.get(null)) {
                if (((com.quanevan.common.UI.activity.BaseActivity) page).isActive()) new android.app.Instrumentation().callActivityOnPause((Activity) page);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the manifest's launcher and follows the started activities; agrees to what a dialog asks on the way. */
    public Activity run(String until) throws Exception {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = start(launch);
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            List<String> texts = dialog != null && dialog.isShowing() ? visibleTexts(dialog.getWindow().getDecorView()) : null;
            if (texts != null && clickText(dialog.getWindow().getDecorView(), "同意")) {
                dialogs.add(texts);
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            if (PERMISSION_REQUEST.equals(next.getAction())) {
                grantRequested(current);
            } else if (next.getComponent() != null) {
                current = start(next);
                if (next.getComponent().getClassName().equals(until)) {
                    settle();
                    return current;
                }
            }
        }
        return current;
    }

    /** The host's permission dialog: the person grants what the activity asked for. */
    private static void grantRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private Activity start(Intent intent) throws Exception {
        Activity activity = open(intent);
        screens.add(activity);
        return activity;
    }

    public static final String LOGIN = "com.quanevan.tyty.inst.activity.UserLoginRegistActivity";
    public static final String LOGIN_PORT = "com.quanevan.tyty.qpinst.activity.UserLoginRegistPortActivity";

    /**
     * The way every test starts: the program starts in the given variant ("landscape" or "portrait"), the person types
     * name and password on the login screen and taps login; returns the screen the post-login chain ends on (the
     * variant's main page). This is the trial build: the login screen takes the trial's phone accounts, the phone as
     * both name and password (seed: 13800000001 the admin, 13800000002 the teacher, 13800000003 student1; student2 has no phone account).
     */
    public static Activity enterMain(String variant, String name, String password) throws Exception {
        System.setProperty(VARIANT_PROPERTY, variant);
        String loginClass = "portrait".equals(variant) ? LOGIN_PORT : LOGIN;
        Activity login = new StartTour().run(loginClass);
        if (!loginClass.equals(login.getClass().getName())) {
            throw new AssertionError("the start chain ended on " + login.getClass().getName());
        }
        ((TextView) login.findViewById(R.id.input_username_edittext)).setText(name);
        ((TextView) login.findViewById(R.id.input_password_edittext)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        await(login::isFinishing);
        return follow(login);
    }

    /** Opens each activity the app starts from here on until one waits for the user; returns that one. */
    public static Activity follow(Activity from) throws Exception {
        Activity current = from;
        settle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                current = open(next);
            }
            settle();
        }
        return current;
    }

    /** Logs in through the app's auth service, as the login screen does, and takes the session the backend answers. */
    public static void login(String name, String password) throws InterruptedException {
        AuthResponse[] answer = new AuthResponse[1];
        ServiceApi.AuthApi.login(AppContext.getClientInfo(), name, password, GlobalConfig.ServerUrlConfig.getServer(),
                (response, e) -> answer[0] = response);
        await(() -> answer[0] != null);
        AppContext.setAuth(answer[0]);
    }

    /** Starts the activity an intent names, as the system would. */
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(cls, intent).setup().get();
        return activity;
    }

    /** Runs the main thread until the condition holds (background calls come back) or 10 s pass. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background calls come back and runs what they post to the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean clickText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** FileProvider keeps the folders of its first use, and each test has a data folder of its own. */
    public static void forgetFileProviderFolders() throws Exception {
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /** The first view of the given type under root, depth first, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a person sees on the screen. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Taps the shown text: its nearest view that takes clicks (a tab, a row, a button around the label). */
    public static boolean tap(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the item of the list that shows the text, scrolling the list to each item in turn. */
    public static boolean tapItem(androidx.recyclerview.widget.RecyclerView list, String text) {
        int width = list.getWidth() > 0 ? list.getWidth() : 1000;
        int height = list.getHeight() > 0 ? list.getHeight() : 2000;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
            androidx.recyclerview.widget.RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(i);
            for (View v = item == null ? null : label(item.itemView, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        return false;
    }

    private static View label(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = label(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list shown under root (the shown tab's), or null. */
    public static android.widget.ListView shownList(View root) {
        if (root instanceof android.widget.ListView && root.isShown()) {
            return (android.widget.ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            android.widget.ListView found = shownList(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** On the portrait main page: opens the mine tab and taps its creation entry; returns the creation page. */
    public static Activity portraitCreations(Activity main) throws Exception {
        ((com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity) main).getNavigator().getTabs().get(3).view.performClick();
        settle();
        main.findViewById(R.id.icreation_course).performClick();
        return follow(main);
    }

    /**
     * On the portrait main page: opens the mine tab and taps its item showing this text (a cell of the
     * personal grid or a row of the list below it); returns the screen the item opens.
     */
    public static Activity tapMine(Activity main, String text) throws Exception {
        ((com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity) main).getNavigator().getTabs().get(3).view.performClick();
        settle();
        androidx.recyclerview.widget.RecyclerView items = null;
        ViewGroup pages = main.findViewById(R.id.container);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).isShown()) items = find(pages.getChildAt(i), androidx.recyclerview.widget.RecyclerView.class);
        }
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            items.scrollToPosition(i);
            settle();
            View row = items.findViewHolderForAdapterPosition(i).itemView;
            android.widget.GridView grid = find(row, android.widget.GridView.class);
            for (int j = 0; grid != null && j < grid.getChildCount(); j++) {
                if (visibleTexts(grid.getChildAt(j)).contains(text)) {
                    grid.performItemClick(grid.getChildAt(j), j, j);
                    return follow(main);
                }
            }
            if (grid == null && visibleTexts(row).contains(text) && row.performClick()) {
                return follow(main);
            }
        }
        throw new AssertionError("no mine item " + text);
    }

    /**
     * Taps the item (of a list or grid) that shows this text, as a person taps a row or cell, scrolling the list to
     * each item in turn where it runs past the screen; false if none.
     */
    public static boolean tapItem(View root, String text) {
        if (root instanceof android.widget.AdapterView && root.isShown()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) root;
            for (int p = 0; p < Math.max(1, list.getCount()); p++) {
                if (p > 0) {
                    list.setSelection(p);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (visibleTexts(list.getChildAt(i)).contains(text)) {
                        int position = list.getFirstVisiblePosition() + i;
                        return list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                    }
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapItem(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The screen from has finished: its result goes back to the screen that started it, as the system hands it on. */
    public static void back(Activity from, Activity to) throws InterruptedException {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }
}
