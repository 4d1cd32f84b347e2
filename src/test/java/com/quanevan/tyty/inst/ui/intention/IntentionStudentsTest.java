/*
 * Two tests drive the intention student and follow-up screens on the landscape layout, against a
 * backend started before each test. The first test adds students through the clue screen's menu,
 * picks a tracer on a profile, and checks the backend's lists. The second test seeds students and
 * a tracer directly through ServiceApi, then completes and cancels follow-ups from the
 * follow-today screen and compares the backend's statuses. The private helpers either walk a view
 * tree depth first (rowMenus, collectEdits) or block on a backend callback. To block, a helper
 * stores the callback's answer in a one-element array and waits until that slot is non-null.
 */
package com.quanevan.tyty.inst.ui.intention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.IntentionStudentsListResponse;
import com.quanevan.service.social.model.SIntentionStudent;
import com.quanevan.service.social.model.TraceManageList;
import com.quanevan.service.social.model.TraceManageResponse;
import com.quanevan.service.social.model.eTarget;
import com.quanevan.service.user.model.AddTracerArgu;
import com.quanevan.service.user.model.EditIntendUserInfoArgu;
import com.quanevan.service.user.model.TraceManageArgu;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.intention.trace.TraceCellHolder;
import com.quanevan.tyty.inst.ui.intention.trace.TraceTodayActivity;
import com.quanevan.tyty.inst.ui.manage.AdminTour;
import com.quanevan.tyty.inst.ui.prize.PrizeAdminTest;
import com.quanevan.tyty.inst.ui.user.dialog.EnrollSelectDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * From the landscape main page's tiles: the admin adds intention students from the clue tile (a wrong
 * phone is refused) and makes himself one's tracer from its profile; under the follow-today tile he completes a
 * follow-up (the next one is planned) and cancels one (not without a reason); follow manage lists them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class IntentionStudentsTest {

    @Before
    public void startBackend() throws Exception {
        StartTour.startBackend(); // each test counts the students and follow-ups it made
    }

    @Test
    public void theAdminAddsIntentionStudentsAndTracesOne() throws Exception {
        Activity clues = AdminTour.tile(AdminTour.ADMIN, "cluesManage", false);
        assertEquals(ClueManageActivity.class, clues.getClass());
        View root = clues.getWindow().getDecorView();
        // "123" is shorter than 11 characters, so the form refuses it, and only Xiao Ming and Xiao
        // Gang end up saved.
        for (String[] student : new String[][]{{"Xiao Hong", "123"}, {"Xiao Ming", "13900000011"}, {"Xiao Gang", "13900000012"}}) {
            menu(root, "button_course_more", "button_t_jia");
            // follow returns the add screen that the menu item started.
            Activity add = StartTour.follow(clues);
            List<EditText> edits = new ArrayList<>();
            // The add form's edit texts are gathered in layout order; the first is taken as the
            // name and the second as the phone.
            collectEdits(add.getWindow().getDecorView(), edits);
            edits.get(0).setText(student[0]);
            edits.get(1).setText(student[1]);
            assertTrue(StartTour.clickText(add.getWindow().getDecorView(), "button_w_cheng"));
            StartTour.settle();
            // For a phone under 11 characters the form shows a toast and stays open, so the test
            // finishes it itself; otherwise the await below would never return.
            if (student[1].length() < 11) {
                assertEquals("message_tst_phone_error", ShadowToast.getTextOfLatestToast());
                assertFalse(add.isFinishing());
                add.finish();
            }
            // An accepted entry finishes its screen on its own once it is saved.
            StartTour.await(add::isFinishing);
        }
        // Waits until the list shows the last added student before asking the backend.
        StartTour.await(() -> PrizeAdminTest.shows(root, "Xiao Gang"));
        assertEquals("[Xiao Ming, Xiao Gang]", names(intentionStudents("all")));

        assertTrue(AdminTour.tapText(root, "Xiao Gang"));
        Activity profile = StartTour.follow(clues);
        assertEquals(IntentionDetailActivity.class, profile.getClass());
        View page = profile.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(page).contains("description_gjr"));
        assertTrue(AdminTour.tapText(page, "description_gjr"));
        StartTour.settle();
        Dialog tracers = ShadowDialog.getLatestDialog();
        GridView picker = StartTour.find(tracers.getWindow().getDecorView(), GridView.class);
        int admin = 0;
        // Stops at the first picker item named "Admin", and that index is passed as both the
        // position and the id.
        while (!"Admin".equals(((EnrollSelectDialog.SelectItem) picker.getAdapter().getItem(admin)).name)) {
            admin++;
        }
        picker.performItemClick(null, admin, admin);
        StartTour.settle();

        // After the pick, Xiao Gang is in the "mine" list and Xiao Ming stays in the public pool.
        assertEquals("[Xiao Gang]", names(intentionStudents("mine")));
        assertEquals("[Xiao Ming]", names(intentionStudents(""))); // the public pool
    }

    @Test
    public void theAdminCompletesAndCancelsFollowUpsFromTheFollowTodayTile() throws Exception {
        // Logging in first gives the direct ServiceApi calls below the admin's session before any
        // screen opens.
        StartTour.login(AdminTour.ADMIN + "_sample", AdminTour.ADMIN);
        for (String[] student : new String[][]{{"Xiao Li", "13900000021"}, {"Xiao Wu", "13900000022"}}) {
            // The callback stores its response in the one-element array, and the await polls that
            // slot until it is set.
            Object[] done = {null};
            ServiceApi.intentionService.addIntendUser(new EditIntendUserInfoArgu(null, student[0], student[1]), (r, e) -> done[0] = r);
            StartTour.await(() -> done[0] != null);
        }
        List<String> ids = new ArrayList<>();
        // At this point the public pool holds just the two students added above, so their ids are
        // collected.
        for (SIntentionStudent student : intentionStudents("")) {
            ids.add(student.id);
        }
        Object[] given = {null};
        // Assigns every pooled id in one call with eTarget.tracer, and waits for the answer before
        // opening the tile.
        ServiceApi.intentionService.addTracer(new AddTracerArgu("101", "", ids.toArray(new String[0]), eTarget.tracer), (r, e) -> given[0] = r);
        StartTour.await(() -> given[0] != null);

        Activity today = AdminTour.tile(AdminTour.ADMIN, "followToday", false);
        assertEquals(TraceTodayActivity.class, today.getClass());
        View root = today.getWindow().getDecorView();
        // Waits for the two follow-up rows, one per student, before asserting.
        StartTour.await(() -> rowMenus(root).size() == 2);
        // The failure message adds the visible texts and the backend's statuses, to show what
        // differed.
        assertEquals(StartTour.visibleTexts(root) + " " + statuses(), 2, rowMenus(root).size());
        rowMenus(root).get(0).performClick();
        StartTour.settle();
        assertTrue(AdminTour.tapText(popup(), "pull_down_title_wcgj"));
        StartTour.settle();
        assertTrue(AdminTour.tapText(popup(), "button_q_ding"));
        StartTour.await(() -> statuses().contains("COMPLETED"));
        // Completing a follow-up keeps it as COMPLETED and plans a new HANGING one, so three
        // statuses now exist.
        assertEquals("[HANGING, COMPLETED, HANGING]", statuses().toString()); // the next follow-up is planned

        StartTour.await(() -> rowMenus(root).size() == 3);
        // The third shown row is the one cancelled; the later assertion expects the last status to
        // become CANCEL.
        rowMenus(root).get(2).performClick();
        StartTour.settle();
        assertTrue(AdminTour.tapText(popup(), "pull_down_title_qxgj"));
        StartTour.settle();
        View reason = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirming with an empty reason is refused with a toast, and the dialog stays open, so
        // the same reason view is reused.
        StartTour.clickText(reason, "button_q_ding");
        StartTour.settle();
        assertEquals("message_cancel_reason_empty", ShadowToast.getTextOfLatestToast());
        StartTour.find(reason, EditText.class).setText("moved away");
        StartTour.clickText(reason, "button_q_ding");
        StartTour.await(() -> statuses().contains("CANCEL"));
        assertEquals("[HANGING, COMPLETED, CANCEL]", statuses().toString());

        // A fresh main page opens the follow manage tile, which lists all three follow-ups.
        View all = AdminTour.tile(AdminTour.ADMIN, "followManage", false).getWindow().getDecorView();
        StartTour.await(() -> rowMenus(all).size() == 3); // follow manage lists them too
        assertEquals(3, rowMenus(all).size());
    }

    /** Taps the shown button, then the item of the menu it pops up. */
    private static void menu(View root, String button, String item) throws InterruptedException {
        assertTrue(AdminTour.tapText(root, button));
        StartTour.settle();
        // The item is read from the popup only after settling, so the menu popup is the latest one
        // recorded.
        assertTrue(AdminTour.tapText(popup(), item));
        StartTour.settle();
    }

    /**
     * Returns the content of the latest popup window only, so any popup opened later replaces it.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The menu buttons of the follow-up rows shown. */
    private static List<View> rowMenus(View view) {
        List<View> out = new ArrayList<>();
        // A row is recognised by its tag being a TraceCellHolder, and rows that are not shown are
        // skipped.
        if (view.isShown() && view.getTag() instanceof TraceCellHolder) {
            out.add(((TraceCellHolder) view.getTag()).menuButton);
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            out.addAll(rowMenus(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The statuses of the caller's follow-ups as the backend keeps them, newest first. */
    private static List<String> statuses() {
        // tabKey "MINE" limits the list to the logged-in caller's follow-ups.
        TraceManageArgu mine = new TraceManageArgu();
        mine.tabKey = "MINE";
        TraceManageResponse[] answer = {null};
        // Only the first page of 20 is read, so follow-ups beyond 20 are not counted.
        ServiceApi.traceService.getTraceList(1, 20, mine, (r, e) -> answer[0] = r);
        try {
            StartTour.await(() -> answer[0] != null);
        } catch (InterruptedException e) {
            // Wraps the interruption, so statuses() declares no checked exception and can be
            // called inside the await conditions above.
            throw new IllegalStateException(e);
        }
        List<String> out = new ArrayList<>();
        for (TraceManageList.TraceDetail trace : answer[0].data.list) {
            out.add(trace.traceStatus);
        }
        return out;
    }

    /** The institution's intention students of one list ("all", "mine", "" the public pool), as the backend answers. */
    private static List<SIntentionStudent> intentionStudents(String list) throws InterruptedException {
        IntentionStudentsListResponse[] answer = {null};
        // Asks for the first page of 50 from the named list, with every other filter left empty.
        ServiceApi.socialService.getIntentionStudents(1, 50, list, "", "", "", "", "", "", "", "", "",
                (response, e) -> answer[0] = response);
        StartTour.await(() -> answer[0] != null);
        return answer[0].data.list;
    }

    private static String names(List<SIntentionStudent> students) {
        // Keeps the backend's order, and List.toString renders it as "[Xiao Ming, Xiao Gang]".
        List<String> names = new ArrayList<>();
        for (SIntentionStudent student : students) {
            names.add(student.studentName);
        }
        return names.toString();
    }

    private static void collectEdits(View view, List<EditText> out) {
        // EditText is checked before ViewGroup, so an edit text's own children are never searched.
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectEdits(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
