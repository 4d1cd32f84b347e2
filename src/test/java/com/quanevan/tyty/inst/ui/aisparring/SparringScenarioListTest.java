package com.quanevan.tyty.inst.ui.aisparring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 94: the AI sparring screen asks the backend for its scenarios; the stand-in has none, so the screen says there
 * are no scenarios yet (and keeps its history button).
 */
@RunWith(RobolectricTestRunner.class)
public class SparringScenarioListTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void anEmptyScenarioListSaysSo() throws Exception {
        StartTour.login("13800000003_sample", "13800000003");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AiActivity.start(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AiActivity.class.getName(), next.getComponent().getClassName());
        AiActivity ai = StartTour.open(next);
        View root = ai.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("description_zwdlcj"));

        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("description_zwdlcj"));
        assertTrue(StartTour.visibleTexts(root).contains("title_aidlian"));
    }
}
