/*
 * Writes growth diary days for two users into the backend, then opens the student's diary from the
 * landscape personal centre. It checks that only the student's own days show, with the later day
 * above the earlier one.
 */
package com.quanevan.tyty.inst.ui.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.TestData;

/** A student's growth diary in the personal centre lists the student's own days, the latest first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class GrowthDiaryTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Each diary day holds one record, whose content is the given text.
     */
    private static void diary(String userId, String date, String text) {
        JsonObject day = new JsonObject();
        day.addProperty("userId", userId);
        day.addProperty("categoryDate", date);
        JsonArray records = new JsonArray();
        JsonObject record = new JsonObject();
        record.addProperty("content", text);
        records.add(record);
        day.add("records", records);
        TestData.add(StartTour.backend(), "GrowthDiaryGroupDet", day);
    }

    @Test
    public void aStudentReadsOwnGrowthDiary() throws Exception {
        diary("103", "2026-11-02", "Read aloud with care");
        diary("103", "2026-11-09", "Sang the whole song");
        // A day for another user on the same date as one of the student's, which must not show.
        diary("104", "2026-11-09", "Someone else's day");

        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity centre = StartTour.open(shadowOf(main).getNextStartedActivity());
        View root = centre.getWindow().getDecorView();
        StartTour.settle();
        assertTrue(StartTour.tap(root, "description_czrj"));
        StartTour.settle();

        List<String> texts = StartTour.visibleTexts(root);
        assertTrue(texts.toString(), texts.containsAll(List.of("2026-11-09", "Sang the whole song", "2026-11-02", "Read aloud with care")));
        // The later date's text must come before the earlier one's. Neither index can be -1,
        // because containsAll has already passed.
        assertTrue(texts.indexOf("2026-11-09") < texts.indexOf("2026-11-02"));
        assertFalse(texts.contains("Someone else's day"));
    }
}
