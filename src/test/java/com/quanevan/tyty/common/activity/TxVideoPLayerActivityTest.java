/*
 * Starts the player through TxVideoPLayerActivity.start from a bare host, with a callback that
 * appends each report to heard. play opens the started activity and calls the VideoView's prepared
 * listener by hand with a 60-second duration. The playback tests either fire the completion
 * listener or not. They then leave through the title control and pass the player's result back to
 * the host with receiveResult, which is where the callback's reports arrive, in the order
 * asserted. Other tests check the seek bar's progress, which activity the portrait variant starts,
 * and the cancel report of the portrait Aliyun player.
 */
package com.quanevan.tyty.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.VideoView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.activity.callback.PlayResultCallback;
import com.quanevan.tyty.commonqp.activity.AliyunVideoPlayerActivityQP;
import com.quanevan.tyty.commonqp.activity.TxVideoPLayerActivityPort;
import com.quanevan.tyty.inst.StartTour;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A lesson video plays in the app's player; played to the end it reports success and the play count. */
@RunWith(RobolectricTestRunner.class)
public class TxVideoPLayerActivityTest {

    private BaseActivity host;
    /**
     * Holds the callback's reports in order as "success", "cancel" or "stat n"; JUnit creates a
     * new instance for each test, so the list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // A fresh host for each test, so started-activity queues never carry over between tests.
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** Starts the player as the lesson screens do; returns it with the engine's video ready. */
    private TxVideoPLayerActivity play() throws Exception {
        TxVideoPLayerActivity.start(host, "http://127.0.0.1/files/lesson1.mp4", "Lesson One", new PlayResultCallback() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onPlayStat(int value) {
                heard.add("stat " + value);
            }
        });
        // peek leaves the for-result record queued, so leave can take it later to route the
        // player's result back.
        TxVideoPLayerActivity player = StartTour.open(shadowOf(host).peekNextStartedActivityForResult().intent);
        ShadowVideoView video = shadowOf(StartTour.find(player.getWindow().getDecorView(), VideoView.class));
        // The duration is set before onPrepared runs, so the player starts with a 60000 ms video;
        // null is passed because the shadow has no real media player.
        video.setDuration(60000);
        video.getOnPreparedListener().onPrepared(null);
        return player;
    }

    /** The user leaves the player with its back control; the result goes back to the screen that started it. */
    private void leave(TxVideoPLayerActivity player) {
        // The title text acts as the back control, and clicking it must finish the player.
        assertTrue(StartTour.clickText(player.getWindow().getDecorView(), "Lesson One"));
        ShadowActivity shadow = shadowOf(player);
        assertTrue(player.isFinishing());
        // Replies to the request made in play with the player's result code and intent; the host's
        // callback only runs at this point.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent,
                shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void videoPlayedToTheEndReportsSuccess() throws Exception {
        TxVideoPLayerActivity player = play();
        VideoView video = StartTour.find(player.getWindow().getDecorView(), VideoView.class);
        assertTrue(video.isPlaying());
        assertEquals("http://127.0.0.1/files/lesson1.mp4", shadowOf(video).getVideoURIString());

        // Calling the completion listener by hand marks the video as played to its end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        leave(player);

        // With well under a second played, only success and a play count of 1 are reported, and
        // there is no seconds entry.
        assertEquals(List.of("success", "stat 1"), heard);
    }

    /** A video watched for a second and more to its end reports the seconds played with the play count. */
    @Test
    public void videoPlayedToTheEndReportsTheSecondsPlayed() throws Exception {
        TxVideoPLayerActivity player = play();
        // Sleeping just over a second in real time makes at least one second count as played,
        // which adds a seconds report. For example, heard becomes three entries whose second is
        // "stat 1" or more and whose third is the count "stat 1".
        Thread.sleep(1100);
        VideoView video = StartTour.find(player.getWindow().getDecorView(), VideoView.class);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        leave(player);

        assertEquals(heard.toString(), 3, heard.size());
        assertTrue(heard.toString(), heard.get(1).matches("stat [1-9][0-9]*"));
        assertEquals("stat 1", heard.get(2));
    }

    /** While the video plays, the seek bar shows how far it has got. */
    @Test
    public void theSeekBarFollowsThePlayback() throws Exception {
        TxVideoPLayerActivity player = play();
        StartTour.find(player.getWindow().getDecorView(), VideoView.class).seekTo(30000);
        // Advancing the main looper by a second lets the pending progress updates copy the 30000
        // ms position into the seek bar.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(30000, StartTour.find(player.getWindow().getDecorView(), SeekBar.class).getProgress());
    }

    @Test
    public void portraitVariantPlaysInThePortraitPlayer() {
        // The property selects the portrait variant only while start runs; finally clears it so
        // that later tests see the default.
        System.setProperty(StartTour.VARIANT_PROPERTY, "portrait");
        try {
            TxVideoPLayerActivity.start(host, "http://127.0.0.1/files/lesson1.mp4", "Lesson One", new PlayResultCallback() {
            });
        } finally {
            System.clearProperty(StartTour.VARIANT_PROPERTY);
        }
        // Only the class of the started intent is checked; the portrait player itself is never
        // opened.
        assertEquals(TxVideoPLayerActivityPort.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheEndReportsNoSuccess() throws Exception {
        leave(play());
        // Without a completion event, leaving reports only a play count of 0, with neither success
        // nor cancel.
        assertEquals(List.of("stat 0"), heard);
    }

    /** The portrait Aliyun player left before the end tells its caller the play was cancelled. */
    @Test
    public void leavingTheAliyunPlayerBeforeTheEndReportsCancel() throws Exception {
        // The Aliyun launcher takes a different PlayResultCallback, with onCanceled and
        // onPlayTimes; its other options are given as null or false.
        AliyunVideoPlayerActivityQP.launch(host, null, "http://127.0.0.1/files/lesson1.mp4", "Lesson One", null,
                false, false, false, new com.quanevan.tyty.common.activity.listener.PlayResultCallback() {
                    @Override
                    public void onCanceled() {
                        heard.add("cancel");
                    }

                    @Override
                    public void onPlayTimes(int times) {
                        heard.add("times " + times);
                    }
                }, null, false);
        AliyunVideoPlayerActivityQP player = StartTour.open(shadowOf(host).peekNextStartedActivityForResult().intent);
        // Finishing directly, with no completion event, counts as leaving before the end.
        player.finish();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent,
                shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertEquals(List.of("cancel", "times 0"), heard);
    }
}
