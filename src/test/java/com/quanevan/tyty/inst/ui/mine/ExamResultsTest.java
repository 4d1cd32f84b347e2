package com.quanevan.tyty.inst.ui.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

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

/** Job 68: a student's exercises in the personal centre list the student's own exam results with their scores. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ExamResultsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    private static void result(String userId, String lesson, String score) {
        JsonObject result = new JsonObject();
        result.addProperty("userId", userId);
        result.addProperty("lessonTitle", lesson);
        result.addProperty("score", score);
        result.addProperty("date", "2026-11-20");
        TestData.add(StartTour.backend(), "examResults", result);
    }

    @Test
    public void aStudentSeesOwnExamResults() throws Exception {
        result("103", "Unit 1 Quiz", "90");
        result("103", "Unit 2 Quiz", "75");
        result("104", "Another Student's Quiz", "60");

        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity centre = StartTour.open(shadowOf(main).getNextStartedActivity());
        View root = centre.getWindow().getDecorView();
        StartTour.settle();
        assertTrue(StartTour.tap(root, "button_to_my_exercises"));
        StartTour.settle();

        List<String> texts = StartTour.visibleTexts(root);
        assertTrue(texts.toString(), texts.containsAll(List.of("Unit 1 Quiz", "90", "Unit 2 Quiz", "75")));
        assertFalse(texts.contains("Another Student's Quiz"));
    }
}
