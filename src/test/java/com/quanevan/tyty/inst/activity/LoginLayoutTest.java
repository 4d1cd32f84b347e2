/*
 * Checks with Robolectric that the login screen and several other screens inflate and show the
 * right views. StartTour starts one backend for the whole class. Each test picks a layout variant
 * through a system property, and the After method clears it so no variant carries into the next
 * test. The first test drives the login screen in both variants through the start chain. The
 * second logs a user in, launches screens from a bare BaseActivity host, and opens each started
 * intent through StartTour.
 */
package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.group.ClassPageTest;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;
import com.quanevan.tyty.qpinst.activity.TaskStatisticsActivity;
import com.quanevan.tyty.qpinst.ui.group.GroupMainActivityQP;
import com.quanevan.tyty.qpinst.ui.task.EditTaskActivityPort;
import com.quanevan.tyty.qpinst.ui.user.info.ShowUserInfoQPActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * The layouts hold what their screens show and hide: the login screens show the login form and flip to the register
 * form on its button, in both variants; the screens whose layouts gave views another type or lay flat open and show
 * what they group.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginLayoutTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once per class, before any test, because both tests reach screens that call the
        // backend.
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        // The second test switches to "portrait" midway, so without this its variant would stay
        // set for later tests in the same JVM.
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    public void theLoginScreenShowsItsLoginFormAndFlipsToTheRegisterForm() throws Exception {
        // Each pass sets the variant before running the start chain and expects a different login
        // class: "portrait" runs to LOGIN_PORT, "landscape" to LOGIN.
        for (String variant : new String[]{"landscape", "portrait"}) {
            System.setProperty(StartTour.VARIANT_PROPERTY, variant);
            Activity login = new StartTour().run("portrait".equals(variant) ? StartTour.LOGIN_PORT : StartTour.LOGIN);
            assertTrue(variant, login.findViewById(R.id.input_username_edittext).isShown());
            assertTrue(variant, login.findViewById(R.id.login_btn).isShown());
            // The register phone field is in the layout but must stay hidden until the register
            // button is pressed.
            assertFalse(variant, login.findViewById(R.id.regist_phone_nummber).isShown());

            login.findViewById(R.id.forwad_regist_btn).performClick();
            // Advances the main looper's clock by two seconds so work posted or delayed by the
            // click has run before visibility is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            // After the flip the whole login block is hidden, not only its fields, and the
            // register form's phone field and button are visible.
            assertFalse(variant, login.findViewById(R.id.login_main_layout).isShown());
            assertTrue(variant, login.findViewById(R.id.regist_phone_nummber).isShown());
            assertTrue(variant, login.findViewById(R.id.regist_btn).isShown());
        }
    }

    @Test
    public void theScreensWhoseLayoutsWereMendedOpen() throws Exception {
        // Logs in as the teacher account first; the screens opened below are reached with that
        // session.
        StartTour.login("13800000002_sample", "13800000002");
        // The plain BaseActivity only launches: each static start method records its intent on
        // this host, and getNextStartedActivity pops it for StartTour.open to build.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ScanCodeToLoginActivity.start(host);
        Activity scan = StartTour.open(shadowOf(host).getNextStartedActivity());
        // Lets the scan screen finish its start-up work before its views are checked: the code
        // image shows and the success block stays hidden.
        StartTour.settle();
        assertTrue(scan.findViewById(R.id.iv_code).isShown());
        assertFalse(scan.findViewById(R.id.cl_code_success).isShown());
        HomePageActivity.startWithUserId(host, "http://127.0.0.1/home", "102");
        // isFinishing being false means the home page did not close itself while starting with the
        // given URL and user id.
        assertFalse(StartTour.open(shadowOf(host).getNextStartedActivity()).isFinishing());

        // The group, user info, statistics and task editor screens below come from the portrait
        // package, so the variant is switched before they open.
        System.setProperty(StartTour.VARIANT_PROPERTY, "portrait");
        SGroupInfo group = ClassPageTest.newClass("Layout Group");
        // Forced to the plain group type before the group page is opened with it.
        group.groupType = eGroupType.group;
        GroupMainActivityQP.start(host, group);
        assertFalse(StartTour.open(shadowOf(host).getNextStartedActivity()).isFinishing());
        // Opened from a hand-built intent, not a start method, with "user_id" as its only extra.
        Activity user = StartTour.open(new Intent(host, ShowUserInfoQPActivity.class).putExtra("user_id", "103"));
        StartTour.settle();
        assertFalse(user.isFinishing());
        TaskStatisticsActivity.start(host);
        assertFalse(StartTour.open(shadowOf(host).getNextStartedActivity()).isFinishing());
        // The editor gets a plan holding one task: its texts must include "1/1" and must not
        // include "2/1".
        EditTaskActivityPort.startEditTask(host, null, eWorkcellType.plan, HomeworkTour.planWithOneTask("Layout Plan"), "Layout Plan", false);
        Activity edit = StartTour.open(shadowOf(host).getNextStartedActivity());
        StartTour.settle();
        List<String> texts = StartTour.visibleTexts(edit.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Read page one", "1/1", "button_x_zeng")));
        assertFalse(texts.toString(), texts.contains("2/1"));
    }
}
