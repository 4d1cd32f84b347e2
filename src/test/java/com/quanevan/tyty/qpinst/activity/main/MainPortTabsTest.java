/*
 * Robolectric tests of the portrait main page and its bottom tabs, sharing one backend started
 * before the class. Most tests enter the main page through StartTour.enterMain with a phone
 * account, switch tabs with tap and read texts, started intents and toasts. tap clicks a navigator
 * tab, settles and returns the shown page. Data is seeded through ServiceApi calls awaited on
 * their callbacks, through TestData.add, or through backend().call with a saved teacher token.
 * Seeding done while logged in ends with AppContext.UserRole.clear, so the later UI login starts
 * from no session. row and rowWith scroll a RecyclerView so that its holders are bound before they
 * are read.
 */
package com.quanevan.tyty.qpinst.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.SwitchCampusActivity;
import com.quanevan.tyty.inst.activity.main.SystemSettingActivity;
import com.quanevan.tyty.inst.ui.course.CourseTour;
import com.quanevan.tyty.qpinst.activity.SwitchCampusActivityPort;
import com.quanevan.tyty.qpinst.ui.books.BooksActivityPort;
import com.quanevan.tyty.qpinst.ui.books.dialog.EditCategoryDialogFragment;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.TestData;

/**
 * The portrait main page and its tabs (home, training, ai, mine), reached through the portrait login screen of the
 * trial build (its phone accounts: 13800000001 the admin, 13800000002 the teacher, 13800000003 a student).
 */
@RunWith(RobolectricTestRunner.class)
public class MainPortTabsTest {

    /**
     * StartTour.login gets the number with a _sample suffix as its first argument and the bare
     * number as its second; enterMain takes the bare number twice.
     */
    private static final String ADMIN = "13800000001";
    private static final String TEACHER = "13800000002";
    private static final String STUDENT = "13800000003";

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void homeShowsTheCategoriesAndItsManageButtonOpensTheBooksWithACentredTitle() throws Exception {
        // The category is created as the admin before the main page exists, so home shows it on
        // first load.
        StartTour.login(ADMIN + "_sample", ADMIN);
        LSCategory category = new LSCategory();
        category.title = "Reading Corner";
        boolean[] made = {false};
        // The flag is set whatever the callback's error, so the wait only ensures the call has
        // returned.
        ServiceApi.categoryService.createCategory(category, (r, e) -> made[0] = true, false);
        StartTour.await(() -> made[0]);
        AppContext.UserRole.clear();

        Activity main = StartTour.enterMain("portrait", ADMIN, ADMIN);
        View home = page(main);
        assertTrue(StartTour.visibleTexts(home).toString(), StartTour.visibleTexts(home).contains("Reading Corner"));

        home.findViewById(R.id.right_btn).performClick();
        BooksActivityPort books = StartTour.open(shadowOf(main).getNextStartedActivity());
        TextView title = books.findViewById(R.id.header_base_title_bar);
        assertEquals("title_qygkke", title.getText().toString());
        // getRules() holds RelativeLayout.TRUE at CENTER_IN_PARENT only when that rule was added,
        // which is how the title's centring is checked.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) title.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
    }

