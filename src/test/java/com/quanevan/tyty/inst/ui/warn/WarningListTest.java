package com.quanevan.tyty.inst.ui.warn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.StartTour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 87: the admin opens the renewal warnings; the screen loads the institution's own group's members. */
@RunWith(RobolectricTestRunner.class)
public class WarningListTest {

    @Test
    public void adminOpensTheRenewalWarnings() throws Exception {
        StartTour.startBackend();
        StartTour.login("13800000001_sample", "13800000001");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        WarningListActivity.start(host);
        Activity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();

        assertTrue(StartTour.visibleTexts(screen.getWindow().getDecorView()).contains("button_title_yxqyj"));
    }
}
