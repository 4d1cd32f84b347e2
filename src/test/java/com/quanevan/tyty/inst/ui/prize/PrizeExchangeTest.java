package com.quanevan.tyty.inst.ui.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.InstOrderListResponse;
import com.quanevan.service.social.model.MdseListResponse;
import com.quanevan.service.social.model.MdseResponse;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.service.social.model.eMdseStatusType;
import com.quanevan.service.social.model.SInstOrder;
import com.quanevan.service.social.model.SMdseArgu;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.prize.admin.EditPrizeActivity;
import com.quanevan.tyty.inst.ui.prize.student.PrizeOrderListPage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 79: a student exchanges a prize on the shelf (the order is stored and listed); a teacher delivers an order. */
@RunWith(RobolectricTestRunner.class)
public class PrizeExchangeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** The admin has put a prize on the shelf. */
    static void shelvedPrize(String title) throws InterruptedException {
        StartTour.login("13800000001_sample", "13800000001");
        AppContext.UserRole.profile.official = true; // prizes are for official users in the trial build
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
        StartTour.login("13800000003_sample", "13800000003");
        AppContext.UserRole.profile.official = true; // prizes are for official users in the trial build
        PrizeActivity screen = PrizeAdminTest.openPrizeScreen();
        View root = screen.getWindow().getDecorView();
        StartTour.await(() -> PrizeAdminTest.shows(root, "Red Kite"));

        assertTrue(PrizeAdminTest.tapText(root, "Red Kite"));
        EditPrizeActivity exchange = StartTour.open(shadowOf(screen).getNextStartedActivity());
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
        StartTour.await(() -> PrizeAdminTest.shows(list, "Red Kite"));
        assertTrue(StartTour.visibleTexts(list).contains("Red Kite"));
    }

    @Test
    public void aPrizeOutOfStockIsNotExchanged() throws Exception {
        shelvedPrize("Gold Star");
        MdseListResponse[] listed = {null};
        ServiceApi.socialService.getMdses(eMdseStatusType.shelve, 0, 100, (response, e) -> listed[0] = response);
        StartTour.await(() -> listed[0] != null);
        String id = null;
        for (SMdse mdse : listed[0].mdses) {
            id = "Gold Star".equals(mdse.title) ? mdse.id : id;
        }
        MdseResponse[] stocked = {null};
        ServiceApi.socialService.updateInventory(id, 0, (response, e) -> stocked[0] = response);
        StartTour.await(() -> stocked[0] != null);

        StartTour.login("13800000003_sample", "13800000003");

        AppContext.UserRole.profile.official = true; // prizes are for official users in the trial build
        PrizeActivity screen = PrizeAdminTest.openPrizeScreen();
        View root = screen.getWindow().getDecorView();
        StartTour.await(() -> PrizeAdminTest.shows(root, "Gold Star"));
        PrizeAdminTest.tapText(root, "Gold Star");
        EditPrizeActivity exchange = StartTour.open(shadowOf(screen).getNextStartedActivity());
        PrizeAdminTest.tapText(exchange.getWindow().getDecorView(), "button_d_huan");
        StartTour.settle();

        assertEquals("title_jpmylqdhqt", ShadowToast.getTextOfLatestToast());
        assertTrue(!exchange.isFinishing());
        assertEquals(null, orderOf("Gold Star"));
    }

    @Test
    public void aTeacherDeliversAStudentsOrder() throws Exception {
        shelvedPrize("Blue Ball");
        StartTour.login("13800000003_sample", "13800000003");
        AppContext.UserRole.profile.official = true; // prizes are for official users in the trial build
        PrizeActivity shop = PrizeAdminTest.openPrizeScreen();
        StartTour.await(() -> PrizeAdminTest.shows(shop.getWindow().getDecorView(), "Blue Ball"));
        PrizeAdminTest.tapText(shop.getWindow().getDecorView(), "Blue Ball");
        EditPrizeActivity exchange = StartTour.open(shadowOf(shop).getNextStartedActivity());
        PrizeAdminTest.tapText(exchange.getWindow().getDecorView(), "button_d_huan");
        StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StartTour.await(exchange::isFinishing);

        StartTour.login("13800000002_sample", "13800000002");

        AppContext.UserRole.profile.official = true; // prizes are for official users in the trial build
        PrizeActivity screen = PrizeAdminTest.openPrizeScreen();
        View root = screen.getWindow().getDecorView();
        assertTrue(PrizeAdminTest.tapText(root, "button_djjl"));
        StartTour.settle();
        StartTour.await(() -> PrizeAdminTest.shows(root, "Blue Ball"));
        View row = PrizeAdminTest.rowOf(root, "Blue Ball");
        assertTrue(PrizeAdminTest.tapText(row, "button_f_huo"));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(PrizeAdminTest.tapMenuItem((ListView) menu.getContentView(), "button_f_huo"));
        Dialog delivery = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.visibleTexts(delivery.getWindow().getDecorView()).contains("Student One"));
        StartTour.clickText(delivery.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(() -> !delivery.isShowing());

        assertEquals(eOrderStatus.done, orderOf("Blue Ball").orderStatus);
    }
}
