/*
 * Exercises the paid picture-book screens against a seeded backend. The main screen, started from
 * a paper, lists level numbers; TracerPicker passes the prepared lesson id to the viewer it
 * starts; and the lesson screen launched at a first-unit lesson stays open. Books come from
 * Library.book and are loaded through TracerPicker.loadPaper. Its callback fills a one-element
 * array that the test waits on, and BookViewAdapter then gives the lessons by page and position.
 * paperOf builds the minimal Paper these calls take.
 */
package com.quanevan.tyty.inst.ui.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.book.BookViewAdapter;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.ngbook.NGLessonActivity_V2;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity_V2;
import com.quanevan.tyty.inst.ui.ngbook.TracerPicker;
import com.quanevan.tyty.inst.ui.ngbook.parameter.NgLessonParameter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Library;
import server.TestData;

/**
 * The paid picture book screen opened from its main entrance lists the levels of its book type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class NGBookTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theMainEntranceListsTheLevels() throws Exception {
        JsonObject level = new JsonObject();
        // The title carries the level number after a slash, and the list is expected to show only
        // that number.
        level.addProperty("title", "Level/7");
        level.addProperty("mediaId", "ng-level-7");
        // This levelType matches the type passed to startByPaper below, which selects these
        // levels.
        level.addProperty("levelType", "NationalGeographic");
        level.addProperty("contentType", "EduBook");
        TestData.add(StartTour.backend(), "papers", level);
        JsonObject next = level.deepCopy(); // the level panel shows from two levels on
        next.addProperty("title", "Level/8");
        next.addProperty("mediaId", "ng-level-8");
        TestData.add(StartTour.backend(), "papers", next);
        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        NGMainActivity_V2.startByPaper((BaseActivity) main, "", "", eActiveOrigin.paidBook, null, "NationalGeographic", "National Geographic");
        Activity screen = StartTour.follow(main);
        View levels = screen.findViewById(R.id.ng_main_level_list);
        // Waits for the second level's number to appear before checking that both are present.
        StartTour.await(() -> StartTour.visibleTexts(levels).contains("8"));
        assertTrue(StartTour.visibleTexts(levels).toString(), StartTour.visibleTexts(levels).containsAll(java.util.List.of("7", "8")));
    }

    /** The lesson screen's picker opens the viewer at the lesson the screen prepared. */
    @Test
    public void thePickerOpensTheViewerAtThePreparedLesson() throws Exception {
        String media = Library.book("The Lark", Library.category("Lark Tales", null), "Dawn", "Dusk");
        StartTour.enterMain("landscape", "13800000002", "13800000002");
        // A bare BaseActivity hosts the picker so the activity it starts can be read from that
        // host's shadow. The main page is entered first, but its activity is not used afterwards.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TracerPicker picker = new TracerPicker(host);
        BookEntry[] loaded = {null};
        picker.loadPaper(paperOf(media), (ok, book) -> loaded[0] = book);
        StartTour.await(() -> loaded[0] != null);
        // Page 0, position 1 is the second lesson, Dusk, because Library.book was given Dawn and
        // then Dusk.
        BookItem dusk = new BookViewAdapter(loaded[0]).getPage(0).getPageAt(1);
        // prepareLesson runs before showLesson, and the started intent's lessonId must be the
        // prepared id.
        picker.prepareLesson(dusk.getLessonId());
        picker.showLesson(dusk, eBookType.book, null, eBVShowType.Play, null);
        StartTour.settle();
        assertEquals(dusk.getLessonId(), shadowOf(host).getNextStartedActivity().getStringExtra("lessonId"));
    }

    /** The paid lesson screen opened at a lesson of the book's first unit shows that lesson. */
    @Test
    public void theLessonScreenOpensAtALessonOfTheFirstUnit() throws Exception {
        String media = Library.book("The Wren", Library.category("Wren Tales", null), "Morning", "Noon");
        BaseActivity main = (BaseActivity) StartTour.enterMain("landscape", "13800000002", "13800000002");
        BookEntry[] loaded = {null};
        new TracerPicker(main).loadPaper(paperOf(media), (ok, book) -> loaded[0] = book);
        StartTour.await(() -> loaded[0] != null);
        // Position 0 on page 0 is Morning, the first lesson of the book's first unit.
        String morning = new BookViewAdapter(loaded[0]).getPage(0).getPageAt(0).getLessonId();
        NGLessonActivity_V2.launch(main, new NgLessonParameter(media, eContentType.EduBook, morning, paperOf(media), false, false, false), null);
        Activity screen = StartTour.follow(main);
        StartTour.settle();
        // If the screen is not finishing, it accepted the lesson rather than closing itself.
        assertFalse(screen.isFinishing());
    }

    /**
     * Only these two fields are set, and both take the same id that Library.book returned.
     */
    private static Paper paperOf(String media) {
        Paper paper = new Paper();
        paper.mediaId = media;
        paper.contentId = media;
        return paper;
    }
}
