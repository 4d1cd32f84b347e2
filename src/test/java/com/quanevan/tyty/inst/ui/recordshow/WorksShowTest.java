package com.quanevan.tyty.inst.ui.recordshow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.TestData;

/**
 * Jobs 73 and 67: the works show lists the works the school's students shared, by kind; the dubbing tile lists the
 * school's dubbing works. The admin recommends a work to the star works from the show's add button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class WorksShowTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    private static JsonObject share(String userId, String title, String contentType, String mediaType) {
        JsonObject share = new JsonObject();
        share.addProperty("userId", userId);
        share.addProperty("title", title);
        share.addProperty("contentType", contentType);
        share.addProperty("mediaType", mediaType);
        TestData.add(StartTour.backend(), "shares", share);
        return share;
    }

    private static View open(Activity main, String tile) throws Exception {
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), tile));
        Activity screen = StartTour.open(shadowOf(main).getNextStartedActivity());
        StartTour.settle();
        return screen.getWindow().getDecorView();
    }

    @Test
    public void theTeacherSeesTheSchoolsWorksAndDubbing() throws Exception {
        share("103", "Spring Drawing", "Agc", "product");
        share("104", "River Song", "Dubbing", "dubbing");

        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        View show = open(main, "workShow");
        assertTrue(StartTour.tap(show, "button_qxzp"));
        StartTour.settle();
        List<String> works = StartTour.visibleTexts(show);
        assertTrue(works.toString(), works.contains("Spring Drawing"));
        assertFalse(works.contains("River Song"));

        View dubbing = open(main, "dubing");
        assertTrue(StartTour.visibleTexts(dubbing).contains("River Song"));
    }

    @Test
    public void theAdminStarsAWorkAndSeesItAmongTheStarWorks() throws Exception {
        JsonObject star = share("103", "Star Drawing", "Agc", "product");
        JsonObject plain = share("103", "Plain Drawing", "Agc", "product");

        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "workShow"));
        Activity showScreen = StartTour.open(shadowOf(main).getNextStartedActivity());
        StartTour.settle();
        View show = showScreen.getWindow().getDecorView();
        assertTrue(StartTour.tap(show, "button_mxzp"));
        assertTrue(StartTour.tap(show, "title_czzp"));
        StartTour.settle();
        assertFalse(StartTour.visibleTexts(show).contains("Star Drawing"));

        assertTrue(StartTour.tap(show, "button_t_jia"));
        Activity picker = StartTour.open(shadowOf(showScreen).getNextStartedActivity());
        StartTour.settle();
        assertTrue(StartTour.tapItem(picker.getWindow().getDecorView(), "Star Drawing"));
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        assertTrue(picker.isFinishing());
        StartTour.back(picker, showScreen);

        List<String> stars = StartTour.visibleTexts(show);
        assertTrue(stars.toString(), stars.contains("Star Drawing"));
        assertFalse(stars.contains("Plain Drawing"));
        assertTrue(star.has("starred"));
        assertFalse(plain.has("starred"));
    }
}
