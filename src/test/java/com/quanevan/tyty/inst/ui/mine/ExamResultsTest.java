/*
 * Checks the exam screens against results written straight into the backend. In the landscape
 * personal centre, a student sees only the rows carrying their own user id, each with its score.
 * In portrait, the mine tab's exam cell first shows a dialog and starts nothing. Once the profile
 * is marked official, the same cell opens the exercises web page, whose URL and served content are
 * both checked.
 */
package com.quanevan.tyty.inst.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.books.ExamPapersSelectH5PortActivity;
import com.quanevan.tyty.inst.ui.course.CourseTour;
import com.quanevan.tyty.inst.ui.manage.AdminTour;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.List;

import server.TestData;

/**
 * A student's exercises in the personal centre list the student's own exam results with their scores; the
 * portrait mine tab's exam cell opens the school's exercises (official users; others get the trial's dialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ExamResultsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Adds one result row. The date is fixed because only the title and score are checked.
     */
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
        // Two rows for user 103 and one for user 104. The asserts hold only if the account entered
        // below has id 103.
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
        // The other student's row must be absent, which proves the list is filtered by user.
        assertFalse(texts.contains("Another Student's Quiz"));
    }

    /** The portrait mine tab's exam cell, scrolled to. */
    private static View examCell(Activity main) throws InterruptedException {
        ((BottomNavigationActivity) main).getNavigator().getTabs().get(3).view.performClick();
        // Opens bottom tab index 3, then scrolls its list item by item. The exam cell can exist
        // but sit off screen, so isShown is checked before it is returned.
        StartTour.settle();
        RecyclerView items = AdminTour.shown(main.findViewById(R.id.container), RecyclerView.class);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            items.scrollToPosition(i);
            StartTour.settle();
            View cell = main.findViewById(R.id.exam_library);
            if (cell != null && cell.isShown()) return cell;
        }
        // Reached only after every item has been scrolled to without the cell showing.
        throw new AssertionError("the mine tab has no exam cell");
    }

    @Test
    public void theExamCellOpensTheSchoolsExercises() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000003", "13800000003");
        View exam = examCell(main);
        exam.performClick();
        StartTour.settle();
        assertTrue(CourseTour.dialog().contains("message_download_the_officical_version_please"));
        ShadowDialog.getLatestDialog().dismiss();
        // The dialog path must not start any activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        AppContext.UserRole.profile.official = true; // official users pass the trial build's gates (test code only)
        exam.performClick();
        Activity exercises = StartTour.follow(main);
        assertEquals(ExamPapersSelectH5PortActivity.class, exercises.getClass());
        // The WebView's last loaded URL must be the backend's base URL followed by the exercises
        // path.
        String url = shadowOf(StartTour.find(exercises.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertEquals(StartTour.backend().baseUrl() + "web/exercises/all", url);
        // Fetches that URL from the backend to check that it serves the page. The
        // try-with-resources block closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("all exercises"));
        }
    }
}
