/*
 * Walks a teacher account from the landscape main page's public-content tile to a category's book
 * list, and on into the BookViewPortActivity viewer. The books are seeded through Library. The
 * first test checks the list's count and order, the lessons shown in the viewer, and the counter
 * after a lesson is opened. The second test opens the viewer again through BookDownloader at a
 * chosen lesson and checks that opening it writes a read record for that lesson. Both tests locate
 * the book list with shownList.
 */
package com.quanevan.tyty.inst.ui.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.qpinst.ui.newBookDetail.BookViewPortActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.Library;
import server.TestData;

/**
 * The public materials tile lists the platform's categories and their books; a book opens in the
 * viewer with its lessons, a lesson shows its pages and the read is recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ReadingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void aTeacherReadsAPublicBook() throws Exception {
        // The new category holds exactly these two books, so the list is expected to hold 2 rows
        // with The Little Fox first.
        String category = Library.category("Fox Tales", null);
        Library.book("The Little Fox", category, "Morning", "Night");
        Library.book("The Big Bear", category, "Honey");

        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "publicContent"));
        Activity materials = StartTour.open(shadowOf(main).getNextStartedActivity());
        StartTour.settle();
        assertTrue(StartTour.tap(materials.getWindow().getDecorView(), "Fox Tales"));
        StartTour.settle();
        AdapterView<?> books = shownList(materials.getWindow().getDecorView());
        assertEquals(2, books.getCount());
        assertEquals("The Little Fox", ((SShare) books.getItemAtPosition(0)).title);

        // The click passes only position 0 and id 0, with no row view.
        books.performItemClick(null, 0, 0);
        StartTour.settle();
        BookViewPortActivity reader = StartTour.open(shadowOf(materials).getNextStartedActivity());
        StartTour.settle();
        View root = reader.getWindow().getDecorView();
        assertTrue(StartTour.visibleTexts(root).containsAll(List.of("Morning", "Night")));
        // This button opens the lesson, after which its counter text is read.
        reader.findViewById(R.id.only_one_iv).performClick();
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("1/2"));
    }

    /** The viewer opened at a lesson by one who has read nothing yet previews that lesson, and opening it records it. */
    @Test
    public void theViewerOpenedAtALessonPreviewsThatLesson() throws Exception {
        String category = Library.category("Owl Tales", null);
        String media = Library.book("The Owl", category, "Dawn", "Dusk");
        String dusk = null;
        // Finds Dusk's lessonId by matching both the book's mediaId and the title; dusk stays null
        // if no lesson matches.
        for (JsonObject lesson : TestData.all(StartTour.backend(), "SSimpleLesson")) {
            if (media.equals(lesson.get("mediaId").getAsString()) && "Dusk".equals(lesson.get("title").getAsString())) {
                dusk = lesson.get("lessonId").getAsString();
            }
        }

        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "publicContent"));
        Activity materials = StartTour.open(shadowOf(main).getNextStartedActivity());
        StartTour.settle();
        assertTrue(StartTour.tap(materials.getWindow().getDecorView(), "Owl Tales"));
        StartTour.settle();
        shownList(materials.getWindow().getDecorView()).performItemClick(null, 0, 0);
        StartTour.settle();
        BookViewPortActivity book = StartTour.open(shadowOf(materials).getNextStartedActivity());
        StartTour.settle();

        // The viewer is opened a second time, at Dusk, from the first viewer, so the new one is
        // read from that activity's shadow.
        BookDownloader.openBook(book, media, 2, null, null, null, null, dusk);
        BookViewPortActivity reader = StartTour.open(shadowOf(book).getNextStartedActivity());
        StartTour.settle();
        View open = reader.findViewById(R.id.only_one_iv);
        assertTrue(open != null && open.isShown());
        open.performClick();
        StartTour.settle();
        String read = null;
        // Scans the records for the user id matched here and this book. The last match wins, so
        // the assertion expects Dusk as the lesson recorded.
        for (JsonObject record : TestData.all(StartTour.backend(), "records")) {
            if ("102".equals(record.get("userId").getAsString()) && media.equals(record.get("mediaId").getAsString())) {
                read = record.get("lessonId").getAsString();
            }
        }
        assertEquals(dusk, read);
    }

    /** The list the page shows (the other tabs' pages stay in the tree, hidden). */
    static AdapterView<?> shownList(View root) {
        // The node is checked before its children, so the first shown AdapterView in depth-first
        // order is returned, or null if none is shown.
        if (root instanceof AdapterView && root.isShown()) {
            return (AdapterView<?>) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AdapterView<?> found = shownList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
