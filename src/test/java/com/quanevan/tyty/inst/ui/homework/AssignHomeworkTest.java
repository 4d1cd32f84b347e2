/*
 * Robolectric tests of giving homework. On the landscape homework screen a plan goes to classes or
 * to picked students, and a plan without tasks is refused. On the portrait "create direct" task
 * screen, read, exam and exam paper tasks are built, given to classes, previewed and saved as a
 * model. Tests seed data through services after StartTour.login, then clear AppContext.UserRole
 * before entering the screens through the UI. The helpers plans and assignMenu drive the plan
 * list. classesGiven and todaysHomeworkOfClassOne read the backend's record back through
 * ServiceApi callbacks polled with await. createDirect and addTask are package-visible, so other
 * tests can reach the task screen and add tasks the same way.
 */
package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.AssignedSharesResponse;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.WorkcellsResponse;
import com.quanevan.service.social.model.eQueryScope;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;
import com.quanevan.tyty.inst.ui.group.ClassPageTest;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Library;
import server.TestData;

/** The teacher assigns a plan workcell to classes from the homework tile of the main page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AssignHomeworkTest {

    /** The category of the platform's books the portrait tests pick from (the book picker shows the first one). */
    private static String tales;

    /**
     * The backend and the book category are made once, so every test here adds its books and plans
     * to the same data.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
        // The category is created after the backend starts because it is stored there; the
        // portrait tests' books go under it.
        tales = Library.category("Task Tales", null);
    }

    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    /** The plans of the homework screen, once they show the plan. */
    static ListView plans(Activity screen, String title) throws InterruptedException {
        // The screen's first ListView is used. The wait covers the plans arriving from the backend
        // after the screen opens.
        ListView list = StartTour.find(screen.getWindow().getDecorView(), ListView.class);
        StartTour.await(() -> StartTour.visibleTexts(HomeworkTour.showList(list)).contains(title));
        return list;
    }

    /** The plan row's assign button: the menu it shows, or null when none shows. */
    private static ListView assignMenu(ListView plans, String title) throws InterruptedException {
        // rowShowing finds the row that shows the title, and its "button_b_zhi" button opens the
        // assign menu as a popup.
        assertTrue(HomeworkTour.tapText(HomeworkTour.rowShowing(plans, title), "button_b_zhi"));
        StartTour.settle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // When no popup was shown the method returns null; the empty-plan test relies on that.
        return menu == null ? null : StartTour.find(menu.getContentView(), ListView.class);
    }

    /** The classes the teacher's published homework of this title went to, as the backend lists it. */
    private static List<String> classesGiven(String title) throws InterruptedException {
        AssignedSharesResponse[] answer = {null};
        // The query asks for page 0, up to 50 plan shares, of the signed-in user only.
        ServiceApi.categoryService.getAssignedShares(AppContext.UserRole.profile.userId, 0, 50, null, null, eWorkcellType.plan,
                eQueryScope.onlyMyself, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        List<String> classes = new ArrayList<>();
        // Each share with a matching title adds its name, which is the class it went to, in the
        // order the backend returns them.
        for (SShareAssignment s : answer[0].shares) {
            if (title.equals(s.title)) {
                classes.add(s.name);
            }
        }
        return classes;
    }

    /** Titles of the homework the students of Class One have today, each with its student. */
    private static List<String> todaysHomeworkOfClassOne() throws InterruptedException {
        AssignmentsResponse[] answer = {null};
        // Each entry reads as title@userId, so a plan given to Student One of Class One shows as
        // "Reading Week@103".
        ServiceApi.socialService.getDailyAssignments("201", DateUtils.shared.today(), (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        List<String> titles = new ArrayList<>();
        for (SAssignment a : answer[0].assignments) {
            titles.add(a.taskTitle() + "@" + a.toUser.userId);
        }
        return titles;
    }

    @Test
    public void teacherAssignsAPlanToTwoClasses() throws Exception {
        // The plan and the second class are made through services under a direct login, and the
        // role is cleared before the UI flow enters on its own.
        StartTour.login("13800000002_sample", "13800000002");
        HomeworkTour.planWithOneTask("Reading Week");
        ClassPageTest.newClass("Class Nine");
        AppContext.UserRole.clear();
        Activity screen = HomeworkTour.fromTile("13800000002", "homework");

        // The "button_bzdbj" menu entry opens the class picker.
        assertTrue(HomeworkTour.tapMenuItem(assignMenu(plans(screen, "Reading Week"), "Reading Week"), "button_bzdbj"));
        Activity picker = StartTour.follow(screen);
        GridView classes = StartTour.find(picker.getWindow().getDecorView(), GridView.class);
        assertTrue(HomeworkTour.tapItem(classes, "Class One"));
        assertTrue(HomeworkTour.tapItem(classes, "Class Nine"));
        assertTrue(StartTour.tap(picker.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        Dialog dates = ShadowDialog.getLatestDialog();
        // The date dialog names the picked classes joined by a comma in the order they were
        // tapped.
        assertTrue(StartTour.visibleTexts(dates.getWindow().getDecorView()).contains("Class One,Class Nine"));
        dates.findViewById(R.id.confirm).performClick();
        StartTour.settle();

        assertEquals("message_tst_assignworkcelltogroup_sethomeworksuccess", ShadowToast.getTextOfLatestToast());
        // The backend keeps one share per class, listed here as Class One then Class Nine.
        assertEquals(List.of("Class One", "Class Nine"), classesGiven("Reading Week"));
        List<String> today = todaysHomeworkOfClassOne();
        // Both students of Class One get the plan today.
        assertTrue(today.toString(), today.containsAll(List.of("Reading Week@103", "Reading Week@104")));
    }

    /** Class One's homework screen: the plan given to students picked there comes back from the picker with them. */
    @Test
    public void thePlanGivenToPickedStudentsComesBackWithThem() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        HomeworkTour.planWithOneTask("Choir Week");
        AppContext.UserRole.clear();
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        // The screen is opened with group "201" directly, without passing through the class page.
        Activity screen = StartTour.open(new Intent(main, AssignHomeworkActivity.class).putExtra("groupId", "201"));

        // The "button_bzgxy" menu entry opens a student picker limited to the class.
        assertTrue(HomeworkTour.tapMenuItem(assignMenu(plans(screen, "Choir Week"), "Choir Week"), "button_bzgxy"));
        Activity picker = StartTour.follow(screen);
        GridView students = StartTour.find(picker.getWindow().getDecorView(), GridView.class);
        StartTour.await(() -> StartTour.visibleTexts(students).contains("Student One"));
        assertTrue(HomeworkTour.tapItem(students, "Student One"));
        assertTrue(StartTour.tap(picker.getWindow().getDecorView(), "button_q_ding"));

        // The picker's result intent carries an AssignParam. The null check turns a missing
        // parameter into a failed assert instead of an exception.
        SelectUserParameter.AssignParam task = IntentExtras.get(shadowOf(picker).getResultIntent(), SelectUserParameter.AssignParam.class);
        assertEquals("Choir Week", task == null ? null : task.name);
    }

    @Test
    public void aPlanWithoutTasksIsNotAssigned() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        // The plan has only a title and a type, so it has no tasks.
        SWorkcellArgu empty = new SWorkcellArgu();
        empty.title = "Empty Plan";
        empty.workcellType = eWorkcellType.plan;
        boolean[] made = {false};
        // The flag is set on any callback, whether it brings a response or an error, and the test
        // waits only for the call to end.
        ServiceApi.workcellService.createWorkcell(empty, (r, e) -> made[0] = true);
        StartTour.await(() -> made[0]);
        AppContext.UserRole.clear();
        Activity screen = HomeworkTour.fromTile("13800000002", "homework");

        // No menu opens for the empty plan; a toast asks for task content instead.
        assertNull(assignMenu(plans(screen, "Empty Plan"), "Empty Plan"));

        assertEquals("message_tst_edit_task_content_first", ShadowToast.getTextOfLatestToast());
        // Neither the shares nor today's homework of Class One show the plan, so nothing was
        // given.
        assertTrue(classesGiven("Empty Plan").isEmpty());
        assertFalse(todaysHomeworkOfClassOne().toString().contains("Empty Plan"));
    }

    /** The portrait training tab's publish menu (official users), its "create direct": the task screen. */
    static Activity createDirect() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        // The flag is set on the profile loaded by entering main, and the publish menu of the
        // training tab depends on it.
        AppContext.UserRole.profile.official = true;
        ((BottomNavigationActivity) main).getNavigator().getTabs().get(1).view.performClick();
        StartTour.settle();
        main.findViewById(R.id.btn_publish).performClick();
        StartTour.settle();
        // The publish dialog's "create direct" button starts the task screen, which follow
        // returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_create_direct).performClick();
        return StartTour.follow(main);
    }

    /**
     * On the task screen: the task type dialog's option of this label, then the book (of the enterprise tab) and its
     * lessons picked and confirmed; the task screen again, its grid showing the task.
     */
    static void addTask(Activity screen, String option, String book, String... lessons) throws Exception {
        screen.findViewById(R.id.select_task_type).performClick();
        StartTour.settle();
        assertTrue(StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option));
        Activity books = StartTour.follow(screen);
        // The "title_qygkke" tab lists the books that the tests add through Library.
        assertTrue(StartTour.tap(books.getWindow().getDecorView(), "title_qygkke"));
        StartTour.settle();
        assertTrue(StartTour.tapItem(books.getWindow().getDecorView(), book));
        Activity lessonList = StartTour.follow(books);
        // Lessons are tapped one by one, with a settle after each, so every selection is applied
        // before the next tap.
        for (String lesson : lessons) {
            assertTrue(StartTour.tapItem(lessonList.getWindow().getDecorView(), lesson));
            StartTour.settle();
        }
        assertTrue(StartTour.tap(lessonList.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        // Each back hands the result down a step: the lessons go to the books, then to the task
        // screen, which then starts the task list followed here.
        StartTour.back(lessonList, books);
        StartTour.back(books, screen);
        Activity tasks = StartTour.follow(screen);
        assertTrue(StartTour.visibleTexts(tasks.getWindow().getDecorView()).containsAll(List.of(lessons)));
        assertTrue(StartTour.tap(tasks.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        // Going back from the task list hands its tasks to the task screen, whose grid then shows
        // them.
        StartTour.back(tasks, screen);
    }

    /**
     * In portrait: the official teacher's "create direct" makes a read task of a book's two lessons and
     * gives it from today to Class One and Class Nine, picked together in the class list; without a class it is not
     * given.
     */
    @Test
    @Config(qualifiers = "port")
    public void inPortraitTheTeacherCreatesATaskAndGivesItToTwoClasses() throws Exception {
        Library.book("Fox Tale", tales, "Part A", "Part B");
        StartTour.login("13800000002_sample", "13800000002");
        ClassPageTest.newClass("Class Nine");
        AppContext.UserRole.clear();
        Activity screen = createDirect();
        // createDirect lands on AssignTaskMainActivity.
        assertEquals(AssignTaskMainActivity.class, screen.getClass());

        addTask(screen, "button_tv_read", "Fox Tale", "Part A", "Part B");
        assertTrue(StartTour.visibleTexts(screen.getWindow().getDecorView()).contains("read"));
        ((EditText) screen.findViewById(R.id.et_task_name)).setText("Fox Week");
        screen.findViewById(R.id.tv_start_date).performClick();
        StartTour.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTour.settle();
        // Giving the task before any class is picked is refused with a toast, and no share is
        // recorded.
        screen.findViewById(R.id.btn_assign).performClick();
        StartTour.settle();
        assertEquals("message_tst_select_member", ShadowToast.getTextOfLatestToast());
        assertTrue(classesGiven("Fox Week").isEmpty());

        screen.findViewById(R.id.btn_add_assign_target).performClick();
        Activity classes = StartTour.follow(screen);
        assertEquals(GroupListActivityNewPort.class, classes.getClass());
        // Each class is picked by a click on its row's cell container.
        CourseTour.row(classes.getWindow().getDecorView(), "Class One").findViewById(R.id.grid_cell_child_container).performClick();
        CourseTour.row(classes.getWindow().getDecorView(), "Class Nine").findViewById(R.id.grid_cell_child_container).performClick();
        StartTour.settle();
        assertTrue(StartTour.tap(classes.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        StartTour.back(classes, screen);
        // the order the class picker hands the two back in changes with the ids the backend gave (earlier tests shift them)
        List<String> shown = StartTour.visibleTexts(screen.getWindow().getDecorView());
        // The two names are joined by an ideographic comma.
        assertTrue(shown.toString(), shown.contains("Class One\u3001Class Nine") || shown.contains("Class Nine\u3001Class One"));
        screen.findViewById(R.id.btn_assign).performClick();
        StartTour.settle();
        // The main looper is advanced a second so that delayed posts run, then the test waits
        // until the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartTour.await(screen::isFinishing);

        assertEquals("message_tst_assignworkcelltogroup_sethomeworksuccess", ShadowToast.getTextOfLatestToast());
        List<String> given = classesGiven("Fox Week");
        // Exactly two shares are expected, one per class, in either order.
        assertTrue(given.toString(), given.size() == 2 && given.containsAll(List.of("Class One", "Class Nine")));
        List<String> today = todaysHomeworkOfClassOne();
        assertTrue(today.toString(), today.containsAll(List.of("Fox Week@103", "Fox Week@104")));
    }

    /** Marks the book and its lessons but the last as holding an exam, as the platform's content does. */
    private static void withExams(String book) {
        // Marks the book and every lesson except the last. With Part D, Part E and Part F, D and E
        // get an exam and F does not.
        TestData.find(StartTour.backend(), "papers", book).addProperty("hasExam", true);
        JsonObject args = new JsonObject();
        args.addProperty("contentId", book);
        // The lessons come from the backend's getLessonsByMedia call for the book, in the order it
        // returns them.
        JsonArray lessons = StartTour.backend().call("mediaService", "getLessonsByMedia", args, null).getAsJsonArray("simpleLessons");
        for (int i = 0; i < lessons.size() - 1; i++) {
            TestData.find(StartTour.backend(), "SSimpleLesson", lessons.get(i).getAsJsonObject().get("lessonId").getAsString()).addProperty("hasExam", true);
        }
    }

    /**
     * In portrait, the exam option: a book without exams and a lesson without one are refused, the lessons with
     * one make the task, which the teacher saves as a model under its name.
     */
    @Test
    @Config(qualifiers = "port")
    public void inPortraitTheTeacherCreatesAnExamTask() throws Exception {
        Library.book("Owl Tale", tales, "Part C");
        // Library.book returns the book's id, which withExams uses to find its records.
        String exam = Library.book("Exam Tale", tales, "Part D", "Part E", "Part F");
        withExams(exam);
        Activity screen = createDirect();
        screen.findViewById(R.id.select_task_type).performClick();
        StartTour.settle();
        assertTrue(StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_tv_exam"));
        Activity books = StartTour.follow(screen);
        assertTrue(StartTour.tap(books.getWindow().getDecorView(), "title_qygkke"));
        StartTour.settle();
        assertTrue(StartTour.tapItem(books.getWindow().getDecorView(), "Owl Tale"));
        StartTour.settle();
        // The book without exams is refused with a toast, and no lesson list is started.
        assertEquals("message_tst_book_has_not_exam", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(books).getNextStartedActivity());
        assertTrue(StartTour.tapItem(books.getWindow().getDecorView(), "Exam Tale"));
        Activity lessons = StartTour.follow(books);
        assertTrue(StartTour.tapItem(lessons.getWindow().getDecorView(), "Part F"));
        StartTour.settle();
        // Part F, the one lesson left without an exam, is refused in the same way.
        assertEquals("message_tst_lesson_has_not_exam", ShadowToast.getTextOfLatestToast());
        assertTrue(StartTour.tapItem(lessons.getWindow().getDecorView(), "Part D"));
        assertTrue(StartTour.tapItem(lessons.getWindow().getDecorView(), "Part E"));
        StartTour.settle();
        assertTrue(StartTour.tap(lessons.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        StartTour.back(lessons, books);
        StartTour.back(books, screen);
        Activity tasks = StartTour.follow(screen);
        List<String> made = StartTour.visibleTexts(tasks.getWindow().getDecorView());
        // The task holds only the two lessons that have exams.
        assertTrue(made.toString(), made.containsAll(List.of("Part D", "Part E")) && !made.contains("Part F"));
        assertTrue(StartTour.tap(tasks.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        StartTour.back(tasks, screen);
        assertTrue(StartTour.visibleTexts(screen.getWindow().getDecorView()).contains("exam"));

        ((EditText) screen.findViewById(R.id.et_task_name)).setText("Owl Quiz");
        // Saving the model reports success at once, before any settle.
        screen.findViewById(R.id.btn_save_model).performClick();
        assertEquals("message_tst_save_success", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_back).performClick();
        StartTour.settle();
        assertTrue(screen.isFinishing());
        WorkcellsResponse[] plans = {null};
        // The saved models are read as plan workcells, page 0 up to 50. Only the one titled "Owl
        // Quiz" adds entries, each as taskType:lessonTitle.
        ServiceApi.socialService.getPlanWorkcells(eWorkcellType.plan, null, 0, 50, (r, e) -> plans[0] = r);
        StartTour.await(() -> plans[0] != null);
        List<String> kept = new ArrayList<>();
        for (SWorkcell plan : plans[0].workcells) {
            for (STaskSetting task : "Owl Quiz".equals(plan.title) ? plan.taskSettings : new ArrayList<STaskSetting>()) {
                kept.add(task.taskType + ":" + task.lessonTitle);
            }
        }
        // Both tasks were saved as exam tasks, in the order the lessons were picked.
        assertEquals(List.of("exam:Part D", "exam:Part E"), kept);
    }

    /** An exam paper of this user, as the backend's exam library (a page of the backend) keeps it. */
    private static void examPaper(String title, String userId) {
        // The paper is stored in the backend's "papers" collection, owned by the given user id.
        JsonObject paper = new JsonObject();
        paper.addProperty("title", title);
        paper.addProperty("contentType", "ExaminationPaper");
        paper.addProperty("userId", userId);
        TestData.add(StartTour.backend(), "papers", paper);
    }

    /**
     * In portrait, the exam paper option: the picker's courseware tab lists the teacher's own papers (not the
     * admin's), and the teacher picks one there.
     */
    @Test
    @Config(qualifiers = "port")
    public void inPortraitTheTeacherPicksHisExamPaper() throws Exception {
        // One paper belongs to the teacher and one to the admin, so the list can be checked to
        // show only the teacher's own.
        examPaper("Owl Paper", "102");
        examPaper("Admin Paper", "101");
        Activity screen = createDirect();
        screen.findViewById(R.id.select_task_type).performClick();
        StartTour.settle();
        assertTrue(StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_tv_examination_paper"));
        Activity books = StartTour.follow(screen);
        // The "title_wkcz" tab of the picker lists the user's papers.
        assertTrue(StartTour.tap(books.getWindow().getDecorView(), "title_wkcz"));
        StartTour.settle();

        List<String> papers = StartTour.visibleTexts(books.getWindow().getDecorView());
        assertTrue(papers.toString(), papers.contains("Owl Paper") && !papers.contains("Admin Paper"));
        assertTrue(StartTour.tapItem(books.getWindow().getDecorView(), "Owl Paper"));
        StartTour.settle();
    }
    /** Portrait: the task type dialog still works after the task screen is recreated (e.g. turned) while it is open. */
    @Test
    @Config(qualifiers = "port")
    public void inPortraitTheTaskTypeDialogWorksAfterTheScreenIsRecreated() throws Exception {
        Activity first = createDirect();
        // A second task screen is built from the first one's intent through a controller, so that
        // it can be recreated. setup runs it up to resumed.
        ActivityController<AssignTaskMainActivity> task = Robolectric.buildActivity(AssignTaskMainActivity.class, first.getIntent()).setup();
        task.get().findViewById(R.id.select_task_type).performClick();
        StartTour.settle();
        // The screen is recreated while the type dialog is open; the tap below goes to the dialog
        // shown after recreation.
        task.recreate();
        StartTour.settle();

        assertTrue(StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_tv_read"));
        // task.get() now returns the recreated activity, and the books picker is started from it.
        Activity books = StartTour.follow(task.get());
        assertTrue(StartTour.tap(books.getWindow().getDecorView(), "title_qygkke"));
    }

    /** Portrait: a saved model without tasks opens in the task screen. */
    @Test
    @Config(qualifiers = "port")
    public void inPortraitAModelWithoutTasksOpens() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        SWorkcellArgu empty = new SWorkcellArgu();
        empty.title = "Empty Model";
        empty.workcellType = eWorkcellType.plan;
        WorkcellResponse[] made = {null};
        ServiceApi.workcellService.createWorkcell(empty, (r, e) -> made[0] = r);
        StartTour.await(() -> made[0] != null);

        // The model made just above, which has no tasks, is opened by its workcell id.
        AssignTaskMainActivity.startWithWorkcell((BaseActivity) main, made[0].workcell.workcellId, true, null);
        Activity screen = StartTour.follow(main);
        assertEquals(AssignTaskMainActivity.class, screen.getClass());
        // The screen is expected to stay open and not finish at once.
        assertFalse(screen.isFinishing());
    }

    /** Portrait: a task previewed before it is given reaches the class when given from the preview. */
    @Test
    @Config(qualifiers = "port")
    public void inPortraitATaskIsGivenFromItsPreview() throws Exception {
        Library.book("Pig Tale", tales, "Part P");
        Activity screen = createDirect();
        addTask(screen, "button_tv_read", "Pig Tale", "Part P");
        ((EditText) screen.findViewById(R.id.et_task_name)).setText("Pig Week");
        screen.findViewById(R.id.btn_add_assign_target).performClick();
        Activity classes = StartTour.follow(screen);
        CourseTour.row(classes.getWindow().getDecorView(), "Class One").findViewById(R.id.grid_cell_child_container).performClick();
        StartTour.settle();
        assertTrue(StartTour.tap(classes.getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        StartTour.back(classes, screen);

        // The preview opens from the task screen with the task and the picked class already set.
        screen.findViewById(R.id.btn_preview).performClick();
        Activity preview = StartTour.follow(screen);
        // Giving from the preview is expected to finish the preview screen.
        preview.findViewById(R.id.iv_assign_work_plan).performClick();
        StartTour.settle();
        assertTrue(preview.isFinishing());

        // The backend records a share for Class One alone, the only class picked.
        assertEquals(List.of("Class One"), classesGiven("Pig Week"));
    }
}