    @Test
    public void theBooksCategoryDialogTakesANewPlaceTypedWithASpace() throws Exception {
        StartTour.login(ADMIN + "_sample", ADMIN);
        LSCategory category = new LSCategory();
        category.title = "Spelling Corner";
        boolean[] made = {false};
        ServiceApi.categoryService.createCategory(category, (r, e) -> made[0] = true, false);
        StartTour.await(() -> made[0]);
        AppContext.UserRole.clear();

        Activity main = StartTour.enterMain("portrait", ADMIN, ADMIN);
        // Set after enterMain, because the login that fills the profile happens inside it.
        AppContext.UserRole.profile.official = true; // the category button is for official users (test code only)
        page(main).findViewById(R.id.right_btn).performClick();
        BooksActivityPort books = StartTour.open(shadowOf(main).getNextStartedActivity());
        books.findViewById(R.id.category_btn).performClick();
        StartTour.settle();
        // The dialog fragment is looked up by its class name as tag; if it is not shown, getView
        // fails with a null fragment.
        View edit = books.getSupportFragmentManager().findFragmentByTag(EditCategoryDialogFragment.class.getName()).getView();
        edit.findViewById(R.id.sort).performClick();
        row(edit.findViewById(R.id.list), 0).findViewById(R.id.index).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // The new place is typed with a leading space; the success toast shows that the dialog
        // still accepted it.
        StartTour.find(input.getWindow().getDecorView(), EditText.class).setText(" 1");
        assertTrue(StartTour.clickText(input.getWindow().getDecorView(), "button_flpx"));
        StartTour.settle();
        assertEquals("message_tst_successfully_modified", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStudentWhoSignsUpKeepsTheMainPageAndTheTrainingTabShowsTheLessonTheyAttendedToday() throws Exception {
        StartTour.login(TEACHER + "_sample", TEACHER);
        // The teacher's token is kept for backend calls made after the session has been cleared.
        String teacher = GlobalConfig.session.user.token;
        CourseTour.scheduleForClassOne("Clock Lesson", CourseTour.day(0));
        // The id of today's lesson for user 102, used later to sign everyone in.
        String lectureId = CourseTour.lecturesOn("102", CourseTour.day(0), "Clock Lesson").get(0).id;
        AppContext.UserRole.clear();

        String phone = "13900000701";
        System.setProperty(StartTour.VARIANT_PROPERTY, "portrait");
        Activity login = new StartTour().run(StartTour.LOGIN_PORT);
        login.findViewById(R.id.forwad_regist_btn).performClick();
        ((EditText) login.findViewById(R.id.regist_phone_nummber)).setText(phone);
        login.findViewById(R.id.get_verification_code_btn).performClick();
        // The backend records each SMS code it sends, and the wait ends once one exists for this
        // phone.
        StartTour.await(() -> StartTour.backend().lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.verification_code)).setText(StartTour.backend().lastSmsCode(phone));
        ((EditText) login.findViewById(R.id.regist_pwd)).setText("secret123");
        ((EditText) login.findViewById(R.id.regist_rep_pwd)).setText("secret123");
        login.findViewById(R.id.regist_btn).performClick();
        // A successful sign-up finishes the login screen, which is what ends the wait.
        StartTour.await(login::isFinishing);
        Activity main = StartTour.follow(login);
        assertEquals(MainPortActivityQP.class, main.getClass());
        assertTrue(AppContext.UserRole.isLoggedIn());
        // Nothing else was started on the application after sign-up, so the main page stays in
        // front.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        JsonObject member = new JsonObject();
        member.addProperty("groupId", "201");
        member.addProperty("userId", AppContext.UserRole.profile.userId);
        // The newly registered user joins group 201 through the teacher's token, so the sign-in
        // below includes them.
        StartTour.backend().call("groupService", "addMember", member, teacher);
        JsonObject lecture = new JsonObject();
        lecture.addProperty("lectureId", lectureId);
        StartTour.backend().call("courseService", "signInAll", lecture, teacher);

        View training = tap(main, 1);
        List<String> clock = StartTour.visibleTexts(training);
        // Each figure appears fused with its unit's string key, so the checks match the lesson's
        // 45 and the count of 1 together with their units.
        assertTrue(clock.toString(), clock.contains("45description_f_zhong"));
        assertTrue(clock.toString(), clock.contains("1description_day"));
    }

    @Test
    public void theAiTabListsTheOpenScenarios() throws Exception {
        JsonObject open = new JsonObject();
        open.addProperty("title", "Ordering Coffee");
        open.addProperty("enabled", true);
        // One enabled and one disabled scenario are seeded; only the enabled one may appear in the
        // list.
        TestData.add(StartTour.backend(), "AIScenario", open);
        JsonObject closed = new JsonObject();
        closed.addProperty("title", "Closed Scenario");
        closed.addProperty("enabled", false);
        TestData.add(StartTour.backend(), "AIScenario", closed);

        View ai = tap(StartTour.enterMain("portrait", TEACHER, TEACHER), 2);
        ListView list = StartTour.find(ai, ListView.class);
        StartTour.await(() -> StartTour.visibleTexts(ai).contains("Ordering Coffee"));

        // A positive height shows the list was laid out and not collapsed.
        assertTrue(list.getHeight() > 0);
        assertTrue(StartTour.visibleTexts(ai).contains("Ordering Coffee"));
        assertFalse(StartTour.visibleTexts(ai).contains("Closed Scenario"));
    }

    @Test
    public void theMineTabListsItsItemsWhichOpenTheSettingsTheClassesAndMyInfo() throws Exception {
        Activity main = StartTour.enterMain("portrait", TEACHER, TEACHER);
        RecyclerView items = StartTour.find(tap(main, 3), RecyclerView.class);
        List<String> names = new ArrayList<>();
        // row scrolls to each position, so the texts of every item are collected, not only those
        // on screen.
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            names.addAll(StartTour.visibleTexts(row(items, i)));
        }
        assertTrue(names.toString(), names.containsAll(List.of("button_wdxx", "title_g_gao", "title_wdbj", "title_xtsz")));
        // the trial's personal centre has no works, friends or self-made panel, so the tab offers none of them
        assertFalse(names.toString(), names.stream().anyMatch(List.of("button_wdzp_work", "button_wdpy", "button_zzjc")::contains));

        rowWith(items, "title_xtsz").performClick();
        Activity settings = StartTour.open(shadowOf(main).getNextStartedActivity());
        assertEquals(SystemSettingActivity.class, settings.getClass());
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // More than one bound child shows the settings list was filled.
        assertTrue(rows.getChildCount() > 1);

        rowWith(items, "title_wdbj").performClick();
        // The mine rows are still clickable after the settings screen opened, and each click adds
        // a new intent to main's queue.
        Activity classes = StartTour.open(shadowOf(main).getNextStartedActivity());
        StartTour.settle();
        assertEquals(GroupListActivityNewPort.class, classes.getClass());
        assertTrue(StartTour.visibleTexts(classes.getWindow().getDecorView()).contains("Class One"));

        // my info opens the personal centre on its info panel
        Activity centre = StartTour.tapMine(main, "button_wdxx");
        List<String> info = StartTour.visibleTexts(centre.getWindow().getDecorView());
        // The info panel must show its title and the teacher's name, and the collection panel must
        // not be shown.
        assertTrue(info.toString(), info.containsAll(List.of("title_grxx", "Teacher Li")));
        assertFalse(info.toString(), info.contains("title_my_collection"));
    }

