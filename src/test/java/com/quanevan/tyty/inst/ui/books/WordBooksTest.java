/*
 * Seeds one word book type and one book in the test backend, then logs in as the student and
 * drives the recite-words tile, checking that the words screen shows the book's first word. It
 * then asks the backend which books the student now has and expects exactly the seeded one. The
 * tile is tapped a second time after the words screen closes, to check that it leads back to the
 * same screen.
 */
package com.quanevan.tyty.inst.ui.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.WordBooksResponse;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.word.view.RememberWordsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Library;

/**
 * The recite-words tile. A student learning no word book takes up the platform's only one and recites its
 * words; next time the tile goes straight to the book being learnt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class WordBooksTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once for the class, before any test seeds data through Library or reads it back
        // through ServiceApi.
        StartTour.startBackend();
    }

    private static Activity recite(Activity main) throws Exception {
        // tap returns false when no view shows the text, so a missing tile fails here rather than
        // later with a null activity.
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "reciteWord"));
        StartTour.settle();
        Activity words = null;
        Intent next;
        // Drains every started intent, opening each in turn, because an opened screen may itself
        // start another. The last one opened is returned, and the result is null if the tap
        // started nothing.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            words = StartTour.open(next);
            StartTour.settle();
        }
        return words;
    }

    @Test
    public void aStudentTakesUpTheOnlyWordBookAndRecitesIt() throws Exception {
        Library.wordBookType("Starter Words", "starter");
        // The returned id is what the backend later reports as the contentId of the student's
        // book.
        String animals = Library.wordBook("Animals", "starter", "cat", "dog");

        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        Activity words = recite(main);
        assertEquals(RememberWordsActivity.class, words.getClass());
        assertTrue(StartTour.visibleTexts(words.getWindow().getDecorView()).contains("cat"));

        // The one-element array lets the callback lambda hand its response back; the error
        // argument is ignored, and await polls until the slot is filled.
        WordBooksResponse[] mine = {null};
        ServiceApi.WordBookApi.getWordBooks(0, 20, (response, e) -> mine[0] = response);
        StartTour.await(() -> mine[0] != null);
        // One book with the seeded id proves that reciting took up the platform's only book for
        // this student.
        assertEquals(1, mine[0].count);
        assertEquals(animals, mine[0].papers.get(0).contentId);

        // With the words screen finished, the second tap must again end on RememberWordsActivity,
        // now that the student already learns a book.
        words.finish();
        assertEquals(RememberWordsActivity.class, recite(main).getClass());
    }
}
