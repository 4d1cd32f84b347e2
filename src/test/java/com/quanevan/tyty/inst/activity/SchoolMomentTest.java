/*
 * One Robolectric test walks the admin account from the main page through the message centre to
 * the institution's moments. It publishes a moment, then checks the moment both on screen and
 * through the app's community service. It then opens the home page and fetches the loaded URL from
 * the running backend. xlarge-land selects landscape, extra-large-screen resources. Screens are
 * tapped by the texts they show.
 */
package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.community.model.MomentsResponse;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The admin opens the institution's moments from the message centre, publishes one there, and
 * their site button opens the institution's home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SchoolMomentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theAdminPublishesASchoolMomentFromTheMessageCentreAndOpensTheHomePage() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "messageCenter"));
        Activity centre = StartTour.follow(main);
        assertTrue(StartTour.tap(centre.getWindow().getDecorView(), "instMoment"));
        Activity moments = StartTour.follow(centre);
        assertEquals(SchoolMomentActivity.class, moments.getClass());
        assertTrue(StartTour.tap(moments.getWindow().getDecorView(), "button_create_moment"));
        Activity publish = StartTour.follow(moments);
        View root = publish.getWindow().getDecorView();
        // an empty moment is not sent
        assertTrue(StartTour.clickText(root, "button_f_bu"));
        StartTour.settle();
        assertEquals("message_tst_add_contents_first", ShadowToast.getTextOfLatestToast());
        // The refused publish keeps the screen open.
        assertFalse(publish.isFinishing());
        ((EditText) publish.findViewById(R.id.publish_et)).setText("Concert on Sunday");
        assertTrue(StartTour.clickText(root, "button_f_bu"));
        StartTour.await(publish::isFinishing);
        // Returns to the moments screen that started the publish screen.
        StartTour.back(publish, moments);

        StartTour.await(() -> StartTour.visibleTexts(moments.getWindow().getDecorView()).contains("Concert on Sunday"));
        assertTrue(StartTour.visibleTexts(moments.getWindow().getDecorView()).contains("Concert on Sunday"));
        // A one-element array lets the callback hand its response to the test.
        MomentsResponse[] stored = {null};
        // The callback keeps only the response; if none arrives, the wait below does not end with
        // a value.
        ServiceApi.communityService.getMoments(AppContext.UserRole.institution.id, eTargetType.institution, eMomentType.inst_moment, 0, 20, (r, e) -> stored[0] = r);
        StartTour.await(() -> stored[0] != null);
        // Exactly one moment, the one just published.
        assertEquals(1, stored[0].moments.size());
        assertEquals("101", stored[0].moments.get(0).user.userId);

        // the site button opens the institution's home page
        assertTrue(StartTour.tap(moments.getWindow().getDecorView(), "button_w_guan_w"));
        Activity home = StartTour.follow(moments);
        assertEquals(HomePageActivity.class, home.getClass());
        // The shadow reports the last URL given to the page's WebView.
        String url = shadowOf(StartTour.find(home.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StartTour.backend().baseUrl() + "web/inst-home?instId=1"));
        // Fetches the URL over HTTP from the running backend; try-with-resources closes the
        // stream.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("the institution's home page"));
        }
    }
}
