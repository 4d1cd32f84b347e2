/*
 * Robolectric tests that seed the test backend with a category and books, act as the sample login
 * through the service API, and then check the outcome on screen or through callbacks. The backend
 * is started once for the class, and the variant property is cleared after each test. The
 * read-order test records a read for each book's first lesson, found by asking the backend for
 * that book's lessons. It then enters the portrait main page through the screens, opens the
 * training tab and compares where the two titles fall in its visible text.
 */
package com.quanevan.tyty.qpinst.activity.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Library;

/** The portrait training home shows the user's recent study, the books last read first. */
@RunWith(RobolectricTestRunner.class)
public class TrainingHomeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    /**
     * Calls the backend's getLessonsByMedia with contentId set to the book and returns the
     * lessonId of the first simpleLessons entry; an empty array makes get(0) throw, so the book
     * must have been made with a lesson.
     */
    private static String firstLesson(String media) {
        JsonObject args = new JsonObject();
        args.addProperty("contentId", media);
        return StartTour.backend().call("mediaService", "getLessonsByMedia", args, null)
                .getAsJsonArray("simpleLessons").get(0).getAsJsonObject().get("lessonId").getAsString();
    }

    @Test
    public void theTrainingTabListsTheBooksLastRead() throws Exception {
        String category = Library.category("Training Tales", null);
        String older = Library.book("Older Tale", category, "Part A");
        String newer = Library.book("Newer Tale", category, "Part B");
        StartTour.login("13800000002_sample", "13800000002");
        // The older book is read first, and each read is awaited before the next starts, so the
        // backend gets them in that order; the ordering assertion below depends on it.
        for (String book : new String[]{older, newer}) {
            boolean[] done = {false};
            ServiceApi.recordService.addReadRecord(firstLesson(book), (response, e) -> done[0] = true);
            StartTour.await(() -> done[0]);
        }
        // The role left by the service login is cleared before the main page is entered through
        // the screens.
        AppContext.UserRole.clear();

        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        ((BottomNavigationActivity) main).getNavigator().getTabs().get(1).view.performClick();
        StartTour.settle();

        View root = main.getWindow().getDecorView();
        String texts = String.join("|", StartTour.visibleTexts(root));
        assertTrue(texts, texts.contains("Newer Tale") && texts.contains("Older Tale"));
        // The texts are joined in the order visibleTexts returns them, so the newer read must come
        // first, e.g. "…|Newer Tale|…|Older Tale|…".
        assertTrue(texts, texts.indexOf("Newer Tale") < texts.indexOf("Older Tale"));
    }

    @Test
    public void markingABookAFavouriteAndUnmarkingItTellTheCallbackTheyWorked() throws Exception {
        String book = Library.book("Starred Tale", Library.category("Star Tales", null), "Part A");
        StartTour.login("13800000002_sample", "13800000002");
        // First marks the book a favourite, then unmarks it; heard stays null until the callback
        // answers, so the await waits for each answer, and that answer must be true.
        for (boolean favourite : new boolean[]{true, false}) {
            Boolean[] heard = {null};
            AppContext.bookManager.setFavorite(book, favourite, true, (ok, response) -> heard[0] = ok, null);
            StartTour.await(() -> heard[0] != null);
            assertTrue(heard[0]);
        }
    }
}
