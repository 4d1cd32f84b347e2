package com.quanevan.tyty.inst.ui.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.main.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 103: "problem feedback" on a teacher's main page opens the configured feedback URL in the app's web screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpPageTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearSetting() {
        System.clearProperty("tyty.feedbackUrl");
    }

    @Test
    public void feedbackOpensTheConfiguredPage() throws Exception {
        System.setProperty("tyty.feedbackUrl", "https://feedback.example/form");
        StartTour.login("13800000002_sample", "13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTour.settle();

        assertTrue(main.findViewById(R.id.ll_problem_feedback).performClick());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebNoTitleActivity.class.getName(), next.getComponent().getClassName());
        WebNoTitleActivity web = StartTour.open(next);
        WebView page = StartTour.find(web.getWindow().getDecorView(), WebView.class);
        assertEquals("https://feedback.example/form", shadowOf(page).getLastLoadedUrl());
    }
}
