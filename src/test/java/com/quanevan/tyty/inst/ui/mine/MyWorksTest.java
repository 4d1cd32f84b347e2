/*
 * Robolectric tests that drive the app's screens against a backend started once per class by
 * StartTour and seeded through TestData. The helpers work and paper add records to the opuses and
 * papers collections before a screen is opened, so the lists the screens load can be checked for
 * the signed-in user's own records and for the absence of other users' records. delete taps an
 * item and answers the dialog it opens. create walks the create cell's screen, first saving
 * without a picture and then with one, and returns to the page. Results are checked both on screen
 * and through ServiceApi or the backend's stored records.
 */
package com.quanevan.tyty.inst.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.user.model.OpusesResponse;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.main.MainActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.TestData;

/**
 * A student's works in the personal centre; one is deleted after confirming, a cancelled delete keeps it. The
 * creation page (createWork tile) lists the user's own papers and the creations made with its create cell, not other
 * users'.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MyWorksTest {

    /**
     * Runs once for the class, before any test adds data to StartTour.backend() through TestData.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Adds an Agc work owned by userId to the backend's opuses collection, which the works list of
     * that user loads.
     */
    private static void work(String userId, String title) {
        JsonObject opus = new JsonObject();
        opus.addProperty("userId", userId);
        opus.addProperty("title", title);
        opus.addProperty("contentType", "Agc");
        TestData.add(StartTour.backend(), "opuses", opus);
    }

    /**
     * Same record shape as work, but stored in the papers collection, which the creation page
     * lists.
     */
    private static void paper(String userId, String title) {
        JsonObject paper = new JsonObject();
        paper.addProperty("userId", userId);
        paper.addProperty("title", title);
        paper.addProperty("contentType", "Agc");
        TestData.add(StartTour.backend(), "papers", paper);
    }

    /**
     * Taps the item with this title, settles, then clicks the answer text in the latest dialog.
     * The item tap must open that dialog, or getLatestDialog would give an older dialog or none.
     */
    private static void delete(View root, String title, String answer) throws InterruptedException {
        assertTrue(StartTour.tapItem(root, title));
        StartTour.settle();
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer));
        StartTour.settle();
    }

    /** A creation from the page's create cell: saving without a picture is refused, then it is saved with one. */
    private static void create(Activity page, String name) throws Exception {
        // Taps the grid cell showing title_c_zuo and follows the screen it starts, so that screen
        // must be the next activity started from page.
        assertTrue(HomeworkTour.tapItem(StartTour.find(page.getWindow().getDecorView(), GridView.class), "title_c_zuo"));
        Activity screen = StartTour.follow(page);
        assertTrue(HomeworkTour.tapText(screen.getWindow().getDecorView(), "button_b_cun"));
        StartTour.settle();
        // The first save, made before a picture is added, must be refused with this toast.
        assertEquals("message_tst_please_add_the_picture_first", ShadowToast.getTextOfLatestToast());
        HomeworkTour.addPicture(screen);
        CreateAgcTest.save(screen, name);
        // Returns to page so the caller can read its list again or create another creation.
        StartTour.back(screen, page);
    }

    @Test
    public void aStudentDeletesOneOfHisWorks() throws Exception {
        // Two works for user 103 and one for 104; after signing in below, only the first two may
        // be listed.
        work("103", "Spring Song");
        work("103", "Old Drawing");
        work("104", "Someone Else's Work");

        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        main.findViewById(R.id.hdivUserHead).performClick();
        // Clicking the head view starts the centre; open turns that recorded intent into a live
        // activity.
        Activity centre = StartTour.open(shadowOf(main).getNextStartedActivity());
        View root = centre.getWindow().getDecorView();
        StartTour.settle();
        assertTrue(StartTour.tap(root, "button_wdzp_work"));
        StartTour.settle();
        List<String> works = StartTour.visibleTexts(root);
        // The visible texts go into the failure message, so a miss shows what was on screen.
        assertTrue(works.toString(), works.containsAll(List.of("Spring Song", "Old Drawing")));
        assertFalse(works.contains("Someone Else's Work"));

        // After this tap, tapping a work opens the dialog that delete answers.
        assertTrue(StartTour.tap(root, "button_s_chu"));
        // The first answer must leave Old Drawing listed; the same work is then deleted with the
        // second answer.
        delete(root, "Old Drawing", "button_q_xiao");
        assertTrue(StartTour.visibleTexts(root).contains("Old Drawing"));
        delete(root, "Old Drawing", "button_q_ding");

        assertFalse(StartTour.visibleTexts(root).contains("Old Drawing"));
        // A one-slot array lets the callback lambda store the answer; await polls until it is set.
        OpusesResponse[] mine = {null};
        // Asks the service directly for page 0 of 20, so the removal is checked on the backend and
        // not only on screen. Exactly one work, Spring Song, must remain.
        ServiceApi.categoryService.queryOpuses(eQueryMeidaType.solvent, "103", eQueryOpusParam.all, 0, 20, (r, e) -> mine[0] = r);
        StartTour.await(() -> mine[0] != null);
        assertEquals(1, mine[0].opuses.size());
        assertEquals("Spring Song", mine[0].opuses.get(0).title);
    }

    /** Portrait creation page: the teacher deletes a work and closes the page before the answer comes; the app goes on. */
    @Test
    @Config(qualifiers = "port")
    public void theTeacherClosesThePortraitCreationPageWhileAWorkIsBeingDeleted() throws Exception {
        work("102", "Paper Swan");
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        // The flag is set on the shared profile after entering main and before the page opens, so
        // the page reads it as set.
        AppContext.UserRole.profile.official = true;
        Activity shown = StartTour.portraitCreations(main);
        // Rebuilds the shown page under a controller built from its own class and intent, so the
        // test owns its lifecycle. setup runs it up to resumed.
        ActivityController<? extends Activity> creation = Robolectric.buildActivity(shown.getClass(), shown.getIntent()).setup();
        View root = creation.get().getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Paper Swan"));
        ListView list = StartTour.shownList(root);
        // Only laid-out rows are children, so the row with Paper Swan must be on screen; the await
        // above waits until its text is visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartTour.visibleTexts(list.getChildAt(i)).contains("Paper Swan")) {
                list.getChildAt(i).findViewById(R.id.cell_action_del).performClick(); // the row's swiped-out delete
            }
        }
        // Confirms the delete, which starts the request.
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        // The page is destroyed before settle lets the delete's answer be handled. The test passes
        // as long as settle throws nothing.
        creation.pause().stop().destroy(); // the answer comes after the page is gone
        StartTour.settle();
    }

    @Test
    public void theCreationPageListsTheTeachersOwnPapersAndCreations() throws Exception {
        paper("102", "Kite Drawing");
        paper("102", "Boat Drawing");
        paper("101", "Admin's Poster");

        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "createWork"));
        Activity creation = StartTour.follow(main);
        View root = creation.getWindow().getDecorView();
        List<String> papers = StartTour.visibleTexts(root);
        assertTrue(papers.toString(), papers.containsAll(List.of("Kite Drawing", "Boat Drawing")));
        assertFalse(papers.contains("Admin's Poster"));

        // A creation by user 101 is stored directly, so the final check can show that the page
        // leaves out other creators' creations.
        JsonObject collage = new JsonObject();
        collage.addProperty("creatorId", "101");
        collage.addProperty("title", "Admin's Collage");
        collage.addProperty("contentType", "Agc");
        TestData.add(StartTour.backend(), "SAgcContent", collage);
        create(creation, "Sea Drawing");
        create(creation, "Hill Drawing");
        List<String> made = new ArrayList<>();
        // Collects the titles of SAgcContent records made by 102 in stored order; the equality
        // below also requires Sea Drawing before Hill Drawing.
        for (JsonObject it : TestData.all(StartTour.backend(), "SAgcContent")) {
            if ("102".equals(it.get("creatorId").getAsString())) made.add(it.get("title").getAsString());
        }
        assertEquals(List.of("Sea Drawing", "Hill Drawing"), made);
        // The same page, not reopened, must now also list the two new creations.
        papers = StartTour.visibleTexts(root);
        assertTrue(papers.toString(), papers.containsAll(List.of("Kite Drawing", "Boat Drawing", "Sea Drawing", "Hill Drawing")));

        // Starts MainActivity anew, so the creation page loads its list again from the backend.
        main = new StartTour().run(MainActivity.class.getName()); // a new start, the teacher still logged in
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "createWork"));
        papers = StartTour.visibleTexts(StartTour.follow(main).getWindow().getDecorView());
        assertTrue(papers.toString(), papers.containsAll(List.of("Kite Drawing", "Boat Drawing", "Sea Drawing", "Hill Drawing")));
        assertFalse(papers.contains("Admin's Collage"));
    }
}