    @Test
    public void aStudentsMineTabOffersOnlyThePanelsOfTheTrialCentreAndEachItemOpensItsOwn() throws Exception {
        Activity main = StartTour.enterMain("portrait", STUDENT, STUDENT);
        List<String> names = StartTour.visibleTexts(tap(main, 3));
        // The student's mine tab must show these three keys and none of the six in the loop below.
        assertTrue(names.toString(), names.containsAll(List.of("button_wdxx", "button_scnr_shou", "button_ydsq")));
        for (String left : List.of("button_wdzp_work", "description_czrj", "title_my_paper", "button_to_my_exercises", "button_xxcj", "button_wdpy")) {
            assertFalse(names.toString(), names.contains(left));
        }
        // Each item is opened through tapMine from the same main page, and each screen must show
        // its own title.
        assertTrue(StartTour.visibleTexts(StartTour.tapMine(main, "button_wdxx").getWindow().getDecorView()).containsAll(List.of("title_grxx", "Student One")));
        assertTrue(StartTour.visibleTexts(StartTour.tapMine(main, "button_scnr_shou").getWindow().getDecorView()).contains("title_my_collection"));
        assertTrue(StartTour.visibleTexts(StartTour.tapMine(main, "button_ydsq").getWindow().getDecorView()).contains("title_zjxx"));
    }

