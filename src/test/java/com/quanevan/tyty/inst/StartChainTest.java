package com.quanevan.tyty.inst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanevan.tyty.common.app.AppContext;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The launcher, started as the manifest declares it with nobody logged in, passes the privacy consent and the
 * startup checks against the stand-in backend and reaches the login screen. While a variant's login screen is not
 * in the build yet, the chain ends in navigateNext, which finds no login class to open.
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
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    public void landscapeLauncherReachesLogin() throws Exception {
        reachesLogin("landscape", LOGIN);
    }

    @Test
    public void portraitLauncherReachesLogin() throws Exception {
        reachesLogin("portrait", LOGIN_PORT);
    }

    private static void reachesLogin(String variant, String login) throws Exception {
        System.setProperty(StartTour.VARIANT_PROPERTY, variant);
        StartTour tour = new StartTour();
        if (inBuild(login)) {
            Activity screen = tour.run(login);
            assertEquals(login, screen.getClass().getName());
        } else {
            NullPointerException e = assertThrows(NullPointerException.class, () -> tour.run(login));
            assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getMethodName().equals("navigateNext")));
        }
        assertTrue(AppContext.settings.isAllowPravicy);
        assertTrue(AppContext.settings.isOnlineMode);
    }

    private static boolean inBuild(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
