/*
 * Checks that a notice posted by one user reaches another user through the message centre. The
 * test logs in first to publish an institution notice through the backend. It then enters the
 * portrait main page as a different phone, taps the message icon and the notices row, and expects
 * exactly one listed notice showing its title and author label. The helpers find a TextView by its
 * text with a depth-first search over the view tree and tap that label's parent.
 */
package com.quanevan.tyty.qpinst.ui.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portrait main page's message icon opens the message centre; its notices row opens the institution's notices, which list the notice the admin posted, with its author. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        // The property is cleared after every test, so the next test starts without it.
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    public void noticesRowShowsThePostedNotice() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        JsonObject notice = new JsonObject();
        notice.addProperty("id", "1");
        notice.addProperty("targetType", "institution");
        notice.addProperty("momentType", "inst_notice");
        notice.addProperty("title", "No lessons on Friday");
        notice.addProperty("content", "The hall is being painted.");
        // The token is the one the login above left in GlobalConfig, so the notice is published as
        // that user before the second user enters.
        StartTour.backend().call("communityService", "publishContent", notice, GlobalConfig.session.user.token);

        // Clears the role left by the first login before entering as the second user.
        AppContext.UserRole.clear();
        Activity main = StartTour.enterMain("portrait", "13800000003", "13800000003");
        main.findViewById(R.id.allMessage).performClick();
        Activity centre = StartTour.follow(main);
        assertEquals(MessageCenterActivityPort.class, centre.getClass());
        StartTour.settle();
        assertTrue(clickRowOf(centre.getWindow().getDecorView(), "title_g_gao"));
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), next.getComponent().getClassName());
        NoticeActivity notices = StartTour.open(next);
        View root = notices.getWindow().getDecorView();
        ListView list = StartTour.find(root, ListView.class);
        // The notices list fills after the screen opens, so counting before this wait could see no
        // items.
        StartTour.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        assertEquals(1, list.getAdapter().getCount());
        // Passing null for the recycled view makes the adapter build a fresh cell for the first
        // item.
        View cell = list.getAdapter().getView(0, null, list);
        assertNotNull(findLabel(cell, "No lessons on Friday"));
        assertNotNull(findLabel(cell, "description_bzr_stxAdmin"));
    }

    /** Taps the row that holds the label. */
    private static boolean clickRowOf(View root, String text) {
        android.widget.TextView label = findLabel(root, text);
        // Returns false when no label matches; otherwise the label's parent gets the click, and
        // its result is returned.
        return label != null && ((View) label.getParent()).performClick();
    }

    private static android.widget.TextView findLabel(View v, String text) {
        // contentEquals compares the characters of the label's CharSequence, so a styled text
        // still matches its plain string.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return (android.widget.TextView) v;
        }
        // Children are searched in order and the first match wins, so a duplicate text deeper or
        // later is never returned.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView f = findLabel(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
