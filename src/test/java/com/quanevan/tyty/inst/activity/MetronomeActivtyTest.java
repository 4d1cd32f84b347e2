package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.StartTour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 99: the metronome beats once started and stops when the screen is left. */
@RunWith(RobolectricTestRunner.class)
public class MetronomeActivtyTest {

    @Test
    public void beatsUntilTheScreenIsLeft() {
        ActivityController<MetronomeActivty> c = Robolectric.buildActivity(MetronomeActivty.class).setup();
        View root = c.get().getWindow().getDecorView();
        assertTrue(StartTour.clickText(root, "button_metronome_start"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(StartTour.visibleTexts(root).contains("button_metronome_stop"));

        c.pause();
        assertTrue(StartTour.visibleTexts(root).contains("button_metronome_start"));
        assertEquals(false, StartTour.visibleTexts(root).contains("button_metronome_stop"));
    }
}
