/*
 * Robolectric tests that open a student's profile screens against a backend started once for the
 * whole class. Each test logs in as the teacher account. It reaches the profile either by
 * navigating from the portrait main page or by starting the info activity from a bare BaseActivity
 * host. It then settles or awaits the looper before reading visible texts, toasts or the next
 * started intent. The layout variant is a system property that the @After method clears. One test
 * stops the backend and restarts it in a finally block, so later tests still find it running.
 */
package com.quanevan.tyty.inst.ui.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;
import com.quanevan.tyty.qpinst.ui.organizationSchema.model.OrganizationSchemaBean;
import com.quanevan.tyty.qpinst.ui.user.info.ShowUserInfoQPActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.TestData;

/**
 * A teacher opens a student's profile from the organization of the portrait mine tab; an unknown user is
 * reported and nothing is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentRecordTest {

    /**
     * Runs once before any test, so every test's logins and seeded records share one backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * System properties outlive a single test, so a variant set by one test would otherwise leak
     * into the next.
     */
    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    public void theTeacherOpensAStudentsProfileFromTheOrganization() throws Exception {
        // Index 3 of the navigator's tabs is the mine tab, following the tab order home, training,
        // ai, mine.
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        ((BottomNavigationActivity) main).getNavigator().getTabs().get(3).view.performClick();
        // Lets the tab switch and the page's loading run before the container is searched.
        StartTour.settle();
        ViewGroup container = main.findViewById(com.quanevan.tyty.inst.R.id.container);
        // Keeps the last shown child of the container; if no child is shown, mine stays null and
        // the find below fails.
        View mine = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            mine = container.getChildAt(i).isShown() ? container.getChildAt(i) : mine;
        }
        RecyclerView items = StartTour.find(mine, RecyclerView.class);
        View row = null;
        // The loop ends at the first item whose texts include the organisation title; if none
        // does, row stays null and the click below throws.
        for (int i = 0; i < items.getAdapter().getItemCount() && row == null; i++) {
            // Scrolling first binds the holder, because findViewHolderForAdapterPosition returns
            // null for positions that are not laid out.
            items.scrollToPosition(i);
            StartTour.settle();
            View item = items.findViewHolderForAdapterPosition(i).itemView;
            if (StartTour.visibleTexts(item).contains("title_organization_schema")) {
                row = item;
            }
        }
        row.performClick();
        // The organisation page was only recorded as a started intent on main; open launches it so
        // its list can be read.
        Activity schema = StartTour.open(shadowOf(main).getNextStartedActivity());
        StartTour.settle();
        View root = schema.getWindow().getDecorView();
        ListView members = StartTour.find(root, ListView.class);
        for (int i = 0; i < members.getCount(); i++) {
            OrganizationSchemaBean member = (OrganizationSchemaBean) members.getItemAtPosition(i);
            // The null checks skip items that are not department members. Every member row with
            // user id 103 is clicked, with a null view.
            if (member != null && member.getDepartmentUser() != null && "103".equals(member.getDepartmentUser().user.userId)) {
                members.performItemClick(null, i, 0);
            }
        }
        StartTour.settle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        // Clicking the member must start the portrait info activity rather than the landscape one.
        assertEquals(ShowUserInfoQPActivity.class.getName(), next.getComponent().getClassName());
        Activity info = StartTour.open(next);
        StartTour.settle();
        // Both the student's name and class must be among the visible texts once the details have
        // loaded.
        assertTrue(StartTour.visibleTexts(info.getWindow().getDecorView()).containsAll(List.of("Student One", "Class One")));
    }

    /** On the info page, asking for the code to change the phone while the backend cannot be reached says it failed. */
    @Test
    public void changingThePhoneSaysSoWhenTheCodeCannotBeSent() throws Exception {
        System.setProperty(StartTour.VARIANT_PROPERTY, "portrait");
        StartTour.login("13800000002_sample", "13800000002");
        // The bare host activity only supplies a context for the intent; the info page is opened
        // directly for user 102, without any navigation.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Activity info = StartTour.open(new Intent(host, ShowUserInfoQPActivity.class).putExtra("user_id", "102"));
        StartTour.settle();
        info.findViewById(com.quanevan.tyty.inst.R.id.layout_phone).performClick();
        // Tapping the phone row pops a dialog; the latest dialog is taken as that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.quanevan.tyty.inst.R.id.input_bind_mobile)).setText("13900000777");
        // Stopping the backend only after the page has loaded makes just the code request fail.
        StartTour.backend().stop();
        try {
            dialog.findViewById(com.quanevan.tyty.inst.R.id.get_verify_code_btn).performClick();
            // String.valueOf turns an absent toast into "null", so polling does not throw before
            // the first toast appears.
            StartTour.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("description_yzmfs"));
            // Only the start of the text is compared, so any detail the app appends after the key
            // still passes; the full text is the failure message.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("description_yzmfs"));
        } finally {
            // Restarting in finally keeps the backend up for the remaining tests even when the
            // assertion fails.
            StartTour.startBackend();
        }
    }

    @Test
    public void anUnknownUserIsReportedAndNothingIsShown() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // User id 999 has no record in the backend, so the lookup is expected to fail.
        ShowUserInfoActivity.startUserInfo(host, "999");
        ShowUserInfoActivity info = StartTour.open(shadowOf(host).getNextStartedActivity());
        // Any toast ends the wait; the next line checks that it carries the key followed by the
        // backend's reason.
        StartTour.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("message_tst_get_user_info: user not found", ShadowToast.getTextOfLatestToast());
        // An empty list of visible texts shows that no profile content was built after the
        // failure.
        assertTrue(StartTour.visibleTexts(info.getWindow().getDecorView()).isEmpty());
    }

    /** The teacher closes a student's profile before its details come back: nothing is built on the closed screen. */
    @Test
    public void aProfileClosedBeforeItLoadsBuildsNothing() throws Exception {
        // The same sequence runs for both variants, each with its own screen class.
        for (String variant : new String[]{"portrait", "landscape"}) {
            System.setProperty(StartTour.VARIANT_PROPERTY, variant);
            StartTour.login("13800000002_sample", "13800000002");
            BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
            Class<? extends Activity> screen = variant.equals("portrait") ? ShowUserInfoQPActivity.class : ShowUserInfoActivity.class;
            // Driving the screen to resumed sends the details request. The finish and destroy that
            // follow happen before settle lets the reply be processed.
            ActivityController<? extends Activity> info = Robolectric.buildActivity(screen, new Intent(host, screen).putExtra("user_id", "103")).create().start().resume();
            info.get().finish();
            info.pause().stop().destroy();
            // The reply is handled only here, after destruction; the test relies on no exception
            // escaping this step.
            StartTour.settle();
            assertTrue(info.get().isDestroyed());
        }
    }

    /** On a student's homework page the teacher opens the task the student handed in today, with its remark button. */
    @Test
    public void theTeacherOpensAHandedInTaskFromTheStudentsHomeworkPage() throws Exception {
        // The homework for group 201 and the student's hand-in are seeded before the teacher logs
        // in, so the page finds them on its first load.
        HomeworkTour.assignedToday("Painting Week", "201");
        HomeworkTour.handIn("13800000003");
        System.setProperty(StartTour.VARIANT_PROPERTY, "portrait");
        StartTour.login("13800000002_sample", "13800000002");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The EXAMWORK open type makes the info page show the student's homework list.
        ShowUserInfoActivity.startUserInfoWithType(host, "103", ShowUserInfoActivity.eOpenType.EXAMWORK);
        Activity info = StartTour.open(shadowOf(host).getNextStartedActivity());
        ListView today = HomeworkTour.shownList(info.getWindow().getDecorView());
        // showList brings the list into view; the wait ends once the seeded title is among its
        // texts.
        StartTour.await(() -> StartTour.visibleTexts(HomeworkTour.showList(today)).contains("Painting Week"));

        // tapItem reports whether a row with that title was found and clicked.
        assertTrue(HomeworkTour.tapItem(today, "Painting Week"));
        // follow opens the activity that the info page started from the tap.
        Activity work = StartTour.follow(info);
        assertEquals(CustomeHomeworkReviewActivity.class, work.getClass());
        assertTrue(StartTour.visibleTexts(work.getWindow().getDecorView()).contains("button_d_ping"));
    }

    /** The info panel joins the province, city and district with one dash each, and the street after a space. */
    @Test
    public void theTeacherSeesAStudentsAddressInItsInfo() throws Exception {
        // A new user record with separate address parts is stored through TestData.add. The record
        // must come back carrying a userId, since the page is opened with five.get("userId").
        JsonObject five = new JsonObject();
        five.addProperty("username", "student5");
        five.addProperty("nickname", "Student Five");
        five.addProperty("role", "groupMember");
        five.addProperty("instId", "1");
        five.addProperty("gender", "1");
        five.addProperty("province", "Hubei");
        five.addProperty("city", "Wuhan");
        five.addProperty("district", "Hongshan");
        five.addProperty("receiveAddress", "1 Lake Road");
        TestData.add(StartTour.backend(), "users", five);
        StartTour.login("13800000002_sample", "13800000002");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ShowUserInfoActivity.startUserInfo(host, five.get("userId").getAsString());
        ShowUserInfoActivity info = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.await(() -> StartTour.visibleTexts(info.getWindow().getDecorView()).contains("Student Five"));

        // The whole joined address must be one visible text, so each part and separator must match
        // exactly.
        assertTrue(StartTour.visibleTexts(info.getWindow().getDecorView()).contains("Hubei-Wuhan-Hongshan 1 Lake Road"));
    }
}
