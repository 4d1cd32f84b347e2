package com.quanevan.tyty.inst.ui.photoshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.evaluate.eEvaluateType;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcTest;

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
import java.util.Map;

/**
 * Job 97: after scoring, the score screen opens the photo show of the work: its pages one after another, a narration
 * recorded while the pages are turned, played back with the pages, and kept on the work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PhotoShowTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    private static void waitBoth(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aTeacherNarratesThePhotoShowOfHerCreation() throws Exception {
        Activity creations = HomeworkTour.fromTile("13800000002", "createWork");
        assertTrue(HomeworkTour.tapItem(StartTour.find(creations.getWindow().getDecorView(), GridView.class), "title_c_zuo"));
        StartTour.settle();
        Activity creation = StartTour.follow(creations);
        HomeworkTour.addPicture(creation);
        HomeworkTour.addPicture(creation);
        Intent scoreIntent = CreateAgcTest.save(creation, "Two Gardens");
        Activity score = StartTour.open(scoreIntent);
        String workId = IntentExtras.get(scoreIntent, ScoreArgs.class).contentId;

        // The score screen hands the lesson's summaries on once it is scored (its system score needs the speech
        // engine, which this build lacks), as ScoreActivity.openPhotoShow does.
        PhotoShowLauncher.open(eEvaluateType.WholeRead, eContentType.Agc, workId, Map.of("score", 90));
        Activity show = StartTour.follow(score);
        assertEquals(PhotoShowActivity.class, show.getClass());
        View root = show.getWindow().getDecorView();
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("1/2"));

        // nothing recorded yet: there is nothing to play
        assertTrue(StartTour.clickText(root, "button_play"));
        assertEquals("nodata_message_header_no_record_yet", ShadowToast.getTextOfLatestToast());

        assertTrue(StartTour.clickText(root, "button_ly"));
        waitBoth(500);
        assertTrue(StartTour.clickText(root, "button_page_turn_next"));
        assertTrue(StartTour.visibleTexts(root).contains("2/2"));
        waitBoth(500);
        assertTrue(StartTour.clickText(root, "button_jsly"));
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("button_has_playback"));

        File narration = new File(AppContext.paths.recordDir + "photoshow_" + workId + ".wav");
        int ms = (int) ((narration.length() - 44) / 32);
        assertTrue("" + ms, ms >= 1000 && ms < 3000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(narration.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        assertTrue(StartTour.clickText(root, "button_play"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("1/2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("2/2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("description_video_play_finish"));

        assertTrue(StartTour.clickText(root, "button_b_cun"));
        StartTour.await(() -> "message_tst_save_success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("message_tst_save_success", ShadowToast.getTextOfLatestToast());
        SAgcContent stored = CreateAgcTest.stored(workId);
        assertEquals(2, stored.pages.size());
        String[] breakpoints = stored.agcAudio.breakpoint.split(",");
        assertEquals("0", breakpoints[0]);
        assertTrue(stored.agcAudio.breakpoint, Integer.parseInt(breakpoints[1]) >= 500);
        assertTrue(stored.agcAudio.audioUrl, stored.agcAudio.audioUrl.contains("/files/"));
    }
}
