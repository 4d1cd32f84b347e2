/*
 * Checks category management on the books screen that the landscape main page's reading-area tile
 * opens. The first test checks that adding a category needs a non-blank name. The other two check
 * that the sort-place dialog accepts a place followed by a space and refuses one too large to be a
 * number. addCategory drives the management button, its popup menu and the name dialog. Each test
 * opens the screen afresh and reuses the backend that is started once for the class.
 */
package com.quanevan.tyty.inst.ui.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.prize.PrizeAdminTest;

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

/** A teacher adds material categories from the reading area tile of the main page; a category needs a name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CategoriesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Opens the management popup, picks the add item and types the name into the dialog, then
     * presses OK. It asserts nothing about the outcome, so callers check toasts or lists
     * afterwards.
     */
    private static void addCategory(View root, String name) throws InterruptedException {
        assertTrue(PrizeAdminTest.tapText(root, "button_flgl"));
        // The latest popup's content view is cast to ListView; the cast fails if that popup holds
        // anything else.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(PrizeAdminTest.tapMenuItem(menu, "button_tjfl"));
        Dialog input = ShadowDialog.getLatestDialog();
        StartTour.find(input.getWindow().getDecorView(), EditText.class).setText(name);
        StartTour.clickText(input.getWindow().getDecorView(), "OK");
        StartTour.settle();
    }

    @Test
    public void aTeacherAddsCategoriesButNoneWithoutAName() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "readAreaManage"));
        BooksActivity books = StartTour.open(shadowOf(main).getNextStartedActivity());
        View root = books.getWindow().getDecorView();

        // A name of two spaces counts as empty: the toast appears and nothing is stored, as the
        // backend query below confirms.
        addCategory(root, "  ");
        assertEquals("message_tst_category_name_can_not_be_empty", ShadowToast.getTextOfLatestToast());
        addCategory(root, "Picture Books");
        addCategory(root, "Phonics");

        assertTrue(StartTour.visibleTexts(root).containsAll(List.of("Picture Books", "Phonics")));
        CategoriesResponse[] answer = {null};
        // Asks the backend for the categories directly, so the check does not depend on what the
        // screen shows.
        ServiceApi.categoryService.getCategories(0, 0, false, (response, e) -> answer[0] = response);
        StartTour.await(() -> answer[0] != null);
        List<String> titles = new ArrayList<>();
        for (LSCategory category : answer[0].categories) {
            titles.add(category.title);
        }
        assertTrue(titles.containsAll(List.of("Picture Books", "Phonics")));
        assertFalse(titles.contains("  "));
    }

    @Test
    public void aCategoryTakesANewPlaceTypedWithASpace() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "readAreaManage"));
        BooksActivity books = StartTour.open(shadowOf(main).getNextStartedActivity());
        View root = books.getWindow().getDecorView();
        addCategory(root, "Songs");

        assertTrue(PrizeAdminTest.tapText(root, "button_flgl"));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The sort item switches the category views to order mode. The newest category is the last
        // entry in categoryViews, and its index button opens the place dialog.
        assertTrue(PrizeAdminTest.tapMenuItem(menu, "button_flpx"));
        assertTrue(books.categoryViews.get(books.categoryViews.size() - 1).findViewById(R.id.index_btn).performClick());
        Dialog input = ShadowDialog.getLatestDialog();
        // The trailing space must not make the place invalid; the success toast is expected.
        StartTour.find(input.getWindow().getDecorView(), EditText.class).setText("1 ");
        StartTour.clickText(input.getWindow().getDecorView(), "OK");
        StartTour.settle();
        assertEquals("message_tst_successfully_modified", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlaceTooLargeForANumberIsRefusedWithAMessage() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "readAreaManage"));
        BooksActivity books = StartTour.open(shadowOf(main).getNextStartedActivity());
        View root = books.getWindow().getDecorView();
        addCategory(root, "Rhymes");

        assertTrue(PrizeAdminTest.tapText(root, "button_flgl"));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(PrizeAdminTest.tapMenuItem(menu, "button_flpx"));
        assertTrue(books.categoryViews.get(books.categoryViews.size() - 1).findViewById(R.id.index_btn).performClick());
        Dialog input = ShadowDialog.getLatestDialog();
        // 99999999999 is larger than Integer.MAX_VALUE (2147483647). The expected result is the
        // invalid-place toast, not a success.
        StartTour.find(input.getWindow().getDecorView(), EditText.class).setText("99999999999");
        StartTour.clickText(input.getWindow().getDecorView(), "OK");
        StartTour.settle();
        assertEquals("message_tst_input_right_serial_num", ShadowToast.getTextOfLatestToast());
    }
}
