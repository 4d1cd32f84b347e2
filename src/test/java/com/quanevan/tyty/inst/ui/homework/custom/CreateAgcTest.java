package com.quanevan.tyty.inst.ui.homework.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.permission.PermissionCodes;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 57 (its rule only): the creation screen does not save a creation that has no picture yet, and stays. */
@RunWith(RobolectricTestRunner.class)
public class CreateAgcTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void aCreationWithoutAPictureIsNotSaved() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(PermissionCodes.STORAGE);
        CreateAgcActivity.launch(host, null, null, null, false, null);
        CreateAgcActivity screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        View root = screen.getWindow().getDecorView();
        StartTour.settle();

        assertTrue(HomeworkTour.tapText(root, "button_b_cun"));
        StartTour.settle();

        assertEquals("message_tst_please_add_the_picture_first", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
