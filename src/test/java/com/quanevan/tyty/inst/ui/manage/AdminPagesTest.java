package com.quanevan.tyty.inst.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.PasswordTest;
import com.quanevan.tyty.inst.activity.data.DataStatisticsWebActivity;
import com.quanevan.tyty.inst.ui.course.CourseTour;
import com.quanevan.tyty.inst.ui.books.SystemInsetContentActivity;
import com.quanevan.tyty.inst.ui.user.ShowBillActivity;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * From the main pages: the top admin opens the bills from the portrait personal centre; a
 * student whose validity runs out sees it on the landscape main page and its pay tip opens the institution's payment
 * page; the data statistics open from the landscape tile and the portrait mine tab; the education and market centre
 * tiles list their modules, which open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AdminPagesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** The page the screen's web view loaded, as the backend serves it. */
    static String page(Activity screen) throws Exception {
        String url = shadowOf(StartTour.find(screen.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StartTour.backend().baseUrl() + "web/"));
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The bill row of my info (the portrait mine tab) is an admin account's (the top admin, admin + the institution's
     * code; the phone admin has none): it opens the institution's bills, none while nothing was bought (the stand-in
     * sells nothing).
     */
    @Test
    public void theTopAdminOpensTheBillsFromThePersonalCentre() throws Exception {
        UserCenterPortActivity center = (UserCenterPortActivity) StartTour.tapMine(AdminTour.topAdmin("portrait"), "button_wdxx");
        center.onWindowFocusChanged(true);
        StartTour.settle(); // the item opens the centre on its my info panel
        assertTrue(PasswordTest.tapRow(center.getWindow().getDecorView(), "button_z_dan"));
        Activity bills = StartTour.follow(center);
        assertEquals(ShowBillActivity.class, bills.getClass());
        StartTour.await(() -> StartTour.visibleTexts(bills.getWindow().getDecorView()).contains("nodata_message_header_no_bill"));
        assertTrue(StartTour.visibleTexts(bills.getWindow().getDecorView()).contains("nodata_message_header_no_bill"));
    }

    @Test
    public void aStudentRenewsFromTheMainPagesValidityBar() throws Exception {
        StartTour.login(AdminTour.ADMIN + "_sample", AdminTour.ADMIN);
        SUserTimeArgu argu = new SUserTimeArgu("103");
        argu.setEndDate(CourseTour.day(5));
        Object[] done = {null};
        ServiceApi.validityApi.setValidity(argu, (r, e) -> done[0] = r);
        StartTour.await(() -> done[0] != null);

        Activity main = AdminTour.main("landscape", AdminTour.STUDENT, false);
        assertTrue(StartTour.visibleTexts(main.getWindow().getDecorView()).contains("description_valid_remaining_enq_s"));
        Activity payment = AdminTour.tap(main, "description_valid_remaining_enq_s");
        String page = page(payment);
        assertTrue(page, page.contains("the institution's payment page"));
        assertTrue(page, page.contains("<li>instId = 1</li>"));
    }

    /** The landscape tile and the portrait mine tab's item open the backend's data centre with the user's session. */
    @Test
    public void theDataStatisticsOpenFromTheTileAndTheMineTab() throws Exception {
        for (Activity screen : List.of(AdminTour.tile(AdminTour.ADMIN, "dataStatistics", false),
                AdminTour.mine(AdminTour.ADMIN, "title_sjtj", false))) {
            assertEquals(DataStatisticsWebActivity.class, screen.getClass());
            String url = shadowOf(StartTour.find(screen.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(StartTour.backend().baseUrl() + "web/data-centre/#/dataCenter?"));
            assertTrue(url, url.endsWith("domain=" + StartTour.backend().baseUrl()));
            String page = page(screen);
            assertTrue(page, page.contains("the data centre (data statistics)"));
        }
    }

    /**
     * The centre tiles list the modules the backend gives each centre; each module opens the screen its own tile opens
     * (a sales course its series); leaving a centre opens nothing.
     */
    @Test
    public void theCentreTilesListTheirModulesWhichOpenTheirTilesScreens() throws Exception {
        Activity main = AdminTour.main("landscape", AdminTour.ADMIN, false);
        Activity education = AdminTour.tap(main, "educationalCentre");
        List<String> modules = StartTour.visibleTexts(education.getWindow().getDecorView());
        List<String> tiles = List.of("classesManage", "courseManage", "studentCount", "employeeCount", "dataStatistics", "renewWarning");
        assertTrue(modules.toString(), modules.contains("educationalCentre") && modules.containsAll(tiles));
        for (String tile : tiles) {
            Activity opened = AdminTour.module(main, AdminTour.tap(main, "educationalCentre"), tile);
            assertEquals(tile, AdminTour.tap(main, tile).getClass(), opened.getClass());
        }
        Activity students = AdminTour.module(main, AdminTour.tap(main, "educationalCentre"), "studentCount");
        StartTour.await(() -> StartTour.visibleTexts(students.getWindow().getDecorView()).contains("Student Two"));

        Activity market = AdminTour.tap(main, "marketCentre");
        modules = StartTour.visibleTexts(market.getWindow().getDecorView());
        assertTrue(modules.toString(), modules.containsAll(List.of("actionFamousTeacherCourses", "actionSellingSkills")));
        assertFalse(modules.toString(), modules.contains("renewWarning"));
        assertEquals(SystemInsetContentActivity.class, AdminTour.module(main, market, "actionSellingSkills").getClass());

        market = AdminTour.tap(main, "marketCentre");
        market.onBackPressed();
        shadowOf(main).receiveResult(market.getIntent(), shadowOf(market).getResultCode(), shadowOf(market).getResultIntent());
        assertEquals(main, StartTour.follow(main));
    }
}
