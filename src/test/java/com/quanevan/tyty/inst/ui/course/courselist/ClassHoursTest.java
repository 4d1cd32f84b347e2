/*
 * Tests the students' class hours screen against a shared backend. Student 104 is first given
 * hours through the service, then those hours are cleared through the row's operation menu, and
 * the stored balance is read back through the same service. A second test builds the period change
 * dialog for a consumption record and checks that it does not stay shown.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.SUserPeriodRecord;
import com.quanevan.service.social.model.course.UserPeriodsResponse;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.ChangePeriodDialog;
import com.quanevan.tyty.inst.ui.course.CourseTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The students' class hours from the main page's drawer: each student's hours bought, used and left; clearing
 * the hours a student has left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ClassHoursTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** The operation menu of the student's row. */
    private static List<String> operations(Activity screen, String student) throws Exception {
        // The row's tag holds its UserPeriodHolder, whose operation button opens the menu. Settle
        // lets the menu appear before its shown texts are collected.
        View row = CourseTour.row(screen.getWindow().getDecorView(), student);
        ((UserPeriodHolder) row.getTag()).operationButton.performClick();
        StartTour.settle();
        return CourseTour.shown(CourseTour.menu());
    }

    private static String left(String userId) throws Exception {
        // Requests the first 50 period records with no filters, and the one-element array carries
        // the callback's answer out of the lambda. Matching is on userId as text, and trailing
        // zeros are stripped, so 12.00 reads 12 and 0.00 reads 0. A user absent from those 50
        // makes get throw.
        UserPeriodsResponse[] answer = {null};
        ServiceApi.courseService.getUserPeriods(null, null, null, 0, 50, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        return answer[0].userPeriods.stream().filter(p -> String.valueOf(p.userId).equals(userId)).findFirst()
                .get().available.stripTrailingZeros().toPlainString();
    }

    @Test
    public void theTeacherClearsTheHoursAStudentHasLeft() throws Exception {
        // As the admin, appends 12 hours with the note term fee to user 104, and waits for the
        // answer so the screen opens on that balance.
        CourseTour.given(CourseTour.ADMIN, () -> {
            ServiceResponse[] given = {null};
            ServiceApi.courseService.changeUserPeriods(new ArrayList<>(List.of("104")), "append", 12, "term fee", (r, e) -> given[0] = r);
            StartTour.await(() -> given[0] != null);
        });
        Activity hours = CourseTour.open(CourseTour.main(CourseTour.TEACHER), "member_period");
        assertTrue(StartTour.visibleTexts(CourseTour.row(hours.getWindow().getDecorView(), "Student Two")).contains("12.00"));
        // Student One has no hours, so the clean entry is missing from that row's menu; Student
        // Two's 12.00 makes it appear. Confirming the clean dialog must leave 0 stored and 0.00
        // shown.
        assertFalse("no hours, nothing to clear", operations(hours, "Student One").contains("button_hourclean"));

        assertTrue(operations(hours, "Student Two").contains("button_hourclean"));
        assertTrue(CourseTour.tapRow(CourseTour.menu(), "button_hourclean"));
        StartTour.settle();
        StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();

        assertEquals("0", left("104"));
        assertTrue(StartTour.visibleTexts(CourseTour.row(hours.getWindow().getDecorView(), "Student Two")).contains("0.00"));
    }

    /** Only a set, added or reduced hours record can be changed: the change dialog of a lesson's consumption closes. */
    @Test
    public void theChangeDialogOfAConsumptionRecordCloses() throws Exception {
        // No button is pressed here: showing the dialog for a consumption record and running
        // pending work is enough for it to be no longer showing.
        SUserPeriodRecord record = new SUserPeriodRecord();
        record.dataOper = eDataOper.consuming;
        record.classPeriod = BigDecimal.ONE;
        ChangePeriodDialog dialog = new ChangePeriodDialog((BaseActivity) CourseTour.main(CourseTour.ADMIN), record);
        dialog.show();
        StartTour.settle();

        assertFalse(dialog.isShowing());
    }
}
