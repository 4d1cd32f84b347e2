/*
 * Tours class sharing under Robolectric against a test backend started once per class, and clears
 * the variant system property after each test. The book tests first log in directly to favourite
 * or create books, then clear AppContext.UserRole and enter the main page. They open a class's
 * teaching materials and tap add twice: first while the profile is not official, expecting the
 * trial dialog and no started activity, then with official set, following into the picker to add
 * each book. The work tests seed papers with TestData, select them in the creation page's share
 * mode and pick a class; book and work tests then read the class's book coursewares back from the
 * service. The portrait tests check which activities open and whether the share-mode confirm
 * button shows.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CoursewareListResponse;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.tools.share.ClassShareOption;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;
import com.quanevan.tyty.inst.ui.group.ClassPageTest;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;
import com.quanevan.tyty.qpinst.activity.CreationActivityPort;
import com.quanevan.tyty.qpinst.ui.select.group.SelectMyClassPortActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Library;
import server.TestData;

/**
 * The admin shares two of the favourite books to Class One from the class page's teaching materials; the
 * trial's user stops at the trial dialog. The teacher shares two works at once from the creation page (createWork tile)
 * to Class One, and one work alone to a class of his; in portrait the admin's class page lists the two books it shares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ShareToClassTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        // Runs after every test, so a variant set through StartTour.VARIANT_PROPERTY does not
        // carry into the next test.
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    public void theAdminSharesTwoBooksToAClass() throws Exception {
        // The books go into a fresh category and each one is then added to favourites; the
        // picker's button_scnr_shou shelf is where they are tapped later.
        String category = Library.category("Shared Tales", null);
        String[] books = {Library.book("The Little Fox", category, "Morning"), Library.book("The Big Bear", category, "Honey")};
        StartTour.login("13800000001_sample", "13800000001");
        for (String book : books) {
            // Each favourite is awaited before the next is sent, so the two adds never overlap.
            boolean[] done = {false};
            ServiceApi.enshrineService.addEnshrine(book, "0", (response, e) -> done[0] = true);
            StartTour.await(() -> done[0]);
        }
        // Clears the role state left by the direct login before the tour logs in through the UI.
        // profile.official is set by hand only after the trial dialog has been seen.
        AppContext.UserRole.clear();

        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        Activity page = ClassPageTest.openLandscapeClass(main, "Class One");
        View root = page.getWindow().getDecorView();
        assertTrue(StartTour.tap(root, "button_teaching_material"));
        StartTour.settle();
        assertTrue(StartTour.tap(root, "button_t_jia"));
        StartTour.settle();
        // the trial's user stops at the trial dialog
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // With official set, the same add button now gets past the trial dialog and starts the
        // picker that follow picks up.
        AppContext.UserRole.profile.official = true;
        assertTrue(StartTour.tap(root, "button_t_jia"));
        Activity picker = StartTour.follow(page);
        View shelf = picker.getWindow().getDecorView();
        assertTrue(StartTour.tap(shelf, "button_scnr_shou"));
        StartTour.settle();
        for (String title : new String[]{"The Little Fox", "The Big Bear"}) {
            assertTrue(title, StartTour.tapItem(shelf, title));
            StartTour.settle();
            // Checked after each tap, so a second add that failed shows up here even if the first
            // one succeeded.
            assertEquals("message_tst_add_success", ShadowToast.getTextOfLatestToast());
        }
        // Finishing the picker and stepping back returns to the class page, whose root is
        // inspected below.
        picker.finish();
        StartTour.back(picker, page);

        CoursewareListResponse[] answer = {null};
        // The class id comes from the SGroupInfo that the page was started with, under kGroupInfo.
        String classId = ((SGroupInfo) page.getIntent().getSerializableExtra("kGroupInfo")).id;
        ServiceApi.coursewareService.getCoursewares(classId, eQueryMeidaType.book, 1, 20, "", (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        // This is an exact count: page 1 of size 20 must hold just these two books, so Class One
        // must start this test with no other book coursewares.
        assertEquals(2, answer[0].coursewares.size());
        assertTrue(StartTour.visibleTexts(root).containsAll(List.of("The Little Fox", "The Big Bear")));
    }

    @Test
    @Config(qualifiers = "port")
    public void theAdminSharesTwoBooksToAClassInPortrait() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        SGroupInfo harp = ClassPageTest.newClass("Harp Five");
        // two books of the category the picker opens on (the first the platform lists)
        CategoriesResponse[] categories = {null};
        ServiceApi.bookService.getCategories(0, 0, null, (r, e) -> categories[0] = r);
        StartTour.await(() -> categories[0] != null);
        // Uses the first category the service returns. If the list is null or empty, a new
        // category is made so the two books still have one.
        String category = categories[0].categories == null || categories[0].categories.isEmpty()
                ? Library.category("Port Tales", null) : categories[0].categories.get(0).id;
        Library.book("The Grey Owl", category, "Night");
        Library.book("The Red Hen", category, "Seeds");
        AppContext.UserRole.clear();

        Activity page = ClassPageTest.openPortraitClass(StartTour.enterMain("portrait", "13800000001", "13800000001"), "Harp Five");
        View root = page.getWindow().getDecorView();
        assertTrue(StartTour.tap(root, "button_teaching_material"));
        StartTour.settle();
        // Before anything is added the class shows its empty-materials header, which the later
        // assertFalse expects to be gone.
        assertTrue(StartTour.visibleTexts(root).contains("nodata_message_header_no_teaching_book_in_class_yet"));
        assertTrue(StartTour.tap(root, "button_t_jia"));
        StartTour.settle();
        // the trial's user stops at the trial dialog
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        AppContext.UserRole.profile.official = true;
        assertTrue(StartTour.tap(root, "button_t_jia"));
        Activity picker = StartTour.follow(page);
        View shelf = picker.getWindow().getDecorView();
        assertTrue(StartTour.tap(shelf, "title_qygkke"));
        StartTour.settle();
        for (String title : new String[]{"The Grey Owl", "The Red Hen"}) {
            // Each title must be listed on the picker's shelf before it is tapped, so a book
            // landing in another category fails here.
            assertTrue(title, CourseTour.shown(shelf).contains(title) && StartTour.tapItem(shelf, title));
            StartTour.settle();
            assertEquals("message_tst_add_success", ShadowToast.getTextOfLatestToast());
        }
        picker.finish();
        StartTour.back(picker, page);

        List<String> shown = CourseTour.shown(root);
        assertTrue(shown.toString(), shown.containsAll(List.of("The Grey Owl", "The Red Hen")));
        assertFalse(shown.contains("nodata_message_header_no_teaching_book_in_class_yet"));
        List<String> stored = new ArrayList<>();
        CoursewareListResponse[] answer = {null};
        // Uses page size 50 and containsAll, unlike the landscape test, so any other books the
        // class holds do not matter.
        ServiceApi.coursewareService.getCoursewares(harp.id, eQueryMeidaType.book, 1, 50, "", (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        for (SCoursewares c : answer[0].coursewares) stored.add(c.title);
        assertTrue(stored.toString(), stored.containsAll(List.of("The Grey Owl", "The Red Hen")));
    }

    /** One work goes the single share's way: its dialog offers the class, and the work lands in the class picked. */
    @Test
    public void theTeacherSharesOneWorkFromTheCreationPage() throws Exception {
        // The paper is seeded straight into the backend's papers data, with userId 102 and content
        // type Agc.
        JsonObject paper = new JsonObject();
        paper.addProperty("userId", "102");
        paper.addProperty("title", "Paper Crane");
        paper.addProperty("contentType", "Agc");
        TestData.add(StartTour.backend(), "papers", paper);
        // The id is read from the same JsonObject after TestData.add, so the add has to write the
        // stored id back into it.
        String id = paper.get("id").getAsString();
        StartTour.login("13800000002_sample", "13800000002");
        SGroupInfo oboe = ClassPageTest.newClass("Oboe Four");
        AppContext.UserRole.clear();
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "createWork"));
        Activity creation = StartTour.follow(main);
        View root = creation.getWindow().getDecorView();
        assertTrue(StartTour.tap(root, "button_f_xiang"));
        assertTrue(StartTour.tapItem(root, "Paper Crane"));
        // shown returns null when no visible view has this text, so a missing confirm button ends
        // in a NullPointerException rather than an assertion failure.
        assertTrue(shown(root, "button_q_ding").performClick());
        StartTour.settle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The share dialog's title must not be the work's raw id.
        assertNotEquals(id, shadowOf(dialog).getTitle().toString());
        assertTrue(StartTour.tapItem(dialog.getWindow().getDecorView(), "description_b_ji_ban"));
        Activity picker = StartTour.follow(creation);
        assertTrue(StartTour.tapItem(picker.getWindow().getDecorView(), "Oboe Four"));
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        // The single share reports message_tst_share_to_class, while the two-work share in the
        // next test reports message_tst_share_success.
        assertEquals("message_tst_share_to_class", ShadowToast.getTextOfLatestToast());

        CoursewareListResponse[] answer = {null};
        ServiceApi.coursewareService.getCoursewares(oboe.id, eQueryMeidaType.book, 1, 50, "", (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        List<String> stored = new ArrayList<>();
        for (SCoursewares c : answer[0].coursewares) stored.add(c.title);
        assertTrue(stored.toString(), stored.contains("Paper Crane"));
    }

    @Test
    public void theTeacherSharesTwoWorksAtOnceFromTheCreationPage() throws Exception {
        // Two papers for userId 102; their ids are not kept because both are found by title.
        for (String title : new String[]{"Paper Kite", "Paper Boat"}) {
            JsonObject paper = new JsonObject();
            paper.addProperty("userId", "102");
            paper.addProperty("title", title);
            paper.addProperty("contentType", "Agc");
            TestData.add(StartTour.backend(), "papers", paper);
        }
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "createWork"));
        Activity creation = StartTour.follow(main);
        View root = creation.getWindow().getDecorView();
        // Outside share mode the confirm button's text is not among the visible texts.
        assertFalse(StartTour.visibleTexts(root).contains("button_q_ding"));

        assertTrue(StartTour.tap(root, "button_f_xiang"));
        View confirm = shown(root, "button_q_ding");
        // The confirm button is disabled with nothing selected and enabled once both works are
        // selected.
        assertFalse(confirm.isEnabled());
        assertTrue(StartTour.tapItem(root, "Paper Kite"));
        assertTrue(StartTour.tapItem(root, "Paper Boat"));
        assertTrue(confirm.isEnabled());
        assertTrue(confirm.performClick());
        StartTour.settle();
        assertTrue(StartTour.tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "description_b_ji_ban"));
        Activity picker = StartTour.follow(creation);
        assertTrue(StartTour.tapItem(picker.getWindow().getDecorView(), "Class One"));
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        assertEquals("message_tst_share_success", ShadowToast.getTextOfLatestToast());

        CoursewareListResponse[] answer = {null};
        // Reads the book coursewares of class id 201 directly; the UI check that follows goes
        // through Class One.
        ServiceApi.coursewareService.getCoursewares("201", eQueryMeidaType.book, 1, 20, "", (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        List<String> stored = new ArrayList<>();
        for (SCoursewares c : answer[0].coursewares) stored.add(c.title);
        assertTrue(stored.toString(), stored.containsAll(List.of("Paper Kite", "Paper Boat")));
        Activity page = ClassPageTest.openLandscapeClass(main, "Class One");
        assertTrue(StartTour.tap(page.getWindow().getDecorView(), "button_teaching_material"));
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(page.getWindow().getDecorView()).containsAll(List.of("Paper Kite", "Paper Boat")));

        // root still belongs to the creation page, so its cancel button is tapped after the class
        // page check, and the same confirm view must then no longer be shown.
        assertTrue(StartTour.tap(root, "button_q_xiao")); // leaving share mode hides the confirm button again
        assertFalse(confirm.isShown());
    }

    /** In portrait the creation page's share button opens share mode with its confirm button shown. */
    @Test
    @Config(qualifiers = "port")
    public void inPortraitTheCreationPagesShareShowsTheConfirmButton() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        AppContext.UserRole.profile.official = true;
        Activity creation = StartTour.portraitCreations(main);
        // In portrait the creations screen is CreationActivityPort, whose btn_confirm is hidden
        // until share mode is entered.
        assertEquals(CreationActivityPort.class, creation.getClass());
        assertFalse(creation.findViewById(R.id.btn_confirm).isShown());

        assertTrue(StartTour.tap(creation.getWindow().getDecorView(), "button_f_xiang"));
        assertTrue(creation.findViewById(R.id.btn_confirm).isShown());
    }

    /** In portrait the teacher's class picker for a work to share asks for a class name when its search button is tapped. */
    @Test
    @Config(qualifiers = "port")
    public void inPortraitTheTeacherSearchesTheClassPicker() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        // what the share sheet's class option of a work does
        new ClassShareOption("description_b_ji_ban", eContentType.Agc, "1", "Paper Swan", null).share((BaseActivity) main);
        // share starts the picker from main, so follow(main) picks it up, and it must be the
        // portrait class picker.
        Activity picker = StartTour.follow(main);
        assertEquals(SelectMyClassPortActivity.class, picker.getClass());

        assertTrue(StartTour.tap(picker.getWindow().getDecorView(), "button_s_suo"));
        // The search button opens an InputDialog rather than a plain dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InputDialog);
    }

    /** In portrait, closing the class picker also closes the task view the homework navigator opened behind it. */
    @Test
    @Config(qualifiers = "port")
    public void inPortraitClosingTheClassPickerClosesTheTaskViewBehindIt() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        // Opens a task view over main, so the class picker below is started from the task view.
        HomeworkNavigator.openTaskView(main, new DailyTask(), "Drawing Week", true, false, false);
        Activity taskView = StartTour.follow(main);
        new ClassShareOption("description_b_ji_ban", eContentType.Agc, "1", "Paper Swan", null).share((BaseActivity) taskView);
        Activity picker = StartTour.follow(taskView);
        assertEquals(SelectMyClassPortActivity.class, picker.getClass());
        picker.finish();
        // finish only marks the picker as finishing, so the destroy callback is called by hand to
        // make whatever the picker does on destroy run before taskView is checked.
        new android.app.Instrumentation().callActivityOnDestroy(picker);
        assertTrue(taskView.isFinishing());
    }

    /** The shown view with this text under root. */
    private static View shown(View root, String text) {
        // Matches the whole text with contentEquals, so a partial or differently spaced label does
        // not match.
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // Searches depth-first in child order; for a view that is not a ViewGroup the loop ends at
        // once, and null comes back when nothing under root matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
