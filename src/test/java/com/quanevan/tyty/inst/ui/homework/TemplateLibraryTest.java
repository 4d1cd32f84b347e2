/*
 * Checks that a plan the teacher made shows in the homework template library: in landscape as a
 * tab of the homework screen, and in portrait through the management screen's popup menu. Each
 * test logs in only to create the plan through the service, then clears the role so that the UI
 * entry logs in again from the start. The portrait test also checks the gate in front of the
 * library: for a profile that is not official, the menu item shows a dialog and starts no screen.
 * Once the profile is marked official, the same item opens HomeworkModelLibActivity.
 */
package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkModelLibActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The library of homework templates (the teacher's plans), in both variants. */
@RunWith(RobolectricTestRunner.class)
public class TemplateLibraryTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theLibraryTabListsTheTeachersPlans() throws Exception {
        // The plan is made through the service while logged in. Clearing the user role afterwards
        // makes fromTile go through login as a fresh start.
        StartTour.login("13800000002_sample", "13800000002");
        HomeworkTour.planWithOneTask("Library Plan");
        AppContext.UserRole.clear();
        Activity screen = HomeworkTour.fromTile("13800000002", "homework");

        // tap returns false when nothing shows button_xxzyk, so a missing tab fails here rather
        // than at the list check.
        assertTrue(StartTour.tap(screen.getWindow().getDecorView(), "button_xxzyk"));
        StartTour.settle();
        // showList gives the shown list a size so that its rows exist before their texts are read
        // for the plan's title.
        assertTrue(StartTour.visibleTexts(HomeworkTour.showList(HomeworkTour.shownList(screen.getWindow().getDecorView()))).contains("Library Plan"));
    }

    @Test
    public void thePortraitTemplateLibraryStopsAtTheTrialDialogAndOpensForAnOfficialUser() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        HomeworkTour.planWithOneTask("Template Plan");
        AppContext.UserRole.clear();
        Activity management = HomeworkTour.taskManagement("13800000002");

        management.findViewById(R.id.iv_icon).performClick();
        assertTrue(HomeworkTour.tapPopupItem("button_mbk"));
        StartTour.settle();
        // The gate's message is read from the latest dialog, and the next line checks that the
        // same tap started no activity.
        assertTrue(StartTour.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("message_download_the_officical_version_please"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Only the profile flag changes. The same management screen and menu are used again, so a
        // second tap that now opens a screen shows that the flag alone opens the gate.
        AppContext.UserRole.profile.official = true;
        management.findViewById(R.id.iv_icon).performClick();
        assertTrue(HomeworkTour.tapPopupItem("button_mbk"));
        Activity library = StartTour.follow(management);
        // The library must be the activity started from the management screen, checked by its
        // class before its list is read.
        assertEquals(HomeworkModelLibActivity.class, library.getClass());
        assertTrue(StartTour.visibleTexts(HomeworkTour.showList(HomeworkTour.shownList(library.getWindow().getDecorView()))).contains("Template Plan"));
    }
}
