/*
 * Drives the prize screens end to end under Robolectric against one backend for the class: helpers
 * set up data through the service API, then the tests tap through real activities and check
 * toasts, whether pages finish, and the backend's orders. shelvedPrize shelves a prize as the
 * admin, exchange walks from the prize list into a prize's page and presses its exchange button,
 * and orderOf reads an order back by title. Each service call answers asynchronously, so its
 * callback fills an array slot that StartTour.await polls before the result is used.
 */
package com.quanevan.tyty.inst.ui.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.InstOrderListResponse;
import com.quanevan.service.social.model.MdseResponse;
import com.quanevan.service.social.model.SInstOrder;
import com.quanevan.service.social.model.SMdseArgu;
import com.quanevan.service.social.model.SSkuArgu;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.service.social.model.eRewardType;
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

/**
 * From the prize tile a student spends points on a prize on the shelf (a prize out of stock, and one that
 * costs more than the points left, are refused) and finds the order among its exchanges; a teacher delivers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PrizeExchangeTest {

    /**
     * Runs once before both tests, so they share one backend; each test uses its own prize titles
     * so lookups by title do not collide.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** The admin has put a prize costing that many points, with that stock, on the shelf; returns its id. */
    static String shelvedPrize(String title, int points, int stock) throws InterruptedException {
        StartTour.login(AdminTour.ADMIN + "_sample", AdminTour.ADMIN);
        // A lambda can only capture effectively final locals, so the callback writes into an array
        // slot; a null slot means no answer yet.
        MdseResponse[] made = {null};
        ServiceApi.socialService.createMdse(new SMdseArgu(title, "", true), (response, e) -> made[0] = response);
        StartTour.await(() -> made[0] != null);
        Object[] done = {null, null};
        // The price and the stock go out as two calls that do not wait on each other; the await
        // below needs both slots filled before the id is returned.
        ServiceApi.socialService.updateSku(made[0].data.id, new SSkuArgu(points, stock, ""), (r, e) -> done[0] = r);
        ServiceApi.socialService.updateInventory(made[0].data.id, stock, (r, e) -> done[1] = r);
        StartTour.await(() -> done[0] != null && done[1] != null);
        return made[0].data.id;
    }

    static SInstOrder orderOf(String title) throws InterruptedException {
        InstOrderListResponse[] answer = {null};
        // Asks for the first 100 orders of every status, as seen by whoever is logged in at that
        // moment; a later order would not be found.
        ServiceApi.prizeService.getInstOrders(eOrderStatus.all, 0, 100, (response, e) -> answer[0] = response);
        StartTour.await(() -> answer[0] != null);
        // Returns the first exact title match; null means no such order, which the first test uses
        // to show that a refused exchange made nothing.
        for (SInstOrder order : answer[0].orders) {
            if (title.equals(order.title)) {
                return order;
            }
        }
        return null;
    }

    /** The student taps the prize on the prize screen and asks to exchange it; returns the prize's page. */
    private static EditPrizeActivity exchange(Activity shop, String title) throws Exception {
        View root = shop.getWindow().getDecorView();
        StartTour.await(() -> PrizeAdminTest.shows(root, title));
        assertTrue(PrizeAdminTest.tapText(root, title));
        EditPrizeActivity page = StartTour.open(shadowOf(shop).getNextStartedActivity());
        // the page takes no exchange until it has loaded the prize (EditPrizeActivity.submitExchange) and shows it
        StartTour.await(() -> StartTour.visibleTexts(page.getWindow().getDecorView()).contains(title));
        assertTrue(PrizeAdminTest.tapText(page.getWindow().getDecorView(), "button_d_huan"));
        StartTour.settle();
        return page;
    }

    @Test
    public void aStudentSpendsPointsOnAPrize() throws Exception {
        StartTour.login(AdminTour.TEACHER + "_sample", AdminTour.TEACHER);
        Object[] given = {null};
        // Thirty points are given to student 103 first; the balance read afterwards becomes the
        // Yo-yo's price, so the student can afford it exactly once.
        ServiceApi.socialService.giveReward(eRewardType.points, "103", 30, "", (r, e) -> given[0] = r);
        StartTour.await(() -> given[0] != null);
        int left = PointsTest.pointsLeft("103");
        // Gold Star costs one point but has zero stock, so its refusal comes from the empty shelf,
        // not from the price.
        shelvedPrize("Gold Star", 1, 0);
        shelvedPrize("Yo-yo", left, 5);

        Activity shop = AdminTour.tile(AdminTour.STUDENT, "prize", true);
        EditPrizeActivity none = exchange(shop, "Gold Star");
        assertEquals("title_jpmylqdhqt", ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());
        assertNull(orderOf("Gold Star"));
        none.finish();

        EditPrizeActivity page = exchange(shop, "Yo-yo");
        // An affordable exchange asks for confirmation in a dialog; the page finishes only after
        // its 确定 button is clicked.
        StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StartTour.await(page::isFinishing);
        assertEquals("message_tst_exchange_success", ShadowToast.getTextOfLatestToast());
        // Price equals balance: with a balance of 30, buying the 30-point Yo-yo leaves 0, so the
        // repeat attempt below is refused for points though the stock was 5.
        assertEquals(0, PointsTest.pointsLeft("103"));
        SInstOrder order = orderOf("Yo-yo");
        assertNotNull(order);
        assertEquals(eOrderStatus.created, order.orderStatus);

        EditPrizeActivity again = exchange(shop, "Yo-yo");
        assertEquals("message_tst_insufficient_points", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals(0, PointsTest.pointsLeft("103"));
        again.finish();

        View root = shop.getWindow().getDecorView();
        assertTrue(PrizeAdminTest.tapText(root, "button_djjl")); // the student's orders
        StartTour.await(() -> PrizeAdminTest.shows(root, "Yo-yo"));
        assertTrue(StartTour.visibleTexts(root).contains("Yo-yo"));
    }

    @Test
    public void aTeacherDeliversAStudentsOrder() throws Exception {
        // The prize is free and stocked, and the student orders it through the API, so this test
        // starts from an order already in the created state.
        String prize = shelvedPrize("Blue Ball", 0, 5);
        StartTour.login(AdminTour.STUDENT + "_sample", AdminTour.STUDENT);
        Object[] ordered = {null};
        ServiceApi.socialService.createOrder(prize, 1, eOrderStatus.created, (r, e) -> ordered[0] = r);
        StartTour.await(() -> ordered[0] != null);

        Activity screen = AdminTour.tile(AdminTour.TEACHER, "prize", true);
        View root = screen.getWindow().getDecorView();
        assertTrue(PrizeAdminTest.tapText(root, "button_djjl"));
        StartTour.await(() -> PrizeAdminTest.shows(root, "Blue Ball"));
        View row = PrizeAdminTest.rowOf(root, "Blue Ball");
        assertTrue(PrizeAdminTest.tapText(row, "button_f_huo"));
        // The row's button opens a popup menu backed by a ListView; the shadow application hands
        // back the latest popup so the same entry can be chosen in it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(PrizeAdminTest.tapMenuItem((ListView) menu.getContentView(), "button_f_huo"));
        Dialog delivery = ShadowDialog.getLatestDialog();
        // The delivery dialog names the ordering student; waiting for it to close lets the status
        // change reach the backend before it is read.
        assertTrue(StartTour.visibleTexts(delivery.getWindow().getDecorView()).contains("Student One"));
        StartTour.clickText(delivery.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(() -> !delivery.isShowing());

        assertEquals(eOrderStatus.done, orderOf("Blue Ball").orderStatus);
    }

}
