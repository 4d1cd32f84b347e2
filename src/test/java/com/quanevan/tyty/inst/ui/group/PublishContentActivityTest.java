package com.quanevan.tyty.inst.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.community.model.MomentsResponse;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 37: a teacher publishes a moment to his class from the class page's publish screen. */
@RunWith(RobolectricTestRunner.class)
public class PublishContentActivityTest {

    private BaseActivity host;
    private SGroupInfo group;

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Before
    public void logIn() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        group = ClassPageTest.myClass("Drums Five");
        if (group == null) {
            group = ClassPageTest.newClass("Drums Five");
        }
    }

    /** Opens the publish screen as the class page's moments tab does (MomentContentView.createMoment). */
    private PublishContentActivity openPublish() throws Exception {
        PublishContentActivity.startForGroup(host.getLauncher(), group.id, eTargetType.inst_class, eMomentType.class_moment, (code, data) -> { });
        PublishContentActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();
        return screen;
    }

    private MomentsResponse storedMoments() throws Exception {
        MomentsResponse[] answer = {null};
        ServiceApi.communityService.getMoments(group.id, eTargetType.inst_class, eMomentType.class_moment, 0, 20, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void aMomentIsPublishedToTheClass() throws Exception {
        PublishContentActivity screen = openPublish();
        View root = screen.getWindow().getDecorView();
        ((EditText) screen.findViewById(R.id.publish_et)).setText("We practised scales today");
        assertTrue(StartTour.clickText(root, "button_f_bu"));
        StartTour.await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        MomentsResponse stored = storedMoments();
        assertEquals(1, stored.moments.size());
        assertEquals("102", stored.moments.get(0).user.userId);
    }

    @Test
    public void anEmptyMomentIsNotSent() throws Exception {
        int before = storedMoments().moments.size();
        PublishContentActivity screen = openPublish();
        StartTour.clickText(screen.getWindow().getDecorView(), "button_f_bu");
        StartTour.settle();

        assertEquals("message_tst_add_contents_first", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(before, storedMoments().moments.size());
    }
}