    @Test
    public void theCampusSwitchListsTheInstitution() throws Exception {
        Activity main = StartTour.enterMain("portrait", ADMIN, ADMIN);
        // A null argument and an empty callback suffice, since only the started screen is checked.
        SwitchCampusActivity.start((com.quanevan.common.UI.activity.BaseActivity) main, null, (code, data) -> {
        });
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity campus = StartTour.open(next);
        StartTour.settle();
        // In the portrait variant, starting the campus switch must open the portrait screen class.
        assertEquals(SwitchCampusActivityPort.class, campus.getClass());
        assertTrue(StartTour.visibleTexts(campus.getWindow().getDecorView()).contains("Stand-in Institution"));
    }

    @Test
    public void theSlidingHomePageShowsInPlainHomeMode() throws Exception {
        Activity main = StartTour.enterMain("portrait", ADMIN, ADMIN);
        // flags() is private, so reflection reaches the edition Properties, which is changed in
        // place.
        java.lang.reflect.Method flags = AppContext.class.getDeclaredMethod("flags");
        flags.setAccessible(true);
        java.util.Properties edition = (java.util.Properties) flags.invoke(null);
        String plain = edition.getProperty("isPlainHome");
        edition.setProperty("isPlainHome", "true");
        try {
            // The test has no assertion; it passes when building the page, initContent and
            // onPageShow throw nothing in plain-home mode.
            HomeSlidingFragment home = new HomeSlidingFragment((com.quanevan.common.UI.activity.BaseActivity) main, R.layout.activity_novelty_main_port);
            home.initContent();
            home.onPageShow();
        } finally {
            // Restores the previous value, so the flag does not leak into later tests.
            edition.setProperty("isPlainHome", plain);
        }
    }

    @Test
    public void aClosedMainPageNoLongerHearsTheCategoryEvents() throws Exception {
        MainPageView home = ((MainPortActivityQP) StartTour.enterMain("portrait", ADMIN, ADMIN)).courseView;
        // Destroying the main page through Instrumentation runs its onDestroy.
        new android.app.Instrumentation().callActivityOnDestroy(home.getActivity());
        LSCategory gone = new LSCategory();
        gone.id = "gone";
        // An entry for the changed category is cached first; if the destroyed page still handled
        // the event, the entry would not be expected to survive.
        home.categoryItemCache.put(gone.id, new ArrayList<>());
        AppContext.AppModules.eventBus.post(NotifyCodes.EventTypes.CATEGORY_CHANGED, gone);
        assertTrue(home.categoryItemCache.containsKey(gone.id));
    }

    /** The page the main page shows (the first tab's on arrival). */
    private static View page(Activity main) {
        // Returns the first shown child of the container; an AssertionError is thrown when no page
        // is visible.
        ViewGroup container = main.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).isShown()) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows");
    }

    private static View tap(Activity main, int tab) throws InterruptedException {
        ((BottomNavigationActivity) main).getNavigator().getTabs().get(tab).view.performClick();
        StartTour.settle();
        return page(main);
    }

    private static View rowWith(RecyclerView list, String text) throws InterruptedException {
        // The row at the first position whose texts include the given text is scrolled to again
        // and returned; an AssertionError is thrown if none matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (StartTour.visibleTexts(row(list, i)).contains(text)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The view of a row of the list, scrolled to. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        StartTour.settle();
        // Throws if the holder is still unbound after settling, because
        // findViewHolderForAdapterPosition then returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
