/*
 * Robolectric tests of the class list. The landscape admin creates a class through the people
 * picker and the naming dialog, and turns select-all on and off beside a department. The picker
 * also reports a failed reload. A portrait teacher opens, searches and tries to create classes,
 * and sees a class's tasks. The related-courses search dialog and the photo reset of a reused list
 * cell are covered too. The helpers createWithStudentsOneAndTwo, peoplePicker and tapPerson share
 * the path from the classes tile into the picker. All tests share one backend started for the
 * class; the load-failure test stops it and restarts it in its finally block.
 */
package com.quanevan.tyty.inst.ui.group.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.group.GroupMainActivity;
import com.quanevan.tyty.inst.ui.group.RelatedCoursesActivity;
import com.quanevan.tyty.inst.ui.group.homework.GroupHomeworkStatusActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;
import com.quanevan.tyty.qpinst.ui.group.GroupMainActivityQP;
import com.quanevan.tyty.inst.ui.group.ClassPageTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The class list from the main page shows the user's classes; the admin creates one. */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    /**
     * One backend serves the whole class, so classes and departments made by one test remain for
     * the tests after it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Clears any variant a test set, so that a portrait or landscape choice does not leak into the
     * next test.
     */
    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    /** Taps the create cell, picks Student One and Two in the institution's people, names the class and taps OK. */
    private static void createWithStudentsOneAndTwo(Activity list, String title) throws Exception {
        // The create cell starts the people picker as a new activity, which follow turns into a
        // live activity.
        assertTrue(StartTour.tapItem(list.getWindow().getDecorView(), "description_create_class"));
        Activity pick = StartTour.follow(list);
        View picker = pick.getWindow().getDecorView();
        assertTrue(tapPerson(picker, "Student One"));
        assertTrue(tapPerson(picker, "Student Two"));
        assertTrue(StartTour.tap(picker, "确定·2"));
        // Going back hands the picker's result to the list, which then shows the naming dialog; it
        // is taken as the latest dialog.
        StartTour.back(pick, list);
        Dialog name = ShadowDialog.getLatestDialog();
        // The title goes into the first EditText in the dialog. An empty title is how the refusal
        // case below is driven.
        StartTour.find(name.getWindow().getDecorView(), EditText.class).setText(title);
        assertTrue(StartTour.clickText(name.getWindow().getDecorView(), "OK"));
        // settle lets the create request and the list's reload finish before the caller checks
        // anything.
        StartTour.settle();
    }

    /** From the landscape main page: the classes tile, then the create cell; returns the people picker it opens. */
    private static Activity peoplePicker(Activity main) throws Exception {
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "classes"));
        Activity list = StartTour.follow(main);
        // Waiting for Class One makes sure the list has loaded before its create cell is tapped.
        StartTour.await(() -> StartTour.visibleTexts(list.getWindow().getDecorView()).contains("Class One"));
        assertTrue(StartTour.tapItem(list.getWindow().getDecorView(), "description_create_class"));
        return StartTour.follow(list);
    }

    /** Taps the person's row in the picker's list, scrolling the list to each row in turn (how many fit depends on the screen). */
    private static boolean tapPerson(View picker, String name) {
        // A ListView only has child views for the rows on screen, so a person further down cannot
        // be tapped until the list is scrolled to them.
        ListView list = StartTour.shownList(picker);
        for (int i = 0; i < list.getCount(); i++) {
            // Each pass scrolls to row i, then measures and lays out the list at its current size,
            // so the views of that row exist before tap searches them. The loop returns on the
            // first tap that hits. It returns false only after every row has been tried.
            list.setSelection(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            if (StartTour.tap(list, name)) return true;
        }
        return false;
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theAdminCreatesAClassWithTwoStudentsFromTheClassesTile() throws Exception {
        // The first account is the admin, as the test name says, and it enters the landscape main
        // page.
        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "classes"));
        Activity list = StartTour.follow(main);
        View root = list.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Class One"));
        // a class needs a name: without one the dialog says so and nothing is made
        createWithStudentsOneAndTwo(list, "");
        // The refusal shows only as this toast key; no class is created.
        assertEquals("description_qsrbjmc", ShadowToast.getTextOfLatestToast());
        createWithStudentsOneAndTwo(list, "Guitar Eight");
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Guitar Eight"));

        assertTrue(StartTour.visibleTexts(root).contains("Guitar Eight"));
        // myClass reads the new class back from the backend, so the check covers what was stored,
        // not only what the list shows.
        SGroupInfo made = ClassPageTest.myClass("Guitar Eight");
        assertNotNull(made);
        // The member ids are expected in the order Student One and Student Two were picked.
        assertEquals(List.of("103", "104"), ClassPageTest.memberIds(made.id, "groupMember"));
        // the new class opens from the list
        assertTrue(StartTour.tapItem(root, "Guitar Eight"));
        Activity page = StartTour.follow(list);
        assertEquals(GroupMainActivity.class, page.getClass());
        // The class page receives the class as a serialized SGroupInfo under the "kGroupInfo"
        // extra.
        assertEquals("Guitar Eight", ((SGroupInfo) page.getIntent().getSerializableExtra("kGroupInfo")).title);
    }

    /** In the people picker that lists a department beside the people, select-all can be turned on and off again. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void theAdminTurnsSelectAllOnAndOffInThePickerBesideADepartment() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        // A one-element array lets the callback lambda store the response, and await polls until
        // it has done so.
        ServiceResponse[] made = {null};
        // The department is made before the picker opens, so the picker lists it beside the
        // people.
        ServiceApi.departmentService.createDepartment("401", "Choir", (r, e) -> made[0] = r);
        StartTour.await(() -> made[0] != null);
        View picker = peoplePicker(main).getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(picker).contains("Choir"));
        // The first tap turns select-all on. The "button_q_xiao" tap turns it off again, after
        // which the select-all label is expected back.
        assertTrue(StartTour.tap(picker, "button_all_selected"));
        assertTrue(StartTour.tap(picker, "button_q_xiao"));
        assertTrue(StartTour.visibleTexts(picker).contains("button_all_selected"));
    }

    /** The people picker reloads while the backend cannot be reached: it says the request failed. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void thePeoplePickerSaysSoWhenItCannotLoad() throws Exception {
        Activity pick = peoplePicker(StartTour.enterMain("landscape", "13800000001", "13800000001"));
        // The backend is stopped only after the picker has loaded, so it is the reload that fails
        // and not the first load.
        StartTour.backend().stop();
        try {
            // Clicking the search close icon makes the picker reload its people.
            pick.findViewById(com.quanevan.tyty.inst.R.id.search_close_iv).performClick();
            // await waits for the toast, and the assert repeats the check with the toast text as
            // its message.
            StartTour.await(() -> ShadowToast.getTextOfLatestToast().startsWith("tst_q_qiu"));
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("tst_q_qiu"));
        } finally {
            // Runs even when an assert fails, so the tests after this one still have a backend.
            StartTour.startBackend();
        }
    }

    @Test
    public void theTeacherOpensClassOneFromThePortraitMineTabAndCreatingOneStopsAtTheTrial() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        // tapMine opens the teacher's class list from the portrait mine tab.
        Activity list = StartTour.tapMine(main, "title_wdbj");
        View root = list.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Class One"));
        assertTrue(StartTour.clickText(root, "button_c_jian"));
        StartTour.settle();
        Dialog trial = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.visibleTexts(trial.getWindow().getDecorView()).contains("message_download_the_officical_version_please"));
        // The dialog is dismissed so that the next taps reach the list underneath it.
        trial.dismiss();

        assertTrue(StartTour.tapItem(root, "Class One"));
        Activity page = StartTour.follow(list);
        // In portrait the class opens in GroupMainActivityQP, not in the landscape
        // GroupMainActivity.
        assertEquals(GroupMainActivityQP.class, page.getClass());
        assertTrue(StartTour.visibleTexts(page.getWindow().getDecorView()).containsAll(List.of("Class One", "button_k_cheng", "button_teaching_material")));
    }

    @Test
    public void theTeacherSearchesThePortraitClassListAndClearsTheSearch() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        Activity list = StartTour.tapMine(main, "title_wdbj");
        View root = list.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Class One"));
        EditText search = list.findViewById(R.id.search_btn);
        search.setText("Violin");
        // The search runs on the keyboard's search action, and the wait lasts until Class One
        // drops out of the results.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartTour.await(() -> !StartTour.visibleTexts(root).contains("Class One"));
        // the search's close icon brings back the whole list
        list.findViewById(R.id.search_close_iv).performClick();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Class One"));
        // Clearing the search also empties the search field.
        assertEquals("", search.getText().toString());
    }

    @Test
    public void theTeacherSeesTheHomeworkGivenToClassOneOnItsPortraitTaskTab() throws Exception {
        // The homework is given to group "201" before the class page is opened, so the task tab
        // loads it.
        HomeworkTour.assignedToday("Sorting Week", "201");
        Activity page = ClassPageTest.openPortraitClass(StartTour.enterMain("portrait", "13800000002", "13800000002"), "Class One");
        View root = page.getWindow().getDecorView();

        // the class's ongoing tasks: the homework given today, whose row opens its status page
        assertTrue(StartTour.tap(root, "description_wsddrw"));
        StartTour.settle();
        ListView tasks = HomeworkTour.shownList(root);
        // The tab fills after a backend reply, so the wait lasts until a row shows its
        // "button_c_kan" button.
        StartTour.await(() -> StartTour.visibleTexts(HomeworkTour.showList(tasks)).contains("button_c_kan"));
        assertTrue(HomeworkTour.tapText(tasks, "button_c_kan"));
        // The started intent is read without being run, so only the extra passed to the status
        // page is checked.
        Intent status = shadowOf(page).getNextStartedActivity();
        assertEquals("Sorting Week", status.getStringExtra(GroupHomeworkStatusActivity.WORKCELL_NAME_EXTRA));
    }

    /** The related-courses picker of Class One opens on its course search: a keyword accepted closes the search dialog. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void theAdminSearchesTheCoursesToRelateToClassOneAndTheSearchDialogCloses() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        // The picker is started through the activity's launcher with Class One. The result
        // callback is empty because only the search dialog is under test.
        RelatedCoursesActivity.startForResult(((BaseActivity) main).getLauncher(), ClassPageTest.myClass("Class One"), (code, data) -> { });
        StartTour.follow(main);
        // The picker opens its course search at start, so the latest dialog is that search dialog.
        InputDialog search = (InputDialog) ShadowDialog.getLatestDialog();
        search.setInputText("Phonics");
        assertTrue(StartTour.clickText(search.getWindow().getDecorView(), "OK"));
        StartTour.settle();
        // The keyword was accepted, so the dialog is no longer showing.
        assertFalse(search.isShowing());
    }

    /** A list cell bound again to a class without a photo drops the photo it was loading for the class before. */
    @Test
    public void aCellBoundToAClassWithoutAPhotoDropsThePhotoOfTheClassBefore() {
        // A set-up activity gives the ImageView a live context for Glide to load into.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseCell cell = new BaseCell();
        cell.photoView = new ImageView(host);
        // The first load starts a request for the earlier class's photo. The null load must then
        // clear that request from the view.
        cell.loadPhoto("http://127.0.0.1:1/class-one.png");
        cell.loadPhoto(null);
        // A new DrawableImageViewTarget over the same view reads the request stored on that view;
        // null means no load is left pending.
        assertNull(new DrawableImageViewTarget(cell.photoView).getRequest());
    }
}
