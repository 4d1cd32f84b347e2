/*
 * Robolectric tests of the teacher's homework check flow, run against a backend started once for
 * the class. HomeworkTour assigns homework and hands it in. The teacher then goes from the
 * published list to the check screen, on to the handed-in work and its review. Screens are driven
 * by tapping visible texts and taking the started activity with StartTour.follow. Assertions read
 * the laid-out texts and what the backend returns.
 */
package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.SElmAnswer;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.social.model.AssignmentResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.Utils.TaskStatusHelper;
import com.quanevan.tyty.inst.ui.group.homework.CheckHomeworkNewActivity;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A published homework opens its check screen, a row per student of the class with the tasks they handed in;
 * the teacher opens a handed-in task and grades it (stars from the score, a remark), which the backend keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CheckHomeworkTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before any test, so every test shares this backend and the data added to it;
        // each test therefore uses its own homework title.
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        // Runs after every test, even a failed one, so a layout variant chosen during a test does
        // not carry over to the next.
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    /**
     * Measures and lays out the list at exactly 1280 by 1600 pixels before reading it, because a
     * RecyclerView binds its rows during layout; reading earlier could miss rows.
     */
    private static List<String> laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1280, 1600);
        return StartTour.visibleTexts(rows);
    }

    @Test
    public void theTeacherGradesWhatAStudentHandedIn() throws Exception {
        HomeworkTour.assignedToday("Spelling Week", "201");
        // Hands the task in as 13800000003 only, so the check screen later has one student with
        // work and one without.
        HomeworkTour.handIn("13800000003");
        // Drops the role of the previous login before the teacher's screen is opened.
        AppContext.UserRole.clear();
        Activity screen = HomeworkTour.fromTile("13800000002", "homework");
        assertTrue(StartTour.tap(screen.getWindow().getDecorView(), "button_ybzzy"));
        StartTour.settle();
        ListView published = HomeworkTour.showList(HomeworkTour.shownList(screen.getWindow().getDecorView()));
        // The published list fills asynchronously, so the test waits for a row with the title
        // before tapping it.
        StartTour.await(() -> HomeworkTour.rowShowing(published, "Spelling Week") != null);

        assertTrue(HomeworkTour.tapItem(published, "Spelling Week"));
        Activity check = StartTour.follow(screen);
        assertEquals(CheckHomeworkNewActivity.class, check.getClass());
        RecyclerView rows = StartTour.find(check.getWindow().getDecorView(), RecyclerView.class);
        List<String> texts = laidOut(rows);
        // Each student row shows name, a handed-in count over task count, and a label: 1/1 with
        // description_djc for the student who handed in, and 0/1 with description_wtj for the
        // other. These are the labels the next test gets from TaskStatusHelper.
        assertTrue(texts.toString(), texts.containsAll(List.of("Student One", "1/1", "description_djc", "Student Two", "0/1", "description_wtj")));

        assertTrue(StartTour.tap(rows, "button_j_cha"));
        Activity work = StartTour.follow(check);
        assertEquals(CustomeHomeworkReviewActivity.class, work.getClass());
        assertTrue(StartTour.tap(work.getWindow().getDecorView(), "button_d_ping"));
        Activity review = StartTour.follow(work);
        ((EditText) review.findViewById(R.id.review_teacher_score_et)).setText("70");
        ((EditText) review.findViewById(R.id.review_text_content)).setText("Clear reading");
        // Score 70 and a remark are entered before confirming; the confirm opens a dialog, and
        // only button_q_ding in it sends the review.
        review.findViewById(R.id.confirm_review_text).performClick();
        StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();
        // Backing out of the review and then of the work screen brings the check screen to the
        // front again, so the same rows can be laid out anew.
        StartTour.back(review, work);
        assertTrue(work.isFinishing());
        StartTour.back(work, check);

        assertTrue(laidOut(rows).toString(), laidOut(rows).contains("description_ydp"));
        // todaysTaskOf logs in as the student and reads back what the backend stored; the score is
        // kept as the string 70.
        SElmAnswer graded = todaysTaskOf("13800000003_sample", "13800000003", "Spelling Week").answer;
        assertEquals("70", graded.score);
    }

    /** A single task's check list labels, for the teacher, a handed-in task "to check" and one not started "not handed in", as the class's list does. */
    @Test
    public void theSingleTaskCheckListLabelsTasksForTheTeacher() throws Exception {
        // The teacher logs in first because the labels checked are the teacher's; element 0 of the
        // returned array is the label.
        StartTour.login("13800000002_sample", "13800000002");
        SElement task = new SElement();
        task.taskStatus = eTaskStatus.done;
        assertEquals("description_djc", TaskStatusHelper.resolveTaskStatus(task)[0]);
        task.taskStatus = eTaskStatus.no_start;
        assertEquals("description_wtj", TaskStatusHelper.resolveTaskStatus(task)[0]);
    }

    /** The first task of the homework of that title among today's of the student, as the backend keeps it. */
    private static SElement todaysTaskOf(String name, String password, String homework) throws InterruptedException {
        StartTour.login(name, password);
        AssignmentResponse[] mine = {null};
        // The response comes through a callback, so a one-element array carries it out of the
        // lambda and await polls until it is set.
        ServiceApi.assignmentService.getCurrentAssignment((r, e) -> mine[0] = r);
        StartTour.await(() -> mine[0] != null);
        // The first element with a matching workcellTitle wins; null is returned when none has
        // that title.
        for (SElement task : mine[0].assignment.elements) {
            if (homework.equals(task.workcellTitle)) {
                return task;
            }
        }
        return null;
    }

    /**
     * In portrait: on the task management's published tab a homework row opens nothing but the trial dialog for
     * a teacher not official, and the check screen of that homework, its class's students, for an official one.
     */
    @Test
    @Config(qualifiers = "port")
    public void inPortraitAPublishedHomeworkRowOpensItsCheckScreen() throws Exception {
        HomeworkTour.assignedToday("Drawing Week", "201");
        HomeworkTour.assignedToday("Singing Week", "201");
        Activity management = HomeworkTour.taskManagement("13800000002");
        View root = management.getWindow().getDecorView();
        assertTrue(StartTour.tap(root, "button_ybzzy"));
        StartTour.settle();
        List<String> rows = StartTour.visibleTexts(HomeworkTour.showList(HomeworkTour.shownList(root)));
        assertTrue(rows.toString(), rows.containsAll(List.of("Drawing Week", "Singing Week")));

        // While the profile is not official, the tap only shows the dialog with
        // message_download_the_officical_version_please and starts no activity.
        assertTrue(HomeworkTour.tapText(root, "Singing Week"));
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("message_download_the_officical_version_please"));
        assertNull(shadowOf(management).getNextStartedActivity());

        // Setting the flag directly makes the same tap open the check screen, whose intent carries
        // the homework as a DataItem under EXTRA_DATA.
        AppContext.UserRole.profile.official = true;
        assertTrue(HomeworkTour.tapText(root, "Singing Week"));
        Activity check = StartTour.follow(management);
        assertEquals(CheckHomeworkNewActivity.class, check.getClass());
        assertEquals("Singing Week", ((DataItem) check.getIntent().getSerializableExtra(CheckHomeworkNewActivity.EXTRA_DATA)).title);
        List<String> texts = StartTour.visibleTexts(check.getWindow().getDecorView());
        // Nothing was handed in for this homework, so the rows show 0/1 and description_wtj.
        assertTrue(texts.toString(), texts.containsAll(List.of("Student One", "Student Two", "0/1", "description_wtj")));
    }
}
