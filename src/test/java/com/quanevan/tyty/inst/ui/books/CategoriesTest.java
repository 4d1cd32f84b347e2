package com.quanevan.tyty.inst.ui.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.prize.PrizeAdminTest;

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

/** Job 63: the admin adds a material category from the books screen's category menu. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void anAdminAddsACategory() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BooksActivity books = StartTour.open(new Intent(host, BooksActivity.class));
        View root = books.getWindow().getDecorView();
        StartTour.settle();

        assertTrue(PrizeAdminTest.tapText(root, "button_flgl"));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(PrizeAdminTest.tapMenuItem((ListView) menu.getContentView(), "button_tjfl"));
        Dialog input = ShadowDialog.getLatestDialog();
        StartTour.find(input.getWindow().getDecorView(), EditText.class).setText("Picture Books");
        StartTour.clickText(input.getWindow().getDecorView(), "OK");
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Picture Books"));

        assertEquals("message_tst_add_new_classify_success_enq_s", ShadowToast.getTextOfLatestToast());
        assertTrue(StartTour.visibleTexts(root).contains("Picture Books"));
        CategoriesResponse[] answer = {null};
        ServiceApi.categoryService.getCategories(0, 0, false, (response, e) -> answer[0] = response);
        StartTour.await(() -> answer[0] != null);
        List<String> titles = new ArrayList<>();
        for (LSCategory category : answer[0].categories) {
            titles.add(category.title);
        }
        assertTrue(titles.contains("Picture Books"));
    }
}
