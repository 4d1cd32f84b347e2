/*
 * A division check shows a dividend, a divisor and four digit options, and the quotient is entered
 * as two taps, tens digit first and then units. The tests read both operands from the screen and
 * tap the digits of the integer quotient or a wrong pair, then check whether the check closes or
 * stays open. A further test creates another screen while the check is up, confirms the dialog
 * that follows, and expects an intent to the main activity. The flower award picker returns a
 * different result code for each choice.
 */
package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.StartTour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The eye-care division check (and leaving it for another screen) and the flower award picker answer their callers. */
@RunWith(RobolectricTestRunner.class)
public class EyeCareToolsTest {

    /**
     * The four option views; a digit is entered by tapping whichever option currently shows it.
     */
    private static final int[] OPTIONS = {R.id.calculator_body_option_one, R.id.calculator_body_option_two,
            R.id.calculator_body_option_three, R.id.calculator_body_option_foue};

    private static int number(Activity a, int id) {
        return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString());
    }

    /**
     * Throws when no option shows the digit, so these tests rely on the screen offering every
     * digit of the right quotient.
     */
    private static void tap(Activity a, int digit) {
        for (int id : OPTIONS) {
            TextView option = a.findViewById(id);
            if (option.getText().toString().equals(String.valueOf(digit))) {
                option.performClick();
                return;
            }
        }
        throw new AssertionError("no option shows " + digit);
    }

    @Test
    public void theRightQuotientClosesTheCheckWithOk() {
        CalculatorActivity a = Robolectric.buildActivity(CalculatorActivity.class,
                new Intent().putExtra("TEXT", "rest")).setup().get();
        // For example, 84 / 4 gives 21, so 2 is tapped and then 1; a quotient below 10 first taps
        // 0.
        int answer = number(a, R.id.calculator_body_topic_dividend) / number(a, R.id.calculator_body_topic_divisor);
        tap(a, answer / 10);
        tap(a, answer % 10);
        // Moves the main looper ahead 350 ms so the delayed close can run before isFinishing is
        // checked.
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aWrongQuotientShowsTheErrorAndANewProblem() {
        CalculatorActivity a = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        int answer = number(a, R.id.calculator_body_topic_dividend) / number(a, R.id.calculator_body_topic_divisor);
        TextView first = a.findViewById(OPTIONS[0]);
        first.performClick();
        int tapped = Integer.parseInt(first.getText().toString());
        for (int id : OPTIONS) {
            TextView option = a.findViewById(id);
            // Picks the first option that would make a wrong two-digit answer as units; with 2
            // tapped and an answer of 21, an option showing 1 is skipped and one showing 3 (making
            // 23) is tapped.
            if (tapped * 10 + Integer.parseInt(option.getText().toString()) != answer) {
                option.performClick();
                break;
            }
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.calculator_body_topic_error).getVisibility());
        // After a wrong answer the quotient field is reset to its placeholder and the activity
        // stays open.
        assertEquals("??", ((TextView) a.findViewById(R.id.calculator_body_topic_quotient)).getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void leavingTheCheckForAnotherScreenSendsTheUserHomeOnceTold() {
        CalculatorActivity check = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        BaseActivity other = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Advancing 500 ms after another screen was created lets the check react and finish
        // itself.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(check.isFinishing());
        // Confirming the dialog makes the other screen start the main activity with CLEAR_TOP.
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        Intent home = shadowOf(other).getNextStartedActivity();
        assertEquals(AppContext.activityRouter.mainActivityClass().getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void eachFlowerAwardAnswersItsOwnCode() {
        int[] ids = {R.id.very_good, R.id.good, R.id.not_bad};
        for (int i = 0; i < ids.length; i++) {
            SetFlowerActivity a = Robolectric.buildActivity(SetFlowerActivity.class).setup().get();
            a.findViewById(ids[i]).performClick();
            assertTrue(a.isFinishing());
            // Codes follow the order of ids, so very_good gives 192, good 193 and not_bad 194.
            assertEquals(192 + i, shadowOf(a).getResultCode());
        }
    }
}
