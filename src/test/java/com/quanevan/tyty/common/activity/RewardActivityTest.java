/*
 * A logged-in user shares content through RewardShareOption from a bare host activity. The test
 * waits until the host records a started activity and checks the intent's first-time flag. It then
 * opens RewardActivity from that intent, checks that its dialog and text show, and confirms that
 * the confirm button finishes it.
 */
package com.quanevan.tyty.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.tools.share.RewardShareOption;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing a work the backend accepts opens the reward screen; its confirm button closes it. */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void acceptedShareShowsTheFirstTimeReward() throws Exception {
        StartTour.login("13800000003_sample", "13800000003");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new RewardShareOption(eContentType.Agc, "c1", "Share").share(host);
        // The share goes through the backend first, so the test waits until the host has queued
        // the next activity; peek leaves that activity in the queue for the line below.
        StartTour.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra(RewardActivity.EXTRA_IS_FIRST_TIME, false));

        RewardActivity reward = StartTour.open(intent);
        // Lets the reward screen finish its pending work before the dialog's visibility is read.
        StartTour.settle();
        assertEquals(View.VISIBLE, reward.findViewById(R.id.reward_view_dialog).getVisibility());
        assertTrue(StartTour.visibleTexts(reward.getWindow().getDecorView()).contains("description_gxnhddxhh_s"));

        reward.findViewById(R.id.reward_view_confirm).performClick();
        // isFinishing is true right after the click, so confirm finishes the screen synchronously.
        assertTrue(reward.isFinishing());
    }
}
