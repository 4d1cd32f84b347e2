/*
 * One Robolectric test on landscape, extra-large-screen resources. A student with a single subject
 * taps the recommendation and nothing starts. Test data then adds an institution whose courseType
 * is watermelon and gives student 103 both institution ids. After a fresh login the student first
 * picks the institution. Switching to the watermelon subject through button_detail then makes the
 * restarted main page start WatermelonCourseWebActivity with the map URL. The finally block
 * removes the student's instIds again.
 */
package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A student who also takes a watermelon subject taps the drawer's recommendation: the subject switch opens,
 * the student picks the watermelon subject, and the main page opens the watermelon course map; a student without
 * one gets nothing from the tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class WatermelonCourseWebActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theRecommendationOpensTheWatermelonCourseMapAfterTheSubjectSwitch() throws Exception {
        Activity plain = StartTour.enterMain("landscape", "13800000003", "13800000003");
        plain.findViewById(R.id.iv_recommend).performClick();
        // The application's shadow records starts from any activity, so null means the tap started
        // nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        JsonObject watermelon = new JsonObject();
        watermelon.addProperty("title", "Watermelon Coding");
        watermelon.addProperty("courseType", "watermelon");
        // The added object gains its id here, which is read back below.
        server.TestData.add(StartTour.backend(), "institutions", watermelon);
        JsonObject student = server.TestData.user(StartTour.backend(), "103");
        JsonArray institutions = new JsonArray();
        institutions.add("1");
        institutions.add(watermelon.get("id"));
        // The student now belongs to institution 1 and to the new one.
        student.add("instIds", institutions);
        // Clears the stored role, so the next enterMain goes through a fresh login.
        AppContext.UserRole.clear();
        try {
            // with two subjects the login asks which one: the institution's
            Activity choice = StartTour.enterMain("landscape", "13800000003", "13800000003");
            assertEquals(SelectSubjectActivity.class, choice.getClass());
            assertTrue(StartTour.tap(choice.getWindow().getDecorView(), "Stand-in Institution"));
            // peek leaves the intent in place for follow to take.
            StartTour.await(() -> shadowOf(choice).peekNextStartedActivity() != null);
            Activity main = StartTour.follow(choice);
            assertEquals(MainActivity.class, main.getClass());
            main.findViewById(R.id.button_detail).performClick();
            // button_detail opens the subject switch.
            Activity subjects = StartTour.open(shadowOf(main).getNextStartedActivity());
            assertEquals(SelectSubjectActivity.class, subjects.getClass());
            StartTour.settle();
            View root = subjects.getWindow().getDecorView();
            // The visible texts are the failure message if the subject is not found.
            assertTrue(StartTour.visibleTexts(root).toString(), StartTour.tap(root, "Watermelon Coding"));
            StartTour.await(() -> shadowOf(subjects).peekNextStartedActivity() != null);
            Activity again = StartTour.open(shadowOf(subjects).getNextStartedActivity());
            assertEquals(MainActivity.class, again.getClass());

            // The main page restarted after the switch starts the map screen itself.
            Intent map = shadowOf(again).getNextStartedActivity();
            assertEquals(WatermelonCourseWebActivity.class.getName(), map.getComponent().getClassName());
            assertTrue(map.getStringExtra("webUrl"), map.getStringExtra("webUrl").endsWith("web/watermelon-map"));
            // Opens the map screen to check that it launches.
            StartTour.open(map);
        } finally {
            // the stand-in is shared by the tests that follow: student1 takes one subject again
            student.remove("instIds");
        }
    }
}
