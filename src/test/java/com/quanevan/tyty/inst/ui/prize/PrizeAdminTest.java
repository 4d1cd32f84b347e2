package com.quanevan.tyty.inst.ui.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.MdseListResponse;
import com.quanevan.service.social.model.MdseResponse;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.service.social.model.SMdseArgu;
import com.quanevan.service.social.model.eMdseStatusType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.manage.AdminTour;
import com.quanevan.tyty.inst.ui.prize.admin.EditPrizeActivity;

import org.junit.BeforeClass;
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
 * The admin publishes a prize from the landscape prize tile and puts it on the shelf; in portrait (mine tab,
 * points mall) shelves and deletes prizes through the title bar's more menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PrizeAdminTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** The titles of the institution's prizes with this shelf status, as the backend answers them. */
    static List<String> prizeTitles(eMdseStatusType status) throws InterruptedException {
        MdseListResponse[] answer = {null};
        ServiceApi.socialService.getMdses(status, 0, 100, (response, e) -> answer[0] = response);
        StartTour.await(() -> answer[0] != null);
        List<String> titles = new ArrayList<>();
        for (SMdse mdse : answer[0].mdses) {
            titles.add(mdse.title);
        }
        return titles;
    }

    @Test
    public void adminPublishesAPrizeAndPutsItOnTheShelf() throws Exception {
        Activity screen = AdminTour.tile(AdminTour.ADMIN, "prize", true);
        assertEquals(PrizeActivity.class, screen.getClass());
        View root = screen.getWindow().getDecorView();
        assertTrue(tapText(root, "button_wsjjp"));
        StartTour.settle();

        assertTrue(tapText(root, "button_t_jia"));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        EditPrizeActivity edit = StartTour.open(opened);
        List<EditText> fields = new ArrayList<>();
        collectEdits(edit.getWindow().getDecorView(), fields);
        fields.get(0).setText("Pencil Box");
        fields.get(1).setText("A box of pencils");
        fields.get(2).setText("30");
        StartTour.clickText(edit.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();
        assertEquals("message_tst_input_num", ShadowToast.getTextOfLatestToast()); // no stock given: refused
        assertFalse(edit.isFinishing());
        assertFalse(prizeTitles(eMdseStatusType.unshelve).contains("Pencil Box"));

        fields.get(3).setText("5");
        StartTour.clickText(edit.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("message_tst_publish_prize_success", ShadowToast.getTextOfLatestToast());
        assertTrue(prizeTitles(eMdseStatusType.unshelve).contains("Pencil Box"));

        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        StartTour.settle(); // the result and the prize event both reload the list; the later load is the one shown
        StartTour.await(() -> shows(root, "Pencil Box") && tapText(root, "Pencil Box"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.visibleTexts(confirm.getWindow().getDecorView()).contains("button_s_jia"));
        StartTour.clickText(confirm.getWindow().getDecorView(), "button_s_jia");
        StartTour.await(() -> "message_tst_putaway_success".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(prizeTitles(eMdseStatusType.shelve).contains("Pencil Box"));
        assertFalse(prizeTitles(eMdseStatusType.unshelve).contains("Pencil Box"));
        StartTour.await(() -> !StartTour.visibleTexts(root).contains("Pencil Box")); // the list reloads after the move
        assertFalse(StartTour.visibleTexts(root).contains("Pencil Box"));
    }

    /**
     * Portrait (mine tab, points mall): the title bar's more menu turns on shelving, a tapped prize asks in the shelf
     * dialog and goes on the shelf; the menu's delete mode takes a tapped prize away.
     */
    @Test
    public void adminShelvesAndDeletesPrizesFromThePortraitMoreMenu() throws Exception {
        StartTour.login(AdminTour.ADMIN + "_sample", AdminTour.ADMIN);
        for (String title : new String[]{"Chalk Set", "Old Stickers"}) {
            MdseResponse[] made = {null};
            ServiceApi.socialService.createMdse(new SMdseArgu(title, "", false), (response, e) -> made[0] = response);
            StartTour.await(() -> made[0] != null);
        }
        Activity screen = AdminTour.mine(AdminTour.ADMIN, "title_jfsc", true);
        View root = screen.getWindow().getDecorView();
        assertTrue(tapText(root, "button_wsjjp"));
        StartTour.await(() -> shows(root, "Old Stickers"));

        assertTrue(tapMenuItem(moreMenu(root), "button_s_jia"));
        StartTour.settle();
        assertTrue(tapText(root, "Chalk Set"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.visibleTexts(confirm.getWindow().getDecorView()).contains("message_dig_putaway_prize_enq_s"));
        StartTour.clickText(confirm.getWindow().getDecorView(), "button_s_jia");
        StartTour.await(() -> !StartTour.visibleTexts(root).contains("Chalk Set"));
        assertNull(shadowOf(screen).getNextStartedActivity()); // the shelf dialog, not the edit screen
        assertTrue(prizeTitles(eMdseStatusType.shelve).contains("Chalk Set"));

        moreMenu(root); // a second tap on the more icon leaves shelving
        assertTrue(tapMenuItem(moreMenu(root), "button_s_chu"));
        StartTour.settle();
        assertTrue(tapText(root, "Old Stickers"));
        StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding");
        StartTour.await(() -> !StartTour.visibleTexts(root).contains("Old Stickers"));
        assertFalse(prizeTitles(eMdseStatusType.unshelve).contains("Old Stickers"));
        assertFalse(prizeTitles(eMdseStatusType.shelve).contains("Old Stickers"));
    }

    /** A save the backend refuses (the prize was deleted meanwhile) tells so and ends the progress: the page stays usable. */
    @Test
    public void aRefusedSaveOfAPrizeEndsTheProgress() throws Exception {
        String id = PrizeExchangeTest.shelvedPrize("Glue Stick", 10, 3);
        Activity screen = AdminTour.tile(AdminTour.ADMIN, "prize", true);
        View root = screen.getWindow().getDecorView();
        assertTrue(tapText(root, "button_sjjp"));
        StartTour.await(() -> shows(root, "Glue Stick") && tapText(root, "Glue Stick"));
        EditPrizeActivity edit = StartTour.open(shadowOf(screen).getNextStartedActivity());
        StartTour.await(() -> StartTour.visibleTexts(edit.getWindow().getDecorView()).contains("Glue Stick"));
        ServiceResponse[] deleted = {null};
        ServiceApi.socialService.deleteMdse(id, (r, e) -> deleted[0] = r);
        StartTour.await(() -> deleted[0] != null);

        List<EditText> fields = new ArrayList<>();
        collectEdits(edit.getWindow().getDecorView(), fields);
        fields.get(0).setText("Glue Sticks");
        StartTour.clickText(edit.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(() -> "message_tst_prize_info_update_fail_impossible".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress is closed
    }

    /** The admin's page of a shelved prize, opened from the landscape prize tile's shelved list. */
    private static EditPrizeActivity editShelved(String title) throws Exception {
        Activity screen = AdminTour.tile(AdminTour.ADMIN, "prize", true);
        View root = screen.getWindow().getDecorView();
        assertTrue(tapText(root, "button_sjjp"));
        StartTour.await(() -> shows(root, title) && tapText(root, title));
        EditPrizeActivity edit = StartTour.open(shadowOf(screen).getNextStartedActivity());
        StartTour.await(() -> StartTour.visibleTexts(edit.getWindow().getDecorView()).contains(title));
        return edit;
    }

    /** Only the stock of a prize without a cover changes: it is saved. */
    @Test
    public void aChangeOfOnlyTheStockOfAPrizeWithoutACoverIsSaved() throws Exception {
        PrizeExchangeTest.shelvedPrize("Eraser", 10, 3);
        EditPrizeActivity edit = editShelved("Eraser");
        List<EditText> fields = new ArrayList<>();
        collectEdits(edit.getWindow().getDecorView(), fields);
        fields.get(3).setText("7");
        StartTour.clickText(edit.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals("message_tst_update_prize_success", ShadowToast.getTextOfLatestToast());
    }

    /** Taking a prize off the shelf on its page, with nothing else changed, takes it off. */
    @Test
    public void takingAPrizeOffTheShelfAloneOnItsPageIsSaved() throws Exception {
        PrizeExchangeTest.shelvedPrize("Ruler", 10, 3);
        EditPrizeActivity edit = editShelved("Ruler");
        StartTour.clickText(edit.getWindow().getDecorView(), "button_s_jia"); // the shelf box, checked until now
        StartTour.clickText(edit.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(edit::isFinishing);
        assertTrue(prizeTitles(eMdseStatusType.unshelve).contains("Ruler"));
        assertFalse(prizeTitles(eMdseStatusType.shelve).contains("Ruler"));
    }

    /** Taps the title bar's more icon (the first icon after the title; the help icon follows) and gives its menu. */
    private static ListView moreMenu(View root) throws InterruptedException {
        TextView title = root.findViewById(R.id.header_base_title_bar);
        ViewGroup bar = (ViewGroup) title.getParent();
        assertTrue(bar.getChildAt(bar.indexOfChild(title) + 1).performClick());
        StartTour.settle();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Taps what shows the text as a person would: a shown text that takes taps itself, else the nearest view around
     * it that does (a grid cell).
     */
    public static boolean tapText(View root, String text) {
        List<View> found = new ArrayList<>();
        findTexts(root, text, found);
        for (View view : found) {
            if (view.hasOnClickListeners()) {
                return view.performClick();
            }
        }
        View view = found.isEmpty() ? null : found.get(0);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    private static void findTexts(View view, String text, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findTexts(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    /**
     * Whether the screen shows the text once its lists are scrolled to the row that shows it, from the last row up (a
     * list lays out only the rows that fit; the newest prizes and orders come last).
     */
    public static boolean shows(View root, String text) {
        return StartTour.visibleTexts(root).contains(text) || scrollTo(root, root, text);
    }

    private static boolean scrollTo(View root, View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) view;
            for (int i = list.getCount() - 1; i >= 0; i--) {
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                if (StartTour.visibleTexts(root).contains(text)) {
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scrollTo(root, ((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The list row (the child of a list or grid) that shows the text. */
    static View rowOf(View root, String text) {
        List<View> found = new ArrayList<>();
        findTexts(root, text, found);
        View view = found.get(0);
        while (!(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the item of a shown menu list that shows the text. */
    public static boolean tapMenuItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            List<View> found = new ArrayList<>();
            collectTexts(item, text, found);
            if (!found.isEmpty()) {
                return list.performItemClick(item, i, list.getAdapter().getItemId(i)) || found.get(0).performClick() || item.performClick();
            }
        }
        return false;
    }

    private static void collectTexts(View view, String text, List<View> out) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    public static void collectEdits(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEdits(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
