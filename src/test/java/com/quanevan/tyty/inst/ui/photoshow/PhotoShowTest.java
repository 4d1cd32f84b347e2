/*
 * A Robolectric test that takes a dubbing from save through scoring into the photo show and its
 * recorded narration. Each step is checked on screen, in toasts and in the backend's stored
 * records. waitBoth lets real and simulated time pass together, and picture reads what Glide was
 * last asked to load into the show's image. The order matters: the narration is recorded with a
 * page turn halfway through, its length is read from the written file, and that length is given to
 * ShadowMediaPlayer before playback so the playback can run to its end.
 */
package com.quanevan.tyty.inst.ui.photoshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.gson.JsonObject;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.ScoreActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcTest;
import com.quanevan.tyty.inst.ui.recordshow.WorksShowTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import server.TestData;

/**
 * A dubbing is saved and scored: its system score evaluates the dubbed sentences and opens the photo show of
 * the work: its pages (each its sentence's picture) one after another, a narration recorded while the pages are turned,
 * played back with the pages, and kept on the work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PhotoShowTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Sleeps ms of real time, then advances the Robolectric main looper by the same ms. Work timed
     * by the wall clock and delayed main-thread callbacks both see the span pass. For example,
     * waitBoth(500) after recording starts gives about 500 ms of audio and runs main-thread
     * callbacks due within 500 ms.
     */
    private static void waitBoth(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The picture the show was last asked to show (Glide's request on the show's image names its model). */
    private static String picture(View root) {
        // DrawableImageViewTarget reads the request Glide stored on the view, and String.valueOf
        // gives its text, which the test searches for the model name. With no request it gives
        // "null", which fails those checks.
        return String.valueOf(new DrawableImageViewTarget(StartTour.find(root, ImageView.class)).getRequest());
    }

    @Test
    public void aTeacherNarratesThePhotoShowOfHerScoredDubbing() throws Exception {
        // Both sentences are dubbed before saving, and the save toast must appear before the score
        // screen is followed.
        Activity dubbing = WorksShowTest.dubbingScreen("Pond Video", "Pond");
        View dubbed = dubbing.getWindow().getDecorView();
        WorksShowTest.dub(dubbed, "Pond 1/2", 500);
        WorksShowTest.dub(dubbed, "Pond 2/2", 900);
        assertTrue(StartTour.clickText(dubbed, "button_b_cun"));
        StartTour.await(() -> "message_tst_save_success".equals(ShadowToast.getTextOfLatestToast()));
        Activity score = StartTour.follow(dubbing);
        assertEquals(ScoreActivity.class, score.getClass());
        // The saved work's id, taken from the score screen's ScoreArgs, ties together the stored
        // record, the narration file name and the final stored work.
        String workId = IntentExtras.get(score.getIntent(), ScoreArgs.class).contentId;

        // the system score evaluates the dubbed sentences; the work keeps it, and the work's photo show opens
        assertTrue(StartTour.clickText(score.getWindow().getDecorView(), "button_djpc"));
        Activity show = StartTour.follow(score);
        TextView systemScore = score.findViewById(R.id.score_system_score);
        // The score shown must lie in 1..100 and equal the score stored on the work with that id;
        // orElseThrow fails the test if no stored work has that id.
        int points = Integer.parseInt(systemScore.getText().toString());
        assertTrue("" + points, points > 0 && points <= 100);
        JsonObject work = TestData.all(StartTour.backend(), "SAgcContent").stream()
                .filter(w -> workId.equals(w.get("id").getAsString())).findFirst().orElseThrow();
        assertEquals(points, work.get("score").getAsInt());
        assertEquals(PhotoShowActivity.class, show.getClass());
        View root = show.getWindow().getDecorView();
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("1/2"));
        // The show opens at page 1 of 2 with the first sentence's picture.
        assertTrue(picture(root), picture(root).contains("[model=Pond-1.png,"));

        // nothing recorded yet: there is nothing to play
        assertTrue(StartTour.clickText(root, "button_play"));
        // Before any recording, play only shows this toast.
        assertEquals("nodata_message_header_no_record_yet", ShadowToast.getTextOfLatestToast());

        // Records about 500 ms on page 1, turns to page 2, records about 500 ms more, then stops.
        // The turn time becomes the second breakpoint checked at the end.
        assertTrue(StartTour.clickText(root, "button_ly"));
        waitBoth(500);
        assertTrue(StartTour.clickText(root, "button_page_turn_next"));
        assertTrue(StartTour.visibleTexts(root).contains("2/2"));
        assertTrue(picture(root), picture(root).contains("[model=Pond-2.png,"));
        waitBoth(500);
        assertTrue(StartTour.clickText(root, "button_jsly"));
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("button_has_playback"));

        // The narration file sits in recordDir under a name built from the work id.
        File narration = new File(AppContext.paths.recordDir + "photoshow_" + workId + ".wav");
        // Takes the bytes after a 44-byte header and divides by 32 per millisecond. For example, a
        // 64,044-byte file gives (64044 - 44) / 32 = 2000 ms, inside the asserted 1000..3000
        // window.
        int ms = (int) ((narration.length() - 44) / 32);
        assertTrue("" + ms, ms >= 1000 && ms < 3000);
        // ShadowMediaPlayer needs media info for a data source before it can play it. Here the
        // length is ms and the preparation delay is 0, so playback ends after ms of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(narration.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        assertTrue(StartTour.clickText(root, "button_play"));
        // 200 ms in, page 1 still shows. 700 ms in total passes the turn recorded at 500 ms or
        // later, so page 2 shows. A further ms passes the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("1/2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("2/2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("description_video_play_finish"));

        // Saving keeps the narration on the work.
        assertTrue(StartTour.clickText(root, "button_b_cun"));
        StartTour.await(() -> "message_tst_save_success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("message_tst_save_success", ShadowToast.getTextOfLatestToast());
        SAgcContent stored = CreateAgcTest.stored(workId);
        // The stored work has two pages. Its breakpoint list starts at 0, and the second page
        // starts at 500 ms or later. The audio URL must point into the backend's files.
        assertEquals(2, stored.pages.size());
        String[] breakpoints = stored.agcAudio.breakpoint.split(",");
        assertEquals("0", breakpoints[0]);
        assertTrue(stored.agcAudio.breakpoint, Integer.parseInt(breakpoints[1]) >= 500);
        assertTrue(stored.agcAudio.audioUrl, stored.agcAudio.audioUrl.contains("/files/"));
    }
}
