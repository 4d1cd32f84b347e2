/*
 * Drives the app's screens under Robolectric against a backend that is started once for the class
 * and shared by all three tests. Scenarios put their books into the backend through TestData
 * before opening any screen. The first test opens the selling-skills series as admin from the
 * landscape main page. It taps a locked book, follows the dialog into ExchangeCodeActivity_V2,
 * submits a code and waits for the backend's answer as a toast. The second test only checks the
 * series listing. The third opens ExchangeCodeActivity straight from an intent after logging in.
 */
package com.quanevan.tyty.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.permission.PermissionCodes;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.manage.AdminTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestData;

/**
 * From the landscape main page's market centre the admin opens a sales course series and taps its locked
 * book; the exchange dialog leads to the exchange code screen, where the backend refuses the code typed (the stand-in
 * redeems none) and the book stays shut. RAZ codes are never exchanged on the older screen, which nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCodeActivityTest {

    /**
     * Runs once before any test, so every scenario below talks to the same backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aLockedBooksExchangeCodeIsRefusedByTheBackend() throws Exception {
        // The paid selling-skills type with open type "open_2" is what makes a tap on this book
        // bring up a dialog instead of opening it, as the steps below assert.
        JsonObject book = new JsonObject();
        book.addProperty("title", "Selling Skills One");
        book.addProperty("contentType", "EduBook");
        book.addProperty("paidBookType", PaidBookTypeConstant.PaidSellingSkills);
        book.addProperty("openType", "open_2");
        TestData.add(StartTour.backend(), "papers", book);
        JsonObject second = book.deepCopy(); // with one book the module (as its tile) would open that book at once
        second.addProperty("title", "Selling Skills Two");
        TestData.add(StartTour.backend(), "papers", second);
        // Opens the main page in landscape as the admin account, then the market centre tile and
        // the selling-skills module inside it.
        Activity main = AdminTour.main("landscape", AdminTour.ADMIN, false);
        Activity series = AdminTour.module(main, AdminTour.tap(main, "marketCentre"), "actionSellingSkills");
        View list = series.getWindow().getDecorView();
        // The rows arrive from the backend after the screen opens, so the tap waits until the
        // first title is visible.
        StartTour.await(() -> StartTour.visibleTexts(list).contains("Selling Skills One"));
        assertTrue(AdminTour.tapText(list, "Selling Skills One"));
        // Lets pending work run so that the dialog exists before getLatestDialog reads it.
        StartTour.settle();
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "message_dig_exchange_code"));
        // follow returns the activity that the series screen started, so the class check proves
        // the dialog led to the V2 screen.
        Activity screen = StartTour.follow(series);
        assertEquals(ExchangeCodeActivity_V2.class, screen.getClass());
        View root = screen.getWindow().getDecorView();
        // The hint text showing means the screen has finished building its layout before the code
        // is typed.
        StartTour.await(() -> StartTour.visibleTexts(root).contains("description_have_no_exchange_ng_code"));

        StartTour.find(root, EditText.class).setText("CODE-1234");
        // Clears earlier toasts, so the await below can only pass on a toast raised by this
        // submit.
        ShadowToast.reset();
        StartTour.clickText(root, "button_q_ding");
        StartTour.await(() -> ShadowToast.getLatestToast() != null);

        // The toast carries the backend's refusal text verbatim, and the screen stays open because
        // nothing was redeemed.
        assertEquals("refused by the stand-in backend", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** A sales course series lists the books the backend keeps under its type. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void aSalesSeriesListsItsBooks() throws Exception {
        // Two books of the series' type are put in, with the type given as a plain string, and
        // only the first title is checked.
        for (String title : new String[]{"Selling Skills Three", "Selling Skills Four"}) {
            JsonObject book = new JsonObject();
            book.addProperty("title", title);
            book.addProperty("contentType", "EduBook");
            book.addProperty("paidBookType", "PaidSellingSkills");
            TestData.add(StartTour.backend(), "papers", book);
        }
        Activity main = AdminTour.main("landscape", AdminTour.ADMIN, false);
        Activity series = AdminTour.module(main, AdminTour.tap(main, "marketCentre"), "actionSellingSkills");
        View list = series.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(list).contains("Selling Skills Three"));
        // The list of visible texts is the failure message, so a missing title shows what the
        // screen did list.
        assertTrue(StartTour.visibleTexts(list).toString(), StartTour.visibleTexts(list).contains("Selling Skills Three"));
    }

    @Test
    public void razCodesAreNeverExchanged() throws Exception {
        // Logs in first, because this screen is opened from a bare intent and not through the main
        // page.
        StartTour.login("13800000003_sample", "13800000003");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Storage permission is granted on the application's shadow before the screen starts, so
        // it already holds it when it opens.
        shadowOf(host.getApplication()).grantPermissions(PermissionCodes.STORAGE);
        Intent intent = new Intent(host, ExchangeCodeActivity.class).putExtra("uid", "u1").putExtra("levelName", "B");
        ExchangeCodeActivity screen = StartTour.open(intent);
        View root = screen.getWindow().getDecorView();
        StartTour.find(root, EditText.class).setText("CODE-1234");
        // The button is clicked by its id here, not by its text as on the V2 screen.
        screen.findViewById(com.quanevan.tyty.common.R.id.redcode_button).performClick();
        StartTour.settle();

        assertEquals("message_tst_unsupport_func", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
