package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs 25 and 26: the institution's home page from its moments' site button, a student's annual report from his personal centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class HomePageTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** The page the home page screen's web view loaded, as the backend serves it. */
    private static String loadedPage(Activity home) throws Exception {
        assertEquals(HomePageActivity.class, home.getClass());
        String url = shadowOf(StartTour.find(home.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StartTour.backend().baseUrl() + "web/"));
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theAdminOpensTheInstitutionsHomePageFromItsMoments() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "messageCenter"));
        Activity centre = StartTour.follow(main);
        assertTrue(StartTour.tap(centre.getWindow().getDecorView(), "instMoment"));
        Activity moments = StartTour.follow(centre);
        assertEquals(SchoolMomentActivity.class, moments.getClass());
        assertTrue(StartTour.tap(moments.getWindow().getDecorView(), "button_w_guan_w"));

        String page = loadedPage(StartTour.follow(moments));
        assertTrue(page, page.contains("the institution's home page"));
        assertTrue(page, page.contains("<li>instId = 1</li>"));
    }

    @Test
    public void aStudentOpensHisAnnualReportFromHisPersonalCentre() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity center = StartTour.follow(main);
        assertTrue(StartTour.tapItem((RecyclerView) center.findViewById(R.id.left_recycleView), "description_annual_report"));

        String page = loadedPage(StartTour.follow(center));
        assertTrue(page, page.contains("the user's home page (annual report)"));
        assertTrue(page, page.contains("<li>userId = 103</li>"));
        assertTrue(page, page.contains("<li>token = " + GlobalConfig.session.user.token + "</li>"));
    }
}
