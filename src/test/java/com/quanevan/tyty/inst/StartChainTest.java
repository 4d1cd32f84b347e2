/*
 * Checks the app's start chain from the launcher to the login screen for both variants, using
 * StartTour, which taps through each dialog it can agree to and records its texts. Each test
 * asserts what the run leaves behind: privacy agreed and online mode, consent not asked on a
 * second run, offline mode when the backend URL is unreachable, and the app's name in the consent
 * text. One test drives the launcher by hand to decline consent.
 */
package com.quanevan.tyty.inst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.quanevan.tyty.common.app.AppContext;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * The launcher, started as the manifest declares it with nobody logged in, passes the privacy consent and the
 * startup checks against the stand-in backend and reaches the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private static final String LOGIN = "com.quanevan.tyty.inst.activity.UserLoginRegistActivity";
    private static final String LOGIN_PORT = "com.quanevan.tyty.qpinst.activity.UserLoginRegistPortActivity";

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        // The variant is a JVM-wide system property; clearing it keeps the next test from
        // inheriting portrait.
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    public void landscapeLauncherReachesLogin() throws Exception {
        start("landscape", LOGIN);
        assertTrue(AppContext.settings.isAllowPravicy);
        assertTrue(AppContext.settings.isOnlineMode);
    }

    @Test
    public void portraitLauncherReachesLogin() throws Exception {
        start("portrait", LOGIN_PORT);
        assertTrue(AppContext.settings.isAllowPravicy);
        assertTrue(AppContext.settings.isOnlineMode);
    }

    @Test
    public void agreedPrivacyIsNotAskedAgain() throws Exception {
        // The first run shows one consent dialog. The second run keeps stored data within the same
        // test, finds consent already stored, and shows none.
        assertEquals(1, start("landscape", LOGIN).dialogs.size());
        assertTrue(start("landscape", LOGIN).dialogs.isEmpty());
    }

    @Test
    public void unreachableBackendStartsOffline() throws Exception {
        // Nothing is taken to listen on loopback port 1, so the startup checks cannot reach a
        // backend.
        System.setProperty("tyty.server.url", "http://127.0.0.1:1/");
        try {
            start("landscape", LOGIN);
        } finally {
            // Restarting the backend also points tyty.server.url back at a live address, even when
            // the start throws, so later tests reach it.
            StartTour.startBackend();
        }
        assertFalse(AppContext.settings.isOnlineMode);
    }

    @Test
    public void privacySummaryNamesTheApp() throws Exception {
        // The first recorded dialog is the consent; joining its texts makes the assert message
        // show them all.
        String summary = String.join("\n", start("landscape", LOGIN).dialogs.get(0));
        String appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        assertFalse(summary, summary.contains("示例应用"));
        assertTrue(summary, summary.contains("欢迎您使用" + appName + "APP"));
    }

    @Test
    public void decliningPrivacyClosesTheApp() throws Exception {
        // Reset by hand since this test skips StartTour.run, which would otherwise do it.
        StartTour.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        // Built from the package's launch intent, as the system starts the launcher.
        Activity splash = Robolectric.buildActivity(Class.forName(LAUNCHER).asSubclass(Activity.class),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        StartTour.settle();
        android.widget.ImageView loading = splash.findViewById(R.id.iv_splash_loading);
        assertTrue(loading.isShown());
        assertTrue(((android.graphics.drawable.AnimationDrawable) loading.getDrawable()).isRunning());
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Taps the consent dialog's other button rather than the one run agrees with.
        assertTrue(StartTour.clickText(privacy.getWindow().getDecorView(), "暂不使用"));
        StartTour.settle();

        assertTrue(splash.isFinishing());
        assertFalse(AppContext.settings.isAllowPravicy);
        // Declining must start nothing: no intent is queued on the application.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static final String LAUNCHER = "com.quanevan.tyty.inst.activity.SplashActivity";

    /** Runs the start chain of a variant up to its login screen. */
    private static StartTour start(String variant, String login) throws Exception {
        // Set before the run so the freshly started app takes this variant; @After clears it.
        System.setProperty(StartTour.VARIANT_PROPERTY, variant);
        StartTour tour = new StartTour();
        // run returns its last screen even on timeout, so this class-name check is what fails when
        // the chain stops short of login.
        assertEquals(login, tour.run(login).getClass().getName());
        return tour;
    }
}
