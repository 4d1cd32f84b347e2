/*
 * Drives the evaluation centre end to end against the started backend, in landscape. A teacher
 * logs in, taps the main page's evaluation entry and waits for the asynchronously loaded student
 * list. The search helper then narrows that list through its dialog, and tapping the remaining row
 * opens a student's evaluation page, whose web view is checked for the student's id. Each step
 * reads texts only after settling or awaiting, because screens fill in after network calls.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A teacher opens the evaluation centre from the main page's common functions; it lists the institution's
 * students (not its staff), a keyword narrows the list (an empty one changes nothing), and a student's row opens the student's
 * evaluation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MeasureListTest {

    /**
     * Runs once before every test of the class, not before each test, so the tests share one
     * backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Taps the search button and fills the EditText of whatever dialog came last, so the tap must
     * open the input dialog at once. Settling after OK lets the filtered list redraw before the
     * caller reads it.
     */
    private static void search(View root, String keyword) throws InterruptedException {
        assertTrue(StartTour.clickText(root, "button_s_suo"));
        Dialog input = ShadowDialog.getLatestDialog();
        StartTour.find(input.getWindow().getDecorView(), EditText.class).setText(keyword);
        assertTrue(StartTour.clickText(input.getWindow().getDecorView(), "OK"));
        StartTour.settle();
    }

    @Test
    public void theTeacherFindsAStudentAndOpensTheEvaluation() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "evaluationCenter"));
        StartTour.settle();
        Activity list = StartTour.open(shadowOf(main).getNextStartedActivity());
        assertEquals(MeasureListActivity.class, list.getClass());
        View root = list.getWindow().getDecorView();
        // The list fills after a backend call, so texts read straight away could still be empty.
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Student Two"));
        List<String> students = StartTour.visibleTexts(root);
        assertTrue(students.containsAll(List.of("Student One", "13800000003", "Student Two")));
        for (String staff : List.of("Admin", "Teacher Li", "Temporary Admin", "Principal Wang")) {
            assertFalse(students.toString(), students.contains(staff));
        }

        // An empty keyword leaves both students listed and the button still reads as search.
        search(root, "");
        assertTrue(StartTour.visibleTexts(root).containsAll(List.of("Student One", "Student Two", "button_s_suo")));
        // Only "Student Two" matches "Two", so the list shrinks to her row.
        search(root, "Two");
        List<String> found = StartTour.visibleTexts(root);
        assertTrue(found.toString(), found.contains("Student Two"));
        assertFalse(found.contains("Student One"));
        // the button now clears the search
        assertTrue(found.contains("button_q_xiao"));

        // With one row left after the search, this tap can only open that student's evaluation.
        assertTrue(StartTour.tap(root, "description_qcp"));
        Activity evaluation = StartTour.open(shadowOf(list).getNextStartedActivity());
        assertEquals(EvaluateCenterActivity.class, evaluation.getClass());
        assertTrue(StartTour.visibleTexts(evaluation.getWindow().getDecorView()).contains("Student Two"));
        // The evaluation is a web page, so the student is identified through the URL's userId
        // parameter (104 for her).
        String page = shadowOf(StartTour.find(evaluation.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(page, page.contains("web/station") && page.contains("userId=104"));
    }
}
