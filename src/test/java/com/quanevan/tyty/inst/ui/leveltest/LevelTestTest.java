package com.quanevan.tyty.inst.ui.leveltest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.LevelTestWebActivity;
import com.quanevan.tyty.inst.ui.course.CourseTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 52: the level test list (its tile is one the main page hides unless the subject and the profile grant level
 * tests): "go test" asks the backend whether the student may take the test and opens the test page for them.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTestTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void goTestOpensTheTestPageOfTheStudent() throws Exception {
        StartTour.login(CourseTour.STUDENT + "_sample", CourseTour.STUDENT);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LevelTestActivity.start(host);
        Activity list = CourseTour.next(host);
        assertTrue(CourseTour.shown(list).contains("nodata_message_level_list"));
        assertTrue(StartTour.tap(list.getWindow().getDecorView(), "button_go_test"));
        StartTour.settle();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LevelTestWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("level_url_web"), page.getStringExtra("level_url_web").endsWith("web/level-test?userId=" + CourseTour.STUDENT_ID));
    }
}
