/*
 * Robolectric tests of a student doing homework and of the list of a day's tasks, run against a
 * backend started once for the class. Most tests assign homework with HomeworkTour and drive
 * screens by tapping visible texts and following started activities. They then read back through
 * ServiceApi what a hand-in stored. Two tests build one screen or view directly: the day list
 * given a new intent for another user, and the picture frame view with its edge callback.
 */
package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.AssignmentResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoCustomTaskActivity;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PictureFrameView;
import com.quanevan.tyty.qpinst.ui.homework.AllTasksActivityPort;
import com.quanevan.tyty.qpinst.ui.organizationSchema.model.OrganizationSchemaBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import server.TestData;

/**
 * A student does today's homework and looks at the tasks of a day, from the homework tile; in
 * portrait, the student hands work in from the training tab's to-do homework, and the teacher sees a student's tasks
 * of the day from the student's profile (mine tab, organization).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class DoTaskTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        // Runs after every test, even a failed one, so a layout variant chosen during a test does
        // not reach the next.
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    /** The task of today's homework of that title, as the backend keeps it for the logged-in student. */
    private static SElement todaysTask(String title) throws InterruptedException {
        // Reads today's assignment for whoever is logged in, carrying the callback's response out
        // in a one-element array. get() throws NoSuchElementException when no element has the
        // title, which fails the test at that point.
        AssignmentResponse[] mine = {null};
        ServiceApi.assignmentService.getCurrentAssignment((r, e) -> mine[0] = r);
        StartTour.await(() -> mine[0] != null);
        return mine[0].assignment.elements.stream().filter(e -> title.equals(e.workcellTitle)).findFirst().get();
    }

    @Test
    public void aStudentDoesTheCustomTaskOfTodaysHomework() throws Exception {
        HomeworkTour.assignedToday("Counting Week", "201");

        // handIn returns the work screen it used, so the test can check that screen's class and
        // result code.
        Activity work = HomeworkTour.handIn("13800000003");

        assertEquals(DoCustomTaskActivity.class, work.getClass());
        assertEquals(Activity.RESULT_OK, shadowOf(work).getResultCode());
        SElement task = todaysTask("Counting Week");
        assertEquals(eTaskStatus.done, task.taskStatus);
        // The stored answer must point back at the same task id as the element's own task.
        assertEquals(task.task.taskId, task.answer.taskId);
        AgcResponse[] answer = {null};
        // The answer is fetched as CustomAnswer content by its content id. Its title is the
        // task's, Read page one, and it holds the single page handed in.
        ServiceApi.contentService.getAgc(eContentType.CustomAnswer, task.answer.contentId, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        assertEquals("Read page one", answer[0].content.title);
        assertEquals(1, answer[0].content.pages.size());
    }

    @Test
    @Config(qualifiers = "port")
    public void aStudentHandsInTheCustomTaskFromThePortraitTrainingTab() throws Exception {
        HomeworkTour.assignedToday("Folding Week", "201");
        Activity main = StartTour.enterMain("portrait", "13800000003", "13800000003");
        assertTrue(StartTour.tap(HomeworkTour.trainingCards(main), "Folding Week"));
        Activity tasks = StartTour.follow(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list takes no taps within half a second
        // The lesson list is laid out first so its rows exist; tapping the row Read page one opens
        // the custom task's work screen.
        assertTrue(StartTour.tap(HomeworkTour.layOut(tasks.findViewById(R.id.lessonlist_lessons_view)), "Read page one"));
        Activity work = StartTour.follow(tasks);
        // A picture is added before saving with button_b_cun, which asks for confirmation. The
        // result code and the backend's done status are checked only after both steps settle.
        HomeworkTour.addPicture(work);
        HomeworkTour.tapText(work.getWindow().getDecorView(), "button_b_cun");
        StartTour.settle();
        StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();

        assertEquals(Activity.RESULT_OK, shadowOf(work).getResultCode());
        SElement task = todaysTask("Folding Week");
        assertEquals(eTaskStatus.done, task.taskStatus);
        assertEquals(task.task.taskId, task.answer.taskId);
    }

    @Test
    @Config(qualifiers = "port")
    public void theTeacherSeesTheStudentsTasksOfTheDayFromTheStudentsProfile() throws Exception {
        HomeworkTour.assignedToday("Tracing Week", "201");
        Activity schema = StartTour.tapMine(StartTour.enterMain("portrait", "13800000002", "13800000002"), "title_organization_schema");
        ListView members = StartTour.find(schema.getWindow().getDecorView(), ListView.class);
        // Clicks each member row whose department user has id 103; rows that are not
        // OrganizationSchemaBean, or have no department user, are skipped. follow then takes the
        // activity the click started.
        for (int i = 0; i < members.getCount(); i++) {
            if (members.getItemAtPosition(i) instanceof OrganizationSchemaBean
                    && ((OrganizationSchemaBean) members.getItemAtPosition(i)).getDepartmentUser() != null
                    && "103".equals(((OrganizationSchemaBean) members.getItemAtPosition(i)).getDepartmentUser().user.userId)) {
                members.performItemClick(null, i, 0);
            }
        }
        Activity profile = StartTour.follow(schema);
        View root = profile.getWindow().getDecorView();
        // Three taps in this order reach the day list: button_xyzy, then title_lszy, then
        // button_x_qing. Each settle lets one tap's work finish before the next.
        assertTrue(StartTour.tap(root, "button_xyzy"));
        StartTour.settle();
        assertTrue(StartTour.tap(root, "title_lszy"));
        StartTour.settle();
        assertTrue(StartTour.tap(root, "button_x_qing"));
        Activity days = StartTour.follow(profile);

        assertEquals(AllTasksActivityPort.class, days.getClass());
        List<String> texts = StartTour.visibleTexts(days.getWindow().getDecorView());
        // The row text joins the task title and its status label with two spaces.
        assertTrue(texts.toString(), texts.contains("Read page one  description_wwc"));
    }

    @Test
    public void theDayListShowsTodaysTasksAndNoneTomorrow() throws Exception {
        HomeworkTour.assignedToday("Measuring Week", "201");
        Activity tasks = HomeworkTour.fromTile("13800000003", "homework");
        assertTrue(StartTour.tap(tasks.getWindow().getDecorView(), "button_lessonlist_workds_detail"));
        Activity days = StartTour.follow(tasks);
        View root = days.getWindow().getDecorView();
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Read page one  description_wwc"));

        // Tomorrow is picked by its day-of-month text. When tomorrow is a Monday, it lies in the
        // next week, so the next-week button is pressed first. For example, on Sunday the 15th,
        // tomorrow is Monday the 16th, which is shown only after that press.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        if (tomorrow.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            days.findViewById(R.id.homeworklist_next_week_btn).performClick();
        }
        assertTrue(StartTour.tap(root, String.valueOf(tomorrow.get(Calendar.DAY_OF_MONTH))));
        StartTour.settle();
        List<String> texts = StartTour.visibleTexts(root);
        // Nothing was assigned for tomorrow, so the empty message shows.
        assertTrue(texts.toString(), texts.contains("nodata_message_header_no_homework_yet"));
    }

    /** The day list, kept open for a student, is brought to front for the teacher herself: hers shows. */
    @Test
    public void theDayListBroughtBackForAnotherUserShowsThatUsersTasks() throws Exception {
        // Builds a one-task custom assignment for user 104, dated today, and stores it in the
        // backend directly rather than through the homework screens.
        JsonObject task = new JsonObject();
        task.addProperty("title", "Pleating page");
        task.addProperty("taskType", "custom");
        JsonObject element = new JsonObject();
        element.add("task", task);
        JsonArray elements = new JsonArray();
        elements.add(element);
        JsonObject day = new JsonObject();
        day.addProperty("userId", "104");
        day.addProperty("startDate", DateUtils.shared.today());
        day.addProperty("endDate", DateUtils.shared.today());
        day.add("elements", elements);
        TestData.add(StartTour.backend(), "assignments", day);
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        SUser student = new SUser();
        student.userId = "104";
        Intent forStudent = new Intent(main, AllTasksActivity.class);
        IntentExtras.put(forStudent, student);
        // The day list is built for user 104 from an intent carrying an SUser, and setup brings it
        // to resumed.
        ActivityController<AllTasksActivity> days = Robolectric.buildActivity(AllTasksActivity.class, forStudent).setup();
        StartTour.settle();
        View root = days.get().getWindow().getDecorView();
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).toString().contains("Pleating page"));

        Intent forTeacher = new Intent(main, AllTasksActivity.class);
        IntentExtras.put(forTeacher, AppContext.UserRole.profile.toSUser());
        // The new intent goes to the same activity instance. The list must reload for the
        // teacher's own user: the student's task must be gone and the empty message must show.
        days.newIntent(forTeacher);
        StartTour.settle();
        List<String> texts = StartTour.visibleTexts(root);
        assertFalse(texts.toString(), texts.toString().contains("Pleating page"));
        assertTrue(texts.toString(), texts.contains("nodata_message_header_no_homework_yet"));
        // Takes the activity through pause, stop and destroy so it does not stay alive after the
        // test.
        days.pause().stop().destroy();
    }

    /** The frame view tells that the frame's edges are set only once both edge pictures show. */
    @Test
    public void theFrameViewCallsBackOnceItsEdgesShow() throws Exception {
        // Writes two transparent 8 by 8 PNG temp files to serve as the two edge pictures.
        String[] edges = new String[2];
        for (int i = 0; i < 2; i++) {
            java.io.File file = java.io.File.createTempFile("edge", ".png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", file);
            edges[i] = file.getPath();
        }
        // A bare Activity hosts the frame so the view is attached to a window.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PictureFrameView frame = new PictureFrameView(host);
        host.setContentView(frame);
        boolean[] called = {false, false};
        // The callback records that it ran and whether children 4 and 5 already had drawables at
        // that moment. await waits for the call instead of assuming it happens at once.
        frame.setBian(edges[0], edges[1], ok -> {
            called[0] = true;
            called[1] = ((ImageView) frame.getChildAt(4)).getDrawable() != null && ((ImageView) frame.getChildAt(5)).getDrawable() != null;
        });
        StartTour.await(() -> called[0]);
        assertTrue(called[0] && called[1]);
    }
}
