package com.quanevan.tyty.inst.ui.opw.ui.step;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.service.media.model.SPagePointRead;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayer;

import java.util.List;

/**
 * Plays a picture book's audio across its pages: the audio's times mark where each page ends
 * (in ms), so while it plays the pager turns to the page being read (with autoTurn); a play
 * started on a page starts at that page's time. The end of the audio ends the story.
 */
public class PicAudioStep extends LessonResource {
    private final ViewPager viewPager;
    private final int startIndex;
    private final int pageCount;
    private final AudioInfo audio;
    private final List<SPagePointRead> pointReads;
    private final AudioPlayer player;
    private final StepProgress progress;
    private final boolean autoTurn;
    private final StepMediaPlayer mediaPlayer;

    public PicAudioStep(ViewPager viewPager, int startIndex, int pageCount, AudioInfo audio, List<SPagePointRead> pointReads,
                        AudioPlayer player, StepProgress progress, boolean autoTurn) {
        this.viewPager = viewPager;
        this.startIndex = startIndex;
        this.pageCount = pageCount;
        this.audio = audio;
        this.pointReads = pointReads;
        this.player = player;
        this.progress = progress;
        this.autoTurn = autoTurn;
        this.mediaPlayer = new StepMediaPlayer(viewPager.getContext());
        mediaPlayer.setListener(new StepMediaPlayer.Listener() {
            @Override
            public void onProgress(int positionMs, int durationMs) {
                turnTo(pageAt(positionMs));
            }

            @Override
            public void onCompletion() {
                if (PicAudioStep.this.player != null) {
                    PicAudioStep.this.player.onCompleted();
                }
                if (PicAudioStep.this.progress != null) {
                    PicAudioStep.this.progress.onStoryEnd();
                }
            }
        });
    }

    /** Plays from the page the pager shows. */
    public void play() {
        if (audio == null || audio.audio == null) {
            return;
        }
        int page = viewPager.getCurrentItem() - startIndex;
        mediaPlayer.play(audio.audio, startOf(page));
        if (progress != null) {
            progress.onPlayRequested();
        }
    }

    public void pause() {
        mediaPlayer.pause();
        if (progress != null) {
            progress.onPauseSync();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /** The page (from 0) being read at positionMs. */
    private int pageAt(int positionMs) {
        int[] times = audio.audioTimes;
        if (times == null) {
            return -1;
        }
        for (int i = 0; i < times.length && i < pageCount; i++) {
            if (positionMs < times[i]) {
                return i;
            }
        }
        return Math.min(times.length, pageCount - 1);
    }

    /** The time (ms) page (from 0) starts at: the end of the page before it. */
    private int startOf(int page) {
        int[] times = audio.audioTimes;
        if (times == null || page <= 0 || page - 1 >= times.length) {
            return 0;
        }
        return times[page - 1];
    }

    private void turnTo(int page) {
        if (!autoTurn || page < 0) {
            return;
        }
        int item = startIndex + page;
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
        if (progress != null) {
            progress.onStopSync();
        }
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }
}
