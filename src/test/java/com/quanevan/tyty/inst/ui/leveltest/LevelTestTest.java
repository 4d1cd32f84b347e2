package com.quanevan.tyty.inst.ui.leveltest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.LevelTestWebActivity;
import com.quanevan.tyty.inst.ui.course.CourseTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The level test tile, which the main page shows the student where the subject and the institution give level
 * tests: the list of results, and "go test", which asks the backend whether the student may take
 * the test and opens the test page for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LevelTestTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void goTestOpensTheTestPageOfTheStudent() throws Exception {
        Activity list = CourseTour.open(CourseTour.main(CourseTour.STUDENT), "levelTest");
        assertEquals(LevelTestActivity.class, list.getClass());
        assertTrue(CourseTour.shown(list).contains("nodata_message_level_list"));
        assertTrue(StartTour.tap(list.getWindow().getDecorView(), "button_go_test"));
        StartTour.settle();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LevelTestWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("level_url_web"), page.getStringExtra("level_url_web").endsWith("web/level-test?userId=" + CourseTour.STUDENT_ID));
    }
}
