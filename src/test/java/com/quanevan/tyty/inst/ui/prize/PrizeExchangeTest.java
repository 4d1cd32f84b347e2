package com.quanevan.tyty.inst.ui.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.InstOrderListResponse;
import com.quanevan.service.social.model.MdseResponse;
import com.quanevan.service.social.model.SInstOrder;
import com.quanevan.service.social.model.SMdseArgu;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.prize.admin.EditPrizeActivity;
import com.quanevan.tyty.inst.ui.prize.admin.ExchangeableSubview;
import com.quanevan.tyty.inst.ui.prize.student.PrizeOrderListPage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 79: a student exchanges a prize on the shelf; the backend holds the new order and the student's order list shows it. */
@RunWith(RobolectricTestRunner.class)
public class PrizeExchangeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** The admin has put a prize on the shelf. */
    static void shelvedPrize(String title) throws InterruptedException {
        StartTour.login("admin", "admin123");
        MdseResponse[] answer = {null};
        ServiceApi.socialService.createMdse(new SMdseArgu(title, "", true), (response, e) -> answer[0] = response);
        StartTour.await(() -> answer[0] != null);
    }

    static SInstOrder orderOf(String title) throws InterruptedException {
        InstOrderListResponse[] answer = {null};
        ServiceApi.prizeService.getInstOrders(eOrderStatus.all, 0, 100, (response, e) -> answer[0] = response);
        StartTour.await(() -> answer[0] != null);
        for (SInstOrder order : answer[0].orders) {
            if (title.equals(order.title)) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void aStudentExchangesAShelvedPrize() throws Exception {
        shelvedPrize("Red Kite");
        StartTour.login("student1", "student123");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ExchangeableSubview shelf = new ExchangeableSubview(host);
        shelf.attachTo((ViewGroup) host.findViewById(android.R.id.content));
        View root = host.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Red Kite"));

        assertTrue(PrizeAdminTest.tapText(root, "Red Kite"));
        EditPrizeActivity exchange = StartTour.open(shadowOf(host).getNextStartedActivity());
        assertTrue(PrizeAdminTest.tapText(exchange.getWindow().getDecorView(), "button_d_huan"));
        StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StartTour.await(exchange::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
        assertEquals("message_tst_exchange_success", ShadowToast.getTextOfLatestToast());
        SInstOrder order = orderOf("Red Kite");
        assertNotNull(order);
        assertEquals(eOrderStatus.created, order.orderStatus);

        BaseActivity orders = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new PrizeOrderListPage(orders).attachTo((ViewGroup) orders.findViewById(android.R.id.content));
        View list = orders.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(list).contains("Red Kite"));
        assertTrue(StartTour.visibleTexts(list).contains("Red Kite"));
    }
}
