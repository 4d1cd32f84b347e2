/*
 * Drives the app under Robolectric against a backend started once per class, to check that
 * favourites, reading history and courseware collections reach the screens that list them. Each
 * test seeds data in one of two ways: it calls the service API after a direct login, or it writes
 * records straight into the backend. It then clears the user role left by that login, opens the
 * screens through the UI, and waits on the texts they show. Helpers walk the view tree to collect
 * image views and shown recycler views, scroll the main page until a tile shows, and turn a book
 * into its first lesson so a reading record can be added.
 */
package com.quanevan.tyty.inst.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.SwitchCampusActivity;
import com.quanevan.tyty.inst.ui.books.AllCoursewareCollectionActivity;
import com.quanevan.tyty.inst.ui.books.SelfMadeActivity;
import com.quanevan.tyty.inst.ui.manage.AdminTour;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Library;
import server.TestData;

/**
 * The personal centre lists the teacher's favourite books and reading history; in portrait the training tab's
 * favourites and the mine tab's collections list the student's; a courseware collection needs a name.
 * Courseware collections made from the palette works show under the main page's courseware tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CollectionsTest {

    /**
     * Runs once for the whole class, so every test's seeding and service calls go to the same
     * backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Returns the create dialog for a collection with no existing one. The callback stores the
     * entered name in created[0], so the caller can tell whether a collection was made. The array
     * must have at least one slot, and it stays null until the dialog accepts a name.
     */
    private static Dialog openCreate(String[] created) throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to attach to.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CollectionEditDialog.open(host, null, null, null, (name, cover) -> created[0] = name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.visibleTexts(dialog.getWindow().getDecorView()).contains("title_create_courseware_collection"));
        return dialog;
    }

    @Test
    public void theTeachersFavouritesAndReadingHistoryShowInThePersonalCentre() throws Exception {
        // Creates a category and two books in the backend library. The returned ids are what the
        // service calls below take.
        String category = Library.category("Collected Tales", null);
        String read = Library.book("Read Tale", category, "Chapter One");
        String liked = Library.book("Liked Tale", category, "Chapter Two");
        StartTour.login("13800000002_sample", "13800000002");
        // There is one flag per call. Each callback sets its flag whatever the outcome, since e is
        // ignored, so the wait ends once both calls have answered.
        boolean[] done = {false, false};
        // A reading record is keyed by lesson, not by book, so lessonOf turns the book id into the
        // id of its first lesson.
        ServiceApi.recordService.addReadRecord(lessonOf(read), (response, e) -> done[0] = true);
        ServiceApi.enshrineService.addEnshrine(liked, "0", (response, e) -> done[1] = true);
        StartTour.await(() -> done[0] && done[1]);
        // Drops the role set by the direct login before enterMain logs in again through the UI.
        AppContext.UserRole.clear();

        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        main.findViewById(R.id.hdivUserHead).performClick();
        // The tap on the user head starts the personal centre. StartTour.open turns that started
        // intent into a running activity.
        Activity centre = StartTour.open(shadowOf(main).getNextStartedActivity());
        View root = centre.getWindow().getDecorView();
        StartTour.settle();
        assertTrue(StartTour.tap(root, "button_scnr_shou"));
        StartTour.settle();
        // The message argument prints every visible text if the book is missing, which makes a
        // failure readable.
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Liked Tale"));
        assertTrue(StartTour.tap(root, "button_ydsq"));
        StartTour.settle();
        // The history row joins the book title and the chapter with a space: "Read Tale" and
        // "Chapter One" give "Read Tale Chapter One".
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Read Tale Chapter One"));
    }

    /** The self-made page's book tab lists the teacher's favourite book once the backend answers. */
    @Test
    public void theSelfMadePagesBookTabListsTheFavouriteBook() throws Exception {
        // Writes the paper and the favourite directly into the backend's collections, bypassing
        // the service API. The shared mediaId links the favourite to the paper, and its userId
        // ties it to user 102.
        JsonObject book = new JsonObject();
        book.addProperty("title", "Made Tale");
        book.addProperty("mediaId", "made-tale");
        book.addProperty("bookType", "book");
        TestData.add(StartTour.backend(), "papers", book);
        JsonObject liked = new JsonObject();
        liked.addProperty("userId", "102");
        liked.addProperty("mediaId", "made-tale");
        TestData.add(StartTour.backend(), "favorites", liked);
        StartTour.enterMain("landscape", "13800000002", "13800000002");
        // The self-made page is built directly instead of being reached through the UI. It relies
        // on the login that enterMain has just made.
        View root = Robolectric.buildActivity(SelfMadeActivity.class).setup().get().getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Made Tale"));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Made Tale"));
    }

    /** Portrait: the student's two favourite books show in the training tab's favourites and in the mine tab's collections. */
    @Test
    @Config(qualifiers = "port")
    public void aStudentsFavouritesShowInThePortraitTrainingTabAndCollections() throws Exception {
        String category = Library.category("Kept Tales", null);
        String first = Library.book("First Kept Tale", category, "Chapter One");
        String second = Library.book("Second Kept Tale", category, "Chapter Two");
        View root = portraitFavourites(first, second).getWindow().getDecorView();
        // Waits for the second book only, then asserts both, so a list still missing the first one
        // still fails.
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Second Kept Tale"));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).containsAll(List.of("First Kept Tale", "Second Kept Tale")));

        // Reaches the screen behind the mine tab's item with that text key for the student role.
        Activity collections = AdminTour.mine(AdminTour.STUDENT, "button_scnr_shou", false);
        View shelf = collections.getWindow().getDecorView();
        collections.onWindowFocusChanged(true); // the host gives the new screen the focus
        StartTour.await(() -> StartTour.visibleTexts(shelf).contains("Second Kept Tale"));
        assertTrue(StartTour.visibleTexts(shelf).toString(), StartTour.visibleTexts(shelf).containsAll(List.of("First Kept Tale", "Second Kept Tale")));
    }

    /** Portrait: the student clears the reading history and closes the page before the answer comes; the app goes on. */
    @Test
    @Config(qualifiers = "port")
    public void aStudentClosesThePortraitReadingHistoryWhileItIsBeingCleared() throws Exception {
        String read = Library.book("Cleared Tale", Library.category("Cleared Tales", null), "Chapter One");
        StartTour.login("13800000003_sample", "13800000003");
        boolean[] done = {false};
        ServiceApi.recordService.addReadRecord(lessonOf(read), (response, e) -> done[0] = true);
        StartTour.await(() -> done[0]);
        AppContext.UserRole.clear();

        Activity shown = AdminTour.mine(AdminTour.STUDENT, "button_ydsq", false);
        // Builds a second instance of the same screen from its class and intent, so the test holds
        // its controller. That lets it later drive the screen through pause, stop and destroy.
        ActivityController<? extends Activity> history = Robolectric.buildActivity(shown.getClass(), shown.getIntent()).setup().windowFocusChanged(true);
        View root = history.get().getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Cleared Tale"));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Cleared Tale"));
        // The clean icon has no text to tap, so every ImageView is collected and the icon is
        // matched by the drawable resource it was created from.
        List<ImageView> icons = new java.util.ArrayList<>();
        views(root, ImageView.class, icons);
        // findFirst().get() throws NoSuchElementException if no icon uses that drawable.
        icons.stream().filter(icon -> icon.getDrawable() != null
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_clean_portrait).findFirst().get().performClick();
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        history.pause().stop().destroy(); // the answer comes after the page is gone
        // Lets the pending answer arrive after the screen is destroyed. The test only needs this
        // to finish without an exception.
        StartTour.settle();

        UserRecordResponse[] records = {null};
        ServiceApi.recordService.getRecords(AppContext.UserRole.profile.userId, 0, 20, (response, e) -> records[0] = response);
        StartTour.await(() -> records[0] != null);
        // The history counts as cleared when the records come back either null or empty.
        assertTrue(records[0].records == null || records[0].records.isEmpty());
    }

    /**
     * Collects, depth-first, every view of the type, starting with v itself. For a view that is
     * not a group, the loop condition fails at once.
     */
    private static <T extends View> void views(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            views(((android.view.ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /** Student One collects the contents; the portrait main page opens on the training tab's favourites. */
    public static Activity portraitFavourites(String... contents) throws Exception {
        StartTour.login("13800000003_sample", "13800000003");
        // Counts answers from the callbacks. With no contents, the wait condition is already true,
        // so it returns at once.
        AtomicInteger collected = new AtomicInteger();
        for (String content : contents) {
            ServiceApi.enshrineService.addEnshrine(content, "0", (response, e) -> collected.incrementAndGet());
        }
        StartTour.await(() -> collected.get() == contents.length);
        AppContext.UserRole.clear();

        // Tab index 1 of the bottom navigation, then index 1 of the inner tab layout, are fixed by
        // their order in the layout.
        Activity main = AdminTour.main("portrait", AdminTour.STUDENT, false);
        ((BottomNavigationActivity) main).getNavigator().getTabs().get(1).view.performClick();
        StartTour.settle();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        return main;
    }

    /**
     * The principal whose subject offers the school's courseware (business school, taken up at the campus switch
     * of the login) makes two collections from the palette works' menu; the main page's courseware tile lists them.
     */
    @Test
    public void aPrincipalsCoursewareCollectionsFromThePaletteShowUnderTheCoursewareTile() throws Exception {
        // For this account, entering the main page lands on SwitchCampusActivity first, not on the
        // main page.
        Activity subjects = StartTour.enterMain("landscape", "13800000007", "13800000007");
        assertEquals(SwitchCampusActivity.class, subjects.getClass());
        assertTrue(StartTour.tap(subjects.getWindow().getDecorView(), "button_gwpx(2)"));
        StartTour.settle();
        // Only shown lists are collected, in depth-first order, so the last one is the list drawn
        // after the campuses.
        List<androidx.recyclerview.widget.RecyclerView> lists = new java.util.ArrayList<>();
        shownLists(subjects.getWindow().getDecorView(), lists);
        assertTrue(StartTour.tapItem(lists.get(lists.size() - 1), "Stand-in Institution")); // the campus's subjects, below its campuses
        // Waits until an activity start is pending, so that follow has one to open.
        StartTour.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity main = StartTour.follow(subjects);
        // An instId of "1" shows that the switch took up the chosen institution.
        assertEquals("1", AppContext.UserRole.profile.instId);

        scrollToTile(main, "palette");
        assertTrue(StartTour.visibleTexts(main.getWindow().getDecorView()).toString(), StartTour.tap(main.getWindow().getDecorView(), "palette"));
        Activity works = StartTour.follow(main);
        // Each round opens the manage menu, chooses create, names the collection and confirms. Two
        // rounds should leave exactly two groups.
        for (String name : new String[]{"Spring Works", "Summer Works"}) {
            assertTrue(StartTour.tap(works.getWindow().getDecorView(), "button_g_li")); // the manage menu
            StartTour.settle();
            assertTrue(StartTour.tapItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                    "button_create_courseware_collection"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            StartTour.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
            assertTrue(StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding"));
            StartTour.settle();
        }
        // Closes the works screen so the main page is the one in front again.
        works.finish();

        scrollToTile(main, "schoolCourseware");
        assertTrue(StartTour.visibleTexts(main.getWindow().getDecorView()).toString(), StartTour.tap(main.getWindow().getDecorView(), "schoolCourseware"));
        Activity collections = StartTour.follow(main);
        assertEquals(AllCoursewareCollectionActivity.class, collections.getClass());
        View root = collections.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Summer Works"));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).containsAll(List.of("Spring Works", "Summer Works")));
        JsonObject page = new JsonObject();
        page.addProperty("arg0", 0);
        page.addProperty("arg1", 100);
        // Counts the groups straight from the backend with the principal's token. The expected 2
        // holds only if this principal had no groups before the test.
        assertEquals(2, StartTour.backend().call("coursewareService", "getAllCoursewareGroups", page, AppContext.UserRole.profile.token)
                .getAsJsonArray("coursewareGroups").size());
    }

    /** Scrolls the main page's areas (a person swipes them) until the tile shows. */
    private static void scrollToTile(Activity main, String tile) throws InterruptedException {
        // For each shown list, scrolls one position at a time until the tile's text shows or the
        // list ends. A tile at item 3 stops the loop after scrolling to 3. If the tile never
        // shows, the method returns quietly and the caller's tap fails.
        List<androidx.recyclerview.widget.RecyclerView> lists = new java.util.ArrayList<>();
        shownLists(main.getWindow().getDecorView(), lists);
        for (androidx.recyclerview.widget.RecyclerView list : lists) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount()
                    && !StartTour.visibleTexts(main.getWindow().getDecorView()).contains(tile); i++) {
                list.scrollToPosition(i);
                StartTour.settle();
            }
        }
    }

    private static void shownLists(View v, List<androidx.recyclerview.widget.RecyclerView> out) {
        // A hidden view prunes its whole subtree, so lists on hidden pages are never collected.
        if (!v.isShown()) return;
        if (v instanceof androidx.recyclerview.widget.RecyclerView) out.add((androidx.recyclerview.widget.RecyclerView) v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            shownLists(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Takes the lessonId of the first entry in simpleLessons. It throws if the book has no
     * lessons.
     */
    private static String lessonOf(String media) {
        JsonObject args = new JsonObject();
        args.addProperty("contentId", media);
        return StartTour.backend().call("mediaService", "getLessonsByMedia", args, null)
                .getAsJsonArray("simpleLessons").get(0).getAsJsonObject().get("lessonId").getAsString();
    }

    @Test
    public void aCollectionWithoutANameIsNotCreated() throws Exception {
        String[] created = {null};
        Dialog dialog = openCreate(created);
        // Confirms with the name field left empty.
        StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();

        // The toast, the dialog still showing and created[0] still null together show that the
        // empty name was refused and the callback never ran.
        assertEquals("message_tst_pls_input_courseware_group_name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(created[0]);
    }
}
