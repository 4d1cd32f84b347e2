/*
 * Checks the mall screen in two ways. One path goes through the main page's tile: it reads the URL
 * that the mall's WebView loaded and fetches that page from the backend to find the logged-in
 * user's session details in it. The other starts MallActivity.startMall from a bare host activity
 * for a member and a non-member account and checks whether the top bar shows. openMall logs in
 * before it builds the host, so the mall opens under that session. tapTile searches the view tree
 * depth first for the tile's label.
 */
package com.quanevan.tyty.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The mall tile opens the user's mall on the configured backend; only member accounts get its header. */
@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Logs in, builds a bare BaseActivity to launch from, and opens whatever activity startMall
     * asked that host to start.
     */
    private static MallActivity openMall(String user, String password) throws Exception {
        StartTour.login(user, password);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MallActivity.startMall(host, "Mall", "");
        return StartTour.open(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void mallTileLoadsTheUsersMallPage() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        assertTrue(tapTile(main.getWindow().getDecorView(), "mall"));
        Activity mall = StartTour.follow(main);
        assertEquals(MallActivity.class, mall.getClass());

        String url = shadowOf(StartTour.find(mall.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // The URL must begin with the backend's own base URL plus the mall path, so the page is
        // served by the backend this class started.
        assertTrue(url, url.startsWith(StartTour.backend().baseUrl() + "web/mall?m=yb_shopv2_video"));
        String page;
        // Fetches the page with a plain URL stream; try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("stands in for the WeChat mall"));
        assertTrue(page, page.contains("<li>username = 13800000002_sample</li>"));
        // The token comes from the live session, so the page must echo exactly the token that the
        // login produced.
        assertTrue(page, page.contains("<li>token = " + GlobalConfig.session.user.token + "</li>"));
        assertTrue(page, page.contains("<li>icode = 100001</li>"));
        assertTrue(page, page.contains("the session of 13800000002_sample (user 102, institution 1)"));
    }

    /** Taps the tile whose name is shown: its name's view, or the nearest view around it that takes taps. */
    private static boolean tapTile(View root, String name) {
        // A shown TextView whose text equals the name is a match; its ancestors are then climbed
        // until one has a click listener, and that view is tapped and performClick's result
        // returned.
        if (root instanceof TextView && root.isShown() && name.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        // Otherwise the children are searched in order and the search stops at the first tap. For
        // example, a label inside a clickable tile layout gets that layout tapped.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tapTile(((ViewGroup) root).getChildAt(i), name)) return true;
        }
        return false;
    }

    @Test
    public void memberAccountGetsTheHeader() throws Exception {
        MallActivity mall = openMall("13800000003_sample", "13800000003");
        // The 13800000003 account is treated as a member and sees the bar.
        assertEquals(View.VISIBLE, mall.findViewById(R.id.mall_top_bar).getVisibility());
    }

    @Test
    public void nonMemberAccountGetsNoHeader() throws Exception {
        MallActivity mall = openMall("13800000002_sample", "13800000002");
        // For a non-member the bar is GONE, taking no space, not merely INVISIBLE.
        assertEquals(View.GONE, mall.findViewById(R.id.mall_top_bar).getVisibility());
    }
}
