package com.quanevan.tyty.inst.ui.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.MdseListResponse;
import com.quanevan.service.social.model.MdseResponse;
import com.quanevan.service.social.model.SMdseArgu;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.service.social.model.eMdseStatusType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.prize.admin.EditPrizeActivity;
import com.quanevan.tyty.qpinst.ui.prize.admin.UnExchangeableSubviewPort;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 77: on the prize screen the admin publishes a prize off the shelf and puts it on the shelf; deletes one (portrait). */
@RunWith(RobolectricTestRunner.class)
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

    /** The prize screen as the user's menu opens it. */
    static <T extends Activity> T openPrizeScreen() throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PrizeActivity.launch(host);
        T screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();
        return screen;
    }

    @Test
    public void adminPublishesAPrizeAndPutsItOnTheShelf() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        AppContext.UserRole.profile.official = true; // prizes are for official users in the trial build
        PrizeActivity screen = openPrizeScreen();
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
        fields.get(3).setText("5");
        StartTour.clickText(edit.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("message_tst_publish_prize_success", ShadowToast.getTextOfLatestToast());
        assertTrue(prizeTitles(eMdseStatusType.unshelve).contains("Pencil Box"));

        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        StartTour.settle();
        StartTour.await(() -> shows(root, "Pencil Box"));
        assertTrue(tapText(root, "Pencil Box"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        StartTour.clickText(confirm.getWindow().getDecorView(), "button_s_jia");
        StartTour.await(() -> "message_tst_putaway_success".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(prizeTitles(eMdseStatusType.shelve).contains("Pencil Box"));
        assertTrue(!prizeTitles(eMdseStatusType.unshelve).contains("Pencil Box"));
        assertTrue(!StartTour.visibleTexts(root).contains("Pencil Box"));
    }

    @Test
    public void aPrizeWithoutStockIsNotPublished() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        AppContext.UserRole.profile.official = true; // prizes are for official users in the trial build
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        EditPrizeActivity.start(host, true, null);
        EditPrizeActivity edit = StartTour.open(shadowOf(host).getNextStartedActivity());
        List<EditText> fields = new ArrayList<>();
        collectEdits(edit.getWindow().getDecorView(), fields);
        fields.get(0).setText("Glitter Pens");
        fields.get(2).setText("20");
        StartTour.clickText(edit.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();

        assertEquals("message_tst_input_num", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
        assertTrue(!prizeTitles(eMdseStatusType.shelve).contains("Glitter Pens"));
    }

    /** Deleting is only on the portrait prize screen: its more menu turns on delete mode, a tapped prize goes. */
    @Test
    public void adminDeletesAPrizeOffTheShelfInPortrait() throws Exception {
        System.setProperty(StartTour.VARIANT_PROPERTY, "portrait");
        try {
            StartTour.login("13800000001_sample", "13800000001");
            AppContext.UserRole.profile.official = true; // prizes are for official users in the trial build
            MdseResponse[] made = {null};
            ServiceApi.socialService.createMdse(new SMdseArgu("Old Stickers", "", false), (response, e) -> made[0] = response);
            StartTour.await(() -> made[0] != null);
            BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
            UnExchangeableSubviewPort offShelf = new UnExchangeableSubviewPort(host);
            offShelf.attachTo((ViewGroup) host.findViewById(android.R.id.content));
            View root = host.getWindow().getDecorView();
            StartTour.await(() -> shows(root, "Old Stickers"));

            offShelf.showMoreMenu(root);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(tapMenuItem((ListView) menu.getContentView(), "button_s_chu"));
            StartTour.settle();
            assertTrue(tapText(root, "Old Stickers"));
            StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding");
            StartTour.await(() -> !StartTour.visibleTexts(root).contains("Old Stickers"));

            assertTrue(!StartTour.visibleTexts(root).contains("Old Stickers"));
            assertTrue(!prizeTitles(eMdseStatusType.unshelve).contains("Old Stickers"));
        } finally {
            System.clearProperty(StartTour.VARIANT_PROPERTY);
        }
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
     * Whether the screen shows the text once its lists are scrolled to their last items (the newest prizes and orders
     * come last, and a list lays out only the rows that fit).
     */
    public static boolean shows(View root, String text) {
        scrollToEnd(root);
        return StartTour.visibleTexts(root).contains(text);
    }

    private static void scrollToEnd(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) view;
            if (list.getCount() > 0 && list.getLastVisiblePosition() < list.getCount() - 1) {
                list.setSelection(list.getCount() - 1);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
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

    static void collectEdits(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEdits(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
