package com.quanevan.tyty.inst.ui.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 66: the word book picker the books menu opens offers a student the school's word books. */
@RunWith(RobolectricTestRunner.class)
public class WordBooksTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void aStudentIsOfferedTheSchoolWordBooks() throws Exception {
        StartTour.login("13800000003_sample", "13800000003");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SelectWordBookActivity.start(host, "vHomePage", null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectWordBookActivity.class.getName(), opened.getComponent().getClassName());

        SelectWordBookActivity picker = StartTour.open(opened);
        View root = picker.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("button_word_book_in_school"));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("button_word_book_in_school"));
    }
}
