/*
 * Exercises the works show, the dubbing tile and the dubbing screen under Robolectric against a
 * shared backend, seeding rows straight into its collections with TestData and then tapping
 * through real activities. share and dubbingVideo write the rows a test starts from; rowButton,
 * texts and tapRow find views by their shown text. One dub overload records a sentence by pressing
 * its record and stop buttons around a real sleep; the other opens the dubbing screen from a
 * function menu just opened. After recording, playerKnows registers the files with the shadow
 * media player so playback can run, and the saved work is checked in the backend and by
 * downloading its audio.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.books.dub.VideoDubbingActivity;
import com.quanevan.tyty.inst.ui.manage.AdminTour;
import com.quanevan.tyty.inst.ui.mine.CollectionsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import server.TestData;

/**
 * The works show lists the works the school's students shared, by kind; the dubbing tile lists the
 * school's dubbing works. The admin recommends a work to the star works from the show's add button. A dubbing video
 * among the teacher's favourites opens in dubbing mode: each page is dubbed, heard back and saved as a dubbing work; in
 * portrait, from the training tab's favourites and the mine tab's collection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class WorksShowTest {

    /**
     * Starts the backend once for the whole class, so rows seeded by one test stay in it for the
     * later ones.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Seeds one shared work of the given kinds into the shares collection and returns that same
     * JsonObject so a test can inspect it after the screens have acted.
     */
    private static JsonObject share(String userId, String title, String contentType, String mediaType) {
        JsonObject share = new JsonObject();
        share.addProperty("userId", userId);
        share.addProperty("title", title);
        share.addProperty("contentType", contentType);
        share.addProperty("mediaType", mediaType);
        TestData.add(StartTour.backend(), "shares", share);
        return share;
    }

    /**
     * Taps a tile on the main screen, opens the activity the tap started and settles it; the root
     * view is returned for text lookups.
     */
    private static View open(Activity main, String tile) throws Exception {
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), tile));
        Activity screen = StartTour.open(shadowOf(main).getNextStartedActivity());
        StartTour.settle();
        return screen.getWindow().getDecorView();
    }

    @Test
    public void theTeacherSeesTheSchoolsWorksAndDubbing() throws Exception {
        // One product share and one dubbing share from different students: the works show must
        // list only the first and the dubbing tile only the second.
        share("103", "Spring Drawing", "Agc", "product");
        share("104", "River Song", "Dubbing", "dubbing");

        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        View show = open(main, "workShow");
        // The list is read only after the button_qxzp tab is tapped and the screen settles.
        assertTrue(StartTour.tap(show, "button_qxzp"));
        StartTour.settle();
        List<String> works = StartTour.visibleTexts(show);
        assertTrue(works.toString(), works.contains("Spring Drawing"));
        assertFalse(works.contains("River Song"));

        View dubbing = open(main, "dubing");
        assertTrue(StartTour.visibleTexts(dubbing).contains("River Song"));
    }

    @Test
    public void theAdminStarsAWorkAndSeesItAmongTheStarWorks() throws Exception {
        JsonObject star = share("103", "Star Drawing", "Agc", "product");
        // Both drawings belong to one student; only one is picked, so the other shows what the
        // star list must leave out.
        JsonObject plain = share("103", "Plain Drawing", "Agc", "product");

        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "workShow"));
        Activity showScreen = StartTour.open(shadowOf(main).getNextStartedActivity());
        StartTour.settle();
        View show = showScreen.getWindow().getDecorView();
        assertTrue(StartTour.tap(show, "button_mxzp"));
        // With button_mxzp and then title_czzp selected, the star list lacks the drawing before
        // any recommendation, so its later presence proves the add took effect.
        assertTrue(StartTour.tap(show, "title_czzp"));
        StartTour.settle();
        assertFalse(StartTour.visibleTexts(show).contains("Star Drawing"));

        // The add button starts a picker; picking the drawing and confirming the dialog finishes
        // the picker, and StartTour.back returns to the show, whose list is then read again.
        assertTrue(StartTour.tap(show, "button_t_jia"));
        Activity picker = StartTour.open(shadowOf(showScreen).getNextStartedActivity());
        StartTour.settle();
        assertTrue(StartTour.tapItem(picker.getWindow().getDecorView(), "Star Drawing"));
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        assertTrue(picker.isFinishing());
        StartTour.back(picker, showScreen);

        List<String> stars = StartTour.visibleTexts(show);
        assertTrue(stars.toString(), stars.contains("Star Drawing"));
        assertFalse(stars.contains("Plain Drawing"));
        // Besides the screen, the seeded rows are checked: only the picked share has gained a
        // starred field.
        assertTrue(star.has("starred"));
        assertFalse(plain.has("starred"));
    }

    /** A dubbing video of the platform: one lesson whose pages are its shots; answers its media id. */
    private static String dubbingVideo(String title, String lesson) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("contentType", "EduBook");
        b.addProperty("bookType", "dubbing_video");
        b.addProperty("lessonCount", 1);
        TestData.add(StartTour.backend(), "papers", b);
        // contentId is read from b after TestData.add, which therefore assigns it; the video's
        // mediaId takes that same value so the lesson can point at it.
        String media = b.get("contentId").getAsString();
        b.addProperty("mediaId", media);
        JsonObject l = new JsonObject();
        l.addProperty("title", lesson);
        l.addProperty("contentType", "EduBook");
        l.addProperty("mediaId", media);
        l.addProperty("hasPhoto", true);
        // Two picture names make two pages, which the tests then see as the sentences "lesson 1/2"
        // and "lesson 2/2".
        JsonArray pages = new JsonArray();
        pages.add(lesson + "-1.png");
        pages.add(lesson + "-2.png");
        l.add("pictures", pages);
        TestData.add(StartTour.backend(), "SSimpleLesson", l);
        l.addProperty("lessonId", l.get("id").getAsString());
        return media;
    }

    /** The button with this label in the row of the sentence. */
    private static Button rowButton(View root, String sentence, String label) {
        // Checks every TextView whose text equals the sentence and searches only its parent's
        // direct children for a button with that label; a deeper button is not found, and no match
        // fails the test.
        for (TextView text : texts(root)) {
            if (sentence.contentEquals(text.getText())) {
                ViewGroup row = (ViewGroup) text.getParent();
                for (int i = 0; i < row.getChildCount(); i++) {
                    if (row.getChildAt(i) instanceof Button && label.contentEquals(((Button) row.getChildAt(i)).getText())) {
                        return (Button) row.getChildAt(i);
                    }
                }
            }
        }
        throw new AssertionError("no " + label + " for " + sentence);
    }

    private static List<TextView> texts(View root) {
        List<TextView> out = new java.util.ArrayList<>();
        if (root instanceof TextView) out.add((TextView) root);
        // Depth-first, each parent before its children; hidden views are included, so callers
        // filter by text themselves.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Records the sentence for about this long (the microphone stand-in gives silence as time passes). */
    public static void dub(View root, String sentence, long ms) throws InterruptedException {
        rowButton(root, sentence, "button_ly").performClick();
        // Thread.sleep lets real time pass, not looper time, so the recorded length follows ms:
        // 600 ms yields the 0.5 to 2 second reading the first dubbing test accepts.
        Thread.sleep(ms);
        rowButton(root, sentence, "button_jsly").performClick();
        StartTour.settle();
    }

    /** The device plays the recordings: each wav file of the folder lasts as long as its samples. */
    private static void playerKnows(File dir) {
        for (File f : dir.listFiles()) {
            // The duration in milliseconds is (length - 44) / 32, with no preparation delay: a
            // 16044-byte file gives (16044 - 44) / 32 = 500 ms. The folder must exist, because
            // listFiles returns null otherwise.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo((int) ((f.length() - 44) / 32), 0));
        }
    }

    private static int download(String url) throws Exception {
        // Counts every byte the URL serves; try-with-resources closes the stream even if reading
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes().length;
        }
    }

    /** The teacher's favourite dubbing video (one lesson, two shots) opened from her personal centre in dubbing mode. */
    public static Activity dubbingScreen(String title, String lesson) throws Exception {
        String video = dubbingVideo(title, lesson);
        StartTour.login("13800000002_sample", "13800000002");
        boolean[] done = {false};
        // The favourite is added through the API as the teacher and awaited, so the collection
        // already holds the video when the screens open.
        ServiceApi.enshrineService.addEnshrine(video, "0", (response, e) -> done[0] = true);
        StartTour.await(() -> done[0]);
        // Clears the role kept from that API login before the main screen is entered with its own
        // login.
        AppContext.UserRole.clear();

        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        // The head avatar leads to the personal centre, whose button_scnr_shou tab lists the
        // favourite.
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity centre = StartTour.open(shadowOf(main).getNextStartedActivity());
        StartTour.settle();
        assertTrue(StartTour.tap(centre.getWindow().getDecorView(), "button_scnr_shou"));
        StartTour.settle();
        assertTrue(StartTour.tapItem(centre.getWindow().getDecorView(), title));
        // Tapping the title only opens the function menu; dub picks its dubbing entry and returns
        // the dubbing screen.
        return dub(centre);
    }

    @Test
    public void theTeacherDubsAFavouriteVideoSentenceBySentence() throws Exception {
        Activity dubbing = dubbingScreen("Fox Video", "Meadow");
        View root = dubbing.getWindow().getDecorView();
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).containsAll(List.of("Meadow 1/2", "Meadow 2/2")));

        // nothing recorded yet: the sentence can't be played
        rowButton(root, "Meadow 2/2", "button_play").performClick();
        StartTour.settle();
        assertEquals("message_tst_play_failed", ShadowToast.getTextOfLatestToast());

        dub(root, "Meadow 1/2", 600);
        String shown = StartTour.visibleTexts(root).stream().filter(t -> t.startsWith("Meadow 1/2 ")).findFirst().orElse("");
        // Takes the text after the sentence and its space and drops the last character: "Meadow
        // 1/2 0.6s" would give 0.6.
        float seconds = Float.parseFloat(shown.substring("Meadow 1/2 ".length(), shown.length() - 1));
        assertTrue(shown, seconds >= 0.5f && seconds < 2f);
        dub(root, "Meadow 2/2", 300);

        File dir = new File(AppContext.paths.recordDir);
        assertEquals(2, dir.listFiles().length);
        playerKnows(dir);
        rowButton(root, "Meadow 1/2", "button_play").performClick();
        // Three seconds of main-looper time cover the first recording at the length playerKnows
        // gave it, so playback reaches its finish label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Meadow 1/2 description_video_play_finish"));

        StartTour.clickText(root, "button_b_cun");
        StartTour.await(() -> "message_tst_save_success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("message_tst_save_success", ShadowToast.getTextOfLatestToast());
        // The saved work is found among the backend's SAgcContent rows by the lesson title.
        JsonObject work = TestData.all(StartTour.backend(), "SAgcContent").stream()
                .filter(w -> w.has("title") && "Meadow".equals(w.get("title").getAsString())).findFirst().orElseThrow();
        assertEquals("Dubbing", work.get("contentType").getAsString());
        JsonArray pages = work.getAsJsonArray("pages");
        assertEquals(2, pages.size());
        JsonObject first = pages.get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("Meadow 1/2", first.get("content").getAsString());
        assertEquals("Meadow-1.png", first.get("imgBgUrl").getAsString());
        // The first item's audio must hold at least 44 + 32000 / 2 = 16044 bytes, which
        // playerKnows' formula reads as 500 ms, below the 600 ms recorded.
        int bytes = download(first.get("contentUrl").getAsString());
        assertTrue("" + bytes, bytes >= 44 + 32000 / 2);
    }

    /** Taps the row's content (where its more icon sits) in the list that shows the title; the function menu opens. */
    private static void tapRow(View root, String title) {
        for (TextView text : texts(root)) {
            // From each shown TextView whose text is exactly the title, walks up the parents until
            // one holds a content_layout and clicks it; only the first such row is tapped.
            for (View v = text; text.isShown() && title.contentEquals(text.getText()) && v != null; v = (View) v.getParent()) {
                if (v.findViewById(R.id.content_layout) != null) {
                    v.findViewById(R.id.content_layout).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps dub in the function menu just opened; the screen opens the dubbing screen. */
    private static Activity dub(Activity screen) throws Exception {
        // Settles so the popup opened by the caller's tap exists, then taps button_dub in the
        // latest popup; follow takes the activity the screen started, and the class check proves
        // dubbing mode.
        StartTour.settle();
        assertTrue(AdminTour.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "button_dub"));
        Activity dubbing = StartTour.follow(screen);
        assertEquals(VideoDubbingActivity.class, dubbing.getClass());
        return dubbing;
    }

    /** Portrait: the student's second favourite dubbing video opens in dubbing mode from the training tab and the mine tab. */
    @Test
    @Config(qualifiers = "port")
    public void aStudentDubsAFavouriteVideoInPortrait() throws Exception {
        // Both videos become favourites; the second one, Bee Video, is the one dubbed.
        Activity main = CollectionsTest.portraitFavourites(dubbingVideo("Owl Video", "Forest"), dubbingVideo("Bee Video", "Hive"));
        StartTour.await(() -> StartTour.visibleTexts(main.getWindow().getDecorView()).contains("Bee Video"));
        tapRow(main.getWindow().getDecorView(), "Bee Video");
        Activity dubbing = dub(main);
        View root = dubbing.getWindow().getDecorView();
        // Only Hive's two numbered sentences are shown, in order.
        assertEquals(List.of("Hive 1/2", "Hive 2/2"), StartTour.visibleTexts(root).stream().filter(t -> t.contains(" 1/2") || t.contains(" 2/2")).toList());
        rowButton(root, "Hive 2/2", "button_play").performClick();
        // Playing a sentence that has not been recorded fails with a toast straight away, with no
        // settle needed.
        assertEquals("message_tst_play_failed", ShadowToast.getTextOfLatestToast());
        dub(root, "Hive 1/2", 300);
        StartTour.clickText(root, "button_b_cun");
        StartTour.await(() -> "message_tst_save_success".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestData.all(StartTour.backend(), "SAgcContent").stream().anyMatch(w -> w.has("title") && "Hive".equals(w.get("title").getAsString())
                && w.getAsJsonArray("pages").size() == 1)); // the one sentence dubbed
        StartTour.follow(dubbing).finish(); // its score screen

        // The same video then opens again from the mine tab's collection.
        Activity collections = StartTour.tapMine(main, "button_scnr_shou");
        View shelf = collections.getWindow().getDecorView();
        collections.onWindowFocusChanged(true); // the host gives the new screen the focus
        StartTour.await(() -> StartTour.visibleTexts(shelf).contains("Bee Video"));
        assertTrue(StartTour.tap(shelf, "Bee Video"));
        assertTrue(StartTour.visibleTexts(dub(collections).getWindow().getDecorView()).contains("Hive 1/2"));
    }
}
