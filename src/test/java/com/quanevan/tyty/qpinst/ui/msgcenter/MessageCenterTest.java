package com.quanevan.tyty.qpinst.ui.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 28: the message centre's notices row opens the institution's notices, which list the notice the admin posted, with its author. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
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
        StartTour.backend().call("communityService", "publishContent", notice, GlobalConfig.session.user.token);

        StartTour.login("13800000003_sample", "13800000003");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MessageCenterActivityPort.start(host);
        MessageCenterActivityPort centre = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();
        assertTrue(clickRowOf(centre.getWindow().getDecorView(), "title_g_gao"));
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), next.getComponent().getClassName());
        NoticeActivity notices = StartTour.open(next);
        View root = notices.getWindow().getDecorView();
        ListView list = StartTour.find(root, ListView.class);
        StartTour.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        assertEquals(1, list.getAdapter().getCount());
        View cell = list.getAdapter().getView(0, null, list);
        assertNotNull(findLabel(cell, "No lessons on Friday"));
        assertNotNull(findLabel(cell, "description_bzr_stxAdmin"));
    }

    /** Taps the row that holds the label. */
    private static boolean clickRowOf(View root, String text) {
        android.widget.TextView label = findLabel(root, text);
        return label != null && ((View) label.getParent()).performClick();
    }

    private static android.widget.TextView findLabel(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return (android.widget.TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView f = findLabel(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
