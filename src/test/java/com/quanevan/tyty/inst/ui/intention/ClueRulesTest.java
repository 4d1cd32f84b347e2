/*
 * Two tests drive the clue management screen as the institution's top admin and check the rules
 * the backend keeps. Each test starts the backend and opens the clue tile, then taps two texts to
 * reach a rules popup. From there it opens a second popup, fills it in and saves. The saved rules
 * are read from the shared static AppContext.AppModules.clueRuleConfigs, which is filled when the
 * save is answered. Popups are read as the latest one the application shadow recorded, so each
 * must be fetched right after the click that opens it.
 */
package com.quanevan.tyty.inst.ui.intention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.quanevan.service.user.model.SClueRuleConfigs;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.manage.AdminTour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * From the landscape clue tile: the institution's top admin (the trial build's temporary admin, admin + the
 * institution's code) finds the clue rules on the public pond page and limits each salesperson's clues (none is
 * refused); the backend answers the rules it keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ClueRulesTest {

    @Test
    public void theTopAdminLimitsTheCluesPerSalesperson() throws Exception {
        // The class has no @Before, so each test starts its own backend before touching any
        // screen.
        StartTour.startBackend();
        // topAdmin logs the phone admin in and out, then logs in as the top admin; tap throws if
        // "cluesManage" is not shown.
        Activity clues = AdminTour.tap(AdminTour.topAdmin("landscape"), "cluesManage");
        assertEquals(ClueManageActivity.class, clues.getClass());
        View root = clues.getWindow().getDecorView();
        assertTrue(AdminTour.tapText(root, "button_gyc"));
        // Lets the main looper run the work the first tap posted before the next text is looked
        // for.
        StartTour.settle();
        assertTrue(AdminTour.tapText(root, "button_gzsz"));
        // The rules menu is the latest popup window the application shadow recorded, so it must be
        // read before any other popup opens.
        View rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(rules.findViewById(R.id.cftvClueNumber).performClick());
        // The click opens a second popup, so limit now refers to the newer window while rules
        // keeps the first one.
        View limit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((Switch) limit.findViewById(R.id.swOpenCommon)).setChecked(true);
        EditText number = limit.findViewById(R.id.etDetailAddress);
        number.setText("0");
        limit.findViewById(R.id.cftvSave).performClick();
        // Settling lets the refusal toast post before it is read.
        StartTour.settle();
        // A limit of 0 is refused with a toast, and the popup stays open, so the same text field
        // is reused below.
        assertEquals("description_xsslbnw0", ShadowToast.getTextOfLatestToast());

        number.setText("800");
        limit.findViewById(R.id.cftvSave).performClick();
        // Waits until the backend's answer to the save has filled the shared rules field.
        StartTour.await(() -> AppContext.AppModules.clueRuleConfigs != null);
        assertEquals("800", AppContext.AppModules.clueRuleConfigs.getCluesNumber());
        // The switch that was checked above comes back as "1".
        assertEquals("1", AppContext.AppModules.clueRuleConfigs.getCluesNumberSwitch());
    }

    @Test
    public void theTopAdminSetsTheDaysBeforeAnUnconvertedClueIsRecycled() throws Exception {
        StartTour.startBackend();
        Activity clues = AdminTour.tap(AdminTour.topAdmin("landscape"), "cluesManage");
        View root = clues.getWindow().getDecorView();
        assertTrue(AdminTour.tapText(root, "button_gyc"));
        StartTour.settle();
        assertTrue(AdminTour.tapText(root, "button_gzsz"));
        View rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(rules.findViewById(R.id.cftvRecycleClue).performClick());
        View recycle = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((Switch) recycle.findViewById(R.id.swOpenRecycle)).setChecked(true);
        ((EditText) recycle.findViewById(R.id.etWgjcg)).setText("10");
        ((EditText) recycle.findViewById(R.id.etWzhcg)).setText("20");
        // Cleared before saving, so the wait below can only end on this save's answer and not on a
        // value left from an earlier run.
        AppContext.AppModules.clueRuleConfigs = null;
        recycle.findViewById(R.id.cftvSave).performClick();
        StartTour.await(() -> AppContext.AppModules.clueRuleConfigs != null);
        SClueRuleConfigs kept = AppContext.AppModules.clueRuleConfigs;
        // Cleared again after the value is taken, so later tests start with no rules kept.
        AppContext.AppModules.clueRuleConfigs = null;
        // The first day field's 10 comes back as the follow days, and the second field's 20 comes
        // back as the change days.
        assertEquals("10", kept.getFollowDays());
        assertEquals("20", kept.getChangeDays());
    }
}
