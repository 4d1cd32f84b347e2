/*
 * Opens one lecture's books as the teacher and checks the books screen and that its add entry
 * leads to the book picker.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.view.View;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;
import com.quanevan.tyty.inst.ui.course.progress.LectureCell;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The books of a lecture, from the main page: course progress, the course, the lecture's books: the list ends
 * with the add entry, which opens the book picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LectureBooksTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theLecturesBookListOffersToAddBooksFromThePicker() throws Exception {
        // Class One gets Books K tomorrow, and the teacher opens it from course progress.
        CourseTour.given(CourseTour.TEACHER, () -> CourseTour.scheduleForClassOne("Books K", CourseTour.day(1)));
        Activity detail = CourseTour.openRow(CourseTour.open(CourseTour.main(CourseTour.TEACHER), "course_progress"), "Books K");
        // The lecture row is found by day(1) with hyphens turned into slashes, then the
        // 10:00-10:45 slot. The row's tag is its LectureCell, whose book button starts the books
        // screen.
        View lecture = CourseTour.row(detail.getWindow().getDecorView(), CourseTour.day(1).replace('-', '/') + " 10:00-10:45");
        ((LectureCell) lecture.getTag()).bookButton.performClick();
        Activity books = CourseTour.next(detail);
        assertEquals(EditLectureBooksActivity.class, books.getClass());
        assertTrue(CourseTour.shown(books).contains("title_show_lecturebooks_skjc"));

        // The add container at the end of the list must start SelectBookActivity.
        books.findViewById(R.id.task_add_iv_container).performClick();
        assertEquals(SelectBookActivity.class, CourseTour.next(books).getClass());
    }
}
