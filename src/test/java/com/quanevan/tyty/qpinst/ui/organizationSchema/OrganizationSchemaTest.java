package com.quanevan.tyty.qpinst.ui.organizationSchema;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.StartTour;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 86: the organization schema opens for the admin with its add-user and search bars (its layout once held plain
 * views where the screen needs text and input views, and the screen failed to open). Adding a department waits on
 * the stand-in's departments (requests.md).
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationSchemaTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void landscapeAgain() {
        AppContext.setPortrait(false);
    }

    @Test
    public void organizationSchemaOpensForTheAdmin() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        OrganizationSchemaActivity.start(host);
        OrganizationSchemaActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        View root = screen.getWindow().getDecorView();
        StartTour.settle();

        List<String> texts = StartTour.visibleTexts(root);
        assertTrue(root.findViewById(com.quanevan.tyty.inst.R.id.add_user_tv).isShown());
        assertTrue(root.findViewById(com.quanevan.tyty.inst.R.id.add_department_tv).isShown());
        assertTrue(texts.toString(), texts.contains("[button_s_suo]"));
    }
}
