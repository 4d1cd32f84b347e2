package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.ScoreActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcTest;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoCustomTaskActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/** Jobs 58 and 62: a student does today's homework and looks at the tasks of a day, from the homework tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class DoTaskTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void aStudentDoesTheCustomTaskOfTodaysHomework() throws Exception {
        HomeworkTour.assignedToday("Counting Week", "201");
        Activity tasks = HomeworkTour.fromTile("13800000003", "homework");
        RecyclerView rows = tasks.findViewById(R.id.lessonlist_lessons_view);
        assertTrue(StartTour.visibleTexts(rows).toString(), StartTour.visibleTexts(rows).contains("Read page one"));

        rows.getChildAt(0).performClick();
        Activity work = StartTour.follow(tasks);
        assertEquals(DoCustomTaskActivity.class, work.getClass());
        HomeworkTour.addPicture(work);
        Intent score = CreateAgcTest.save(work, "My Counting");

        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        assertTrue(StartTour.visibleTexts(StartTour.open(score).getWindow().getDecorView()).contains("description_ywc"));
        SAgcContent made = CreateAgcTest.stored(IntentExtras.get(score, ScoreArgs.class).contentId);
        assertEquals("My Counting", made.title);
        assertEquals(1, made.pages.size());
    }

    @Test
    public void theDayListShowsTodaysTasksAndNoneTomorrow() throws Exception {
        HomeworkTour.assignedToday("Measuring Week", "201");
        Activity tasks = HomeworkTour.fromTile("13800000003", "homework");
        assertTrue(StartTour.tap(tasks.getWindow().getDecorView(), "button_lessonlist_workds_detail"));
        Activity days = StartTour.follow(tasks);
        View root = days.getWindow().getDecorView();
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Read page one  description_wwc"));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        if (tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            days.findViewById(R.id.homeworklist_next_week_btn).performClick();
        }
        assertTrue(StartTour.tap(root, String.valueOf(tomorrow.get(Calendar.DAY_OF_MONTH))));
        StartTour.settle();
        List<String> texts = StartTour.visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("nodata_message_header_no_homework_yet"));
    }
}
