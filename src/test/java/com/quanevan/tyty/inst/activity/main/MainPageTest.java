/*
 * Robolectric tests on landscape, extra-large-screen resources. Each test logs in a seeded role
 * and checks which texts the main page shows. Several then tap a tile and read the started class
 * name from the application's shadow. Further tests cover the personal centre from the avatar, a
 * restart after the in-memory config is cleared, the english tool tiles, the temporary admin
 * login, and an action extra that MainActivity passes on. clearVariant removes the variant
 * property after each test.
 */
package com.quanevan.tyty.inst.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.MetronomeActivty;
import com.quanevan.tyty.inst.activity.WatermelonCourseWebActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The landscape main page each seeded role logs in to: the tiles, top items and drawer entries of its role's
 * main-page config (the stand-in's mainpage.json, filtered by the page's rules), and a tile opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MainPageTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        // System properties are JVM-wide, so a variant set in one test would otherwise reach the
        // next.
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    private static List<String> shown(Activity main) {
        List<String> texts = StartTour.visibleTexts(main.getWindow().getDecorView());
        // Printed, so a failing run shows the whole list together with the role's username.
        System.out.println("main page of " + AppContext.UserRole.profile.username + ": " + texts);
        return texts;
    }

    /** Taps the tile showing this title (a tile's title is its action's name on the stand-in). */
    private static void tapTile(Activity main, String title) throws InterruptedException {
        // The title is the failure message when no view shows it.
        assertTrue(title, StartTour.tap(main.getWindow().getDecorView(), title));
        StartTour.settle();
    }

    private static String opened(Activity main) {
        // The application's shadow catches starts from any activity; reading consumes the intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void adminSeesTheSchoolManagementAndOpensEmployees() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        assertEquals(MainActivity.class, main.getClass());
        List<String> texts = shown(main);
        assertTrue(texts.containsAll(List.of("messageCenter", "classes", "course", "schoolManagement",
                "classesManage", "courseManage", "employeeCount", "studentCount", "cluesManage")));
        // the page opens a non-teacher's homework tile as a student's tasks and fills the drawer for teachers only
        assertFalse(texts.contains("homework"));
        // The admin gets no drawer entry.
        assertFalse(texts.contains("button_swipe_left"));
        // The flag is set once the main page has loaded.
        assertTrue(AppContext.settings.enterMainSuccess);

        tapTile(main, "employeeCount");
        assertEquals("com.quanevan.tyty.inst.ui.manage.UserManageActivity", opened(main));
    }

    @Test
    public void teacherSeesTeachingTilesAndTheDrawerAndOpensClasses() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        List<String> texts = shown(main);
        assertTrue(texts.containsAll(List.of("classes", "course", "homework", "teachOrLearn", "studentCount",
                "schoolMaterial", "createWork", "title_cyyy", "school_schedule", "arrange_course", "member_period",
                "button_swipe_left")));
        // The teacher sees no staff-count tile.
        assertFalse(texts.contains("employeeCount"));

        tapTile(main, "classes");
        assertEquals("com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew", opened(main));
    }

    @Test
    public void studentSeesItsTilesWithoutStaffOnesAndOpensHomework() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        List<String> texts = shown(main);
        assertTrue(texts.containsAll(List.of("classes", "course", "homework", "prize", "realDialogue", "allContent")));
        // The student sees no student count or message centre.
        assertFalse(texts.contains("studentCount"));
        assertFalse(texts.contains("messageCenter"));

        tapTile(main, "homework");
        assertEquals("com.quanevan.tyty.inst.activity.TaskViewActivity", opened(main));
    }

    @Test
    public void theTeachersPersonalCentreOpensFromTheAvatarWithMoreThanItsInfo() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        main.findViewById(R.id.hdivUserHead).performClick();
        StartTour.settle();
        // The centre started by the avatar click, taken from the application's shadow.
        Activity centre = StartTour.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        StartTour.settle();
        List<String> rows = StartTour.visibleTexts(centre.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.containsAll(List.of("button_wdxx", "button_wdzp_work")));
    }

    @Test
    public void aRestoredSessionStartsOnTheMainPageWithItsTiles() throws Exception {
        // The first login stores the session that the restart below reuses.
        StartTour.enterMain("landscape", "13800000002", "13800000002");
        // a new process keeps only what is stored: no main-page config in memory
        AppContext.AppModules.noveltyConfig = null;
        AppContext.AppModules.commonFunctionConfig = new AppContext.CommonFunctionConfig();
        MainDataHelper.clearCache();
        // MainActivity runs directly without a login, so it must rebuild its tiles from stored
        // data.
        Activity main = new StartTour().run(MainActivity.class.getName());
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(shown(main).containsAll(List.of("classes", "homework", "title_cyyy")));
    }

    @Test
    public void theEnglishSubjectsToolTilesShowAndTheMetronomeOpens() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        // the english subject model (assets/subjectmode/english.properties) and the institution's switches
        assertTrue(shown(main).containsAll(List.of("listenMusic", "contour", "palette", "metronome", "dubing", "NGBook")));

        tapTile(main, "metronome");
        Activity metronome = StartTour.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(MetronomeActivty.class, metronome.getClass());
        assertFalse(metronome.isFinishing());
    }

    @Test
    public void theTemporaryAdminLogsInOnAFreshInstall() throws Exception {
        // the app's own institution code (100001) makes the temporary admin; another institution's is no phone number
        Activity login = new StartTour().run(StartTour.LOGIN);
        // Reset, so the assertion below reads only the toast from this attempt.
        ShadowToast.reset();
        ((TextView) login.findViewById(R.id.input_username_edittext)).setText("admin100002");
        ((TextView) login.findViewById(R.id.input_password_edittext)).setText("admin123");
        login.findViewById(R.id.login_btn).performClick();
        StartTour.settle();
        // admin100002 is refused as an invalid phone number and the login screen stays.
        assertEquals("message_tst_please_input_valid_phone_number", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((TextView) login.findViewById(R.id.input_username_edittext)).setText("admin100001");
        login.findViewById(R.id.login_btn).performClick();
        // admin100001 is accepted and the login screen finishes.
        StartTour.await(login::isFinishing);

        assertEquals(MainActivity.class, StartTour.follow(login).getClass());
        assertEquals("105", AppContext.UserRole.profile.userId);
        // The session is an admin account, user 105.
        assertTrue(AppContext.UserRole.isAdminAccount());
    }

    @Test
    public void theActionPassedOnAfterASubjectSwitchOpensTheWatermelonCourse() throws Exception {
        StartTour.enterMain("landscape", "13800000003", "13800000003");
        // what the subject switch (SelectSubjectActivity.onLoginSuccess) starts for the drawer's course entries
        StartTour.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("action", "watermelon_course_web"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WatermelonCourseWebActivity.class.getName(), next.getComponent().getClassName());
        // The map screen gets the configured map URL unchanged.
        assertEquals(GlobalConfig.ServerUrlConfig.WatermelonCourseMapWebUrl, next.getStringExtra("webUrl"));
    }
}
