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

import java.util.List;

import server.TestData;

/**
 * Jobs 73 and 67: the works show lists the works the class's students shared, by kind; the dubbing tile lists the
 * school's dubbing works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class WorksShowTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    private static void share(String userId, String title, String contentType, String mediaType) {
        JsonObject share = new JsonObject();
        share.addProperty("userId", userId);
        share.addProperty("title", title);
        share.addProperty("contentType", contentType);
        share.addProperty("mediaType", mediaType);
        TestData.add(StartTour.backend(), "shares", share);
    }

    private static View open(Activity main, String tile) throws Exception {
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), tile));
        Activity screen = StartTour.open(shadowOf(main).getNextStartedActivity());
        StartTour.settle();
        return screen.getWindow().getDecorView();
    }

    @Test
    public void theTeacherSeesTheClassWorksAndTheSchoolDubbing() throws Exception {
        share("103", "Spring Drawing", "Agc", "product");
        share("104", "River Song", "Dubbing", "dubbing");

        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        View show = open(main, "workShow");
        List<String> works = StartTour.visibleTexts(show);
        assertTrue(works.toString(), works.contains("Spring Drawing"));
        assertFalse(works.contains("River Song"));

        View dubbing = open(main, "dubing");
        assertTrue(StartTour.visibleTexts(dubbing).contains("River Song"));
    }
}
