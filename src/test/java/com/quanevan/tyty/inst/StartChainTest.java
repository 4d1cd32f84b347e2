package com.quanevan.tyty.inst;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher, started as the manifest declares it with nobody logged in, reaches the login screen. */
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
        System.setProperty(StartTour.VARIANT_PROPERTY, "landscape");
        Activity screen = new StartTour().run(LOGIN);
        assertEquals(LOGIN, screen.getClass().getName());
    }

    @Test
    public void portraitLauncherReachesLogin() throws Exception {
        System.setProperty(StartTour.VARIANT_PROPERTY, "portrait");
        Activity screen = new StartTour().run(LOGIN_PORT);
        assertEquals(LOGIN_PORT, screen.getClass().getName());
    }
}
