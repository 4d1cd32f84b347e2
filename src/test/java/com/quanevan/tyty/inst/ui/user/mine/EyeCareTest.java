/*
 * Tests that an eye-care mode chosen after a division check is stored, through the landscape
 * personal centre and the portrait system settings. Both paths end in chooseSecondMode. It reads
 * the calculator's problem off its views, taps the two digits of the quotient and hands RESULT_OK
 * back to the host by hand. It then confirms the second mode in the dialog and reloads a fresh
 * Settings object to check the stored value. shown, texts and collect walk view trees to find the
 * visible widget of a type and to read every row of a list, including rows off screen.
 */
package com.quanevan.tyty.inst.ui.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.CalculatorActivity;
import com.quanevan.tyty.inst.activity.PasswordTest;
import com.quanevan.tyty.inst.activity.main.SystemSettingActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Eye care: a student opens the eye-care row of the settings, passes the division check, picks a mode in
 * the dialog, and the mode is kept in the stored settings (landscape: avatar, system tab; portrait: mine tab, system settings);
 * when the mode's time is up the check comes again.
 */
@RunWith(RobolectricTestRunner.class)
public class EyeCareTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    public void landscapeSystemTabKeepsTheChosenMode() throws Exception {
        // Logs in as the student; the avatar click starts the personal centre, which follow opens.
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity center = StartTour.follow(main);
        assertTrue(StartTour.clickText(center.getWindow().getDecorView(), "title_xtsz"));
        StartTour.settle();
        // shown returns the first visible ListView, so the list of the system panel is picked over
        // hidden panels.
        ListView system = shown(center.getWindow().getDecorView(), ListView.class);
        assertTrue(PasswordTest.tapRow(system, "description_hyms"));

        chooseSecondMode(center);
        // The in-memory settings are checked here; chooseSecondMode has already checked the stored
        // copy.
        assertEquals(2, AppContext.settings.eyeCareMode);
        // texts builds every row through the adapter, so the mode's summary is found even if its
        // row is scrolled away.
        assertTrue(texts(system).contains("description_ssfz"));

        // Mode 2 is a rest after 30 minutes: then the division check comes over the page in front.
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        // Idling the looper 30 minutes runs the mode's timer, which starts the check again from
        // the centre.
        Intent rest = shadowOf(center).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), rest.getComponent().getClassName());
        // This second check carries the row's key as its text, unlike the first check started from
        // the dialog flow.
        assertEquals("description_hyms", rest.getStringExtra("TEXT"));
    }

    @Test
    public void portraitSystemSettingsKeepTheChosenMode() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000003", "13800000003");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "title_mine"));
        StartTour.settle();
        RecyclerView mine = shown(main.getWindow().getDecorView(), RecyclerView.class);
        // The settings row sits at the end of the mine list, and RecyclerView only binds rows that
        // are laid out, so the list is scrolled to its last item first.
        mine.scrollToPosition(mine.getAdapter().getItemCount() - 1);
        StartTour.settle();
        assertTrue(StartTour.tap(mine, "title_xtsz"));
        Activity settings = StartTour.follow(main);
        assertEquals(SystemSettingActivity.class, settings.getClass());
        assertTrue(StartTour.tap(settings.getWindow().getDecorView(), "description_hyms"));

        chooseSecondMode(settings);
        assertEquals(2, AppContext.settings.eyeCareMode);
        assertTrue(StartTour.visibleTexts(settings.getWindow().getDecorView()).contains("description_ssfz"));
    }

    /** The check opens with the row's title; the right quotient returns OK and the dialog keeps the second mode. */
    private static void chooseSecondMode(Activity host) throws Exception {
        // Must be called right after the tap that started the check, because it takes the host's
        // next started intent.
        Intent check = shadowOf(host).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("title_wqbnsjzqxh", check.getStringExtra("TEXT"));
        CalculatorActivity calculator = StartTour.open(check);
        // Integer division of the two shown numbers. The tens digit is picked and then the ones,
        // so 84 / 4 = 21 picks 2 then 1, and a quotient of 7 picks 0 then 7.
        int answer = number(calculator, R.id.calculator_body_topic_dividend) / number(calculator, R.id.calculator_body_topic_divisor);
        pick(calculator, answer / 10);
        pick(calculator, answer % 10);
        // Lets whatever the calculator posts after the last pick run before its result code is
        // read.
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
        assertEquals(Activity.RESULT_OK, shadowOf(calculator).getResultCode());
        // Robolectric does not pass results between activities by itself, so the OK result is fed
        // to the host, which then shows the mode dialog.
        shadowOf(host).receiveResult(check, Activity.RESULT_OK, null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.change_eye_care_model_ssfz).performClick();
        dialog.findViewById(R.id.change_eye_care_model_confirm_btn).performClick();
        StartTour.settle();
        // A freshly loaded Settings object proves the choice reached storage and was not only held
        // in AppContext.settings.
        AppContext.Settings stored = new AppContext.Settings();
        stored.load();
        assertEquals(2, stored.eyeCareMode);
    }

    private static void pick(Activity calculator, int digit) {
        // The four option views are tried in order, and the first whose text equals the digit is
        // clicked; if none matches, an AssertionError names the digit.
        for (int id : new int[]{R.id.calculator_body_option_one, R.id.calculator_body_option_two,
                R.id.calculator_body_option_three, R.id.calculator_body_option_foue}) {
            if (String.valueOf(digit).contentEquals(((TextView) calculator.findViewById(id)).getText())) {
                calculator.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no option shows " + digit);
    }

    private static int number(Activity a, int id) {
        // Throws NumberFormatException if the view's text is not a plain integer.
        return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString());
    }

    private static <T extends View> T shown(View root, Class<T> type) {
        // A pre-order depth-first search: a view counts only if it is of the type and isShown,
        // which requires every ancestor to be visible. The search returns null when nothing
        // matches.
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = shown(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(ListView list) {
        StringBuilder all = new StringBuilder();
        // Passing a null convertView makes the adapter build a fresh view for each position, so
        // rows outside the visible window are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), all);
        }
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            // Each text is followed by a newline. Callers test with contains on the joined string,
            // so a match may also be a fragment of a longer text.
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}
