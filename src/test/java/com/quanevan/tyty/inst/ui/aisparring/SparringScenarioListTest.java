/*
 * Runs the AI sparring flow through Robolectric against a shared backend. One test seeds a
 * scenario and practises it from the portrait main page's third tab by typing lines and confirming
 * each one. It then checks the result dialog, the backend history record, the review screen and
 * the records screen. The other test checks that two landscape tiles both open AiActivity listing
 * a seeded scenario. Each new screen is taken from shadowOf(...).getNextStartedActivity() and
 * passed to StartTour.open, so the steps must follow the order in which the app starts activities.
 */
package com.quanevan.tyty.inst.ui.aisparring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.TestData;

/**
 * A student practises a scenario from the portrait ai tab (typed lines stand in for speech); the dialogue is
 * stored with its average score, which the result, the review and the history show. The landscape main page's
 * sparring and real-dialogue tiles open the same scenarios.
 */
@RunWith(RobolectricTestRunner.class)
public class SparringScenarioListTest {

    /**
     * Runs once per class; each test adds the scenarios it needs to this backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Runs after every test so that a variant property set during one test does not carry over
     * into the next.
     */
    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    /**
     * Builds one scenario line from its words, a translation marked with a "t:" prefix so the test
     * can tell which text is on screen, and whether the student speaks the line.
     */
    private static JsonObject line(String words, boolean mine) {
        JsonObject line = new JsonObject();
        line.addProperty("language", words);
        line.addProperty("translate", "t:" + words);
        line.addProperty("mine", mine);
        return line;
    }

    @Test
    public void aPractisedDialogueIsStoredAndShownInTheResultReviewAndHistory() throws Exception {
        JsonObject scenario = new JsonObject();
        scenario.addProperty("title", "Booking a Table");
        scenario.addProperty("briefIntroduction", "At the door");
        scenario.addProperty("enabled", true);
        JsonArray lines = new JsonArray();
        lines.add(line("How many people?", false));
        lines.add(line("Two people please", true));
        lines.add(line("Inside or outside?", false));
        lines.add(line("Outside thank you", true));
        scenario.add("contents", lines);
        TestData.add(StartTour.backend(), "AIScenario", scenario);

        Activity main = StartTour.enterMain("portrait", "13800000003", "13800000003");
        ((BottomNavigationActivity) main).getNavigator().getTabs().get(2).view.performClick();
        StartTour.settle();
        ListView list = StartTour.find(main.findViewById(R.id.container), ListView.class);
        // The scenarios load asynchronously, so the test waits until the seeded title appears
        // before looking for its row.
        StartTour.await(() -> StartTour.visibleTexts(list).contains("Booking a Table"));
        tapRow(list, "Booking a Table");
        // The row click starts the brief screen from main, which shows the scenario's
        // briefIntroduction.
        Activity brief = StartTour.open(shadowOf(main).getNextStartedActivity());
        assertTrue(StartTour.visibleTexts(brief.getWindow().getDecorView()).contains("At the door"));
        assertTrue(StartTour.clickText(brief.getWindow().getDecorView(), "button_sparring_practice"));
        Activity chat = StartTour.open(shadowOf(brief).getNextStartedActivity());
        View root = chat.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("How many people?"));
        // practice mode prompts the line's translation; an empty line is not said
        assertTrue(StartTour.visibleTexts(root).contains("t:Two people please"));
        // After a lone space is confirmed, the prompt still asks for the same line.
        say(root, " ");
        assertTrue(StartTour.visibleTexts(root).contains("t:Two people please"));
        // This input differs from the expected words in case and punctuation, yet the dialogue
        // still moves on to the partner's next line.
        say(root, "two people, please");
        assertTrue(StartTour.visibleTexts(root).contains("Inside or outside?"));
        // The last student line ends the dialogue, which is why the test then waits for a dialog
        // to appear.
        say(root, "thank you");

        StartTour.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog result = ShadowDialog.getLatestDialog();
        List<String> shown = StartTour.visibleTexts(result.getWindow().getDecorView());
        // The dialog's score text and the stored average are both checked against 84, so the
        // screen and the backend must agree.
        assertTrue(shown.toString(), shown.containsAll(List.of("84分", "description_sparring_score_good", "button_qlx")));
        JsonObject args = new JsonObject();
        args.addProperty("recordType", "PracticeMode");
        // Reads the history straight from the backend with the session token and takes the first
        // production as this dialogue.
        JsonObject history = StartTour.backend().call("aiService", "getDialogueHistory", args, GlobalConfig.session.user.token);
        JsonObject stored = history.getAsJsonArray("productions").get(0).getAsJsonObject();
        assertEquals("Booking a Table", stored.get("scenarioTitle").getAsString());
        assertEquals(84, stored.get("average").getAsInt());

        // The review is started from the chat screen, so it is read from the chat's shadow, not
        // from main's.
        result.findViewById(R.id.btn_review).performClick();
        Activity review = StartTour.open(shadowOf(chat).getNextStartedActivity());
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(review.getWindow().getDecorView())
                .containsAll(List.of("Booking a Table", "84分", "How many people?", "two people, please", "thank you")));

        // The history button belongs to the main page, which is still alive behind the chat
        // screens.
        main.findViewById(R.id.history_btn).performClick();
        Activity records = StartTour.open(shadowOf(main).getNextStartedActivity());
        View recordsRoot = records.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(recordsRoot).contains("Booking a Table"));
        assertTrue(StartTour.visibleTexts(recordsRoot).contains("84"));
        // the learning records are another list: this dialogue was practised
        assertTrue(StartTour.clickText(recordsRoot, "button_sparring_learning_records"));
        StartTour.settle();
        // The toString argument puts the screen's texts into the failure message.
        assertTrue(StartTour.visibleTexts(recordsRoot).toString(), StartTour.visibleTexts(recordsRoot).contains("description_zwxxjl"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theLandscapeTilesOpenTheScenarios() throws Exception {
        // Only a title and the enabled flag are needed for the scenario to be listed.
        JsonObject scenario = new JsonObject();
        scenario.addProperty("title", "At the Station");
        scenario.addProperty("enabled", true);
        TestData.add(StartTour.backend(), "AIScenario", scenario);
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        // Both tiles must open the same AiActivity class, and each pass starts a new activity from
        // main.
        for (String tile : new String[]{"actionAISparring", "realDialogue"}) {
            assertTrue(StartTour.tap(main.getWindow().getDecorView(), tile));
            Activity ai = StartTour.open(shadowOf(main).getNextStartedActivity());
            assertEquals(AiActivity.class, ai.getClass());
            StartTour.await(() -> StartTour.visibleTexts(ai.getWindow().getDecorView()).contains("At the Station"));
            assertTrue(StartTour.visibleTexts(ai.getWindow().getDecorView()).contains("At the Station"));
        }
    }

    /**
     * Types the words into the EditText that find returns, confirms them, and waits for the screen
     * to settle.
     */
    private static void say(View root, String words) throws InterruptedException {
        StartTour.find(root, EditText.class).setText(words);
        assertTrue(StartTour.clickText(root, "button_q_ding"));
        StartTour.settle();
    }

    /**
     * Only the rows currently created as children are searched, so a row that is scrolled out of
     * view is not found. The click passes that row's adapter position and item id.
     */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (StartTour.visibleTexts(row).contains(text)) {
                list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
                return;
            }
        }
        // The error lists every visible text in the list so a missing row can be diagnosed.
        throw new AssertionError("no row " + text + " in " + StartTour.visibleTexts((ViewGroup) list));
    }
}
