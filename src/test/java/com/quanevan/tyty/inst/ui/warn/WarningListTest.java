/*
 * One test seeds a course, class periods and validity end dates for two students, opens the
 * renewal-warning tile as the admin and reads the warning rows of the shown list. The seeding
 * helpers call service APIs and block in StartTour.await until the callback delivers a non-null
 * result, so all data exists before the screen loads. listed turns each SWarningInfo item into
 * "nickname courseTitle" and skips items of any other type.
 */
package com.quanevan.tyty.inst.ui.warn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SWarningInfo;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;
import com.quanevan.tyty.inst.ui.manage.AdminTour;
import com.quanevan.tyty.inst.ui.prize.PrizeAdminTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * From the landscape renewal-warning tile: the course warnings list the students of a course with no more
 * class periods left than the institution's threshold (2), the validity warnings those whose validity ends within
 * its 7 days, with the days left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class WarningListTest {

    @Test
    public void theWarningsListTheStudentsToRenew() throws Exception {
        // The backend is started inside the test, since this class has no @BeforeClass hook.
        StartTour.startBackend();
        StartTour.login(AdminTour.ADMIN + "_sample", AdminTour.ADMIN);
        CourseTour.scheduleForClassOne("Renewal Course", CourseTour.day(20), CourseTour.day(30));
        // User 103 keeps 1 period, within the threshold of 2, so it is listed; user 104 keeps 10
        // and is not.
        setPeriods("103", 1);
        setPeriods("104", 10);
        // 104's end date, day(3), is the one expected inside the seven-day window with 3 days
        // left, while 103's day(30) is outside it.
        validUntil("103", CourseTour.day(30));
        validUntil("104", CourseTour.day(3));

        Activity screen = AdminTour.tile(AdminTour.ADMIN, "renewWarning", false);
        assertEquals(WarningListActivity.class, screen.getClass());
        View root = screen.getWindow().getDecorView();
        // Waits until the course title appears, so the rows are read only after the list has
        // loaded.
        StartTour.await(() -> PrizeAdminTest.shows(root, "Renewal Course"));
        List<String> rows = listed(root);
        assertTrue(rows.toString(), rows.contains("Student One Renewal Course"));
        assertFalse(rows.toString(), rows.contains("Student Two Renewal Course"));

        // The validity tab replaces the shown list, so listed reads the new list afterwards.
        assertTrue(AdminTour.tapText(root, "button_title_yxqyj"));
        StartTour.await(() -> PrizeAdminTest.shows(root, "Student Two"));
        // Validity rows carry no course, so string concatenation renders the course title as
        // "null".
        assertEquals(List.of("Student Two null"), listed(root));
        assertTrue(StartTour.visibleTexts(root).contains("3"));
    }

    /** The student and course of each row of the shown list. */
    private static List<String> listed(View root) {
        AbsListView list = AdminTour.shown(root, AbsListView.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof SWarningInfo) {
                SWarningInfo row = (SWarningInfo) list.getItemAtPosition(i);
                rows.add(row.nickname + " " + row.courseTitle);
            }
        }
        return rows;
    }

    private static void setPeriods(String userId, int periods) throws InterruptedException {
        // A one-element array lets the callback lambda store its result. A callback that delivers
        // a null result leaves the wait polling.
        Object[] done = {null};
        ServiceApi.courseService.changeUserPeriods(new ArrayList<>(List.of(userId)), "set", periods, "", (r, e) -> done[0] = r);
        StartTour.await(() -> done[0] != null);
    }

    private static void validUntil(String userId, String day) throws InterruptedException {
        // The validity argument holds the user id and the end date to set.
        SUserTimeArgu argu = new SUserTimeArgu(userId);
        argu.setEndDate(day);
        Object[] done = {null};
        ServiceApi.validityApi.setValidity(argu, (r, e) -> done[0] = r);
        StartTour.await(() -> done[0] != null);
    }
}
