/*
 * Plays one audio address on a StepMediaPlayer that is passed in and shared with other steps.
 * bindView stores the address, onSelected claims the player by setting its listener and starts
 * from the beginning, and leaving the page stops it. Each play, pause and stop is also reported to
 * the playback model when there is one.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.tyty.common.model.audioplayer.AudioPlaybackModel;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayer;
import com.quanevan.tyty.inst.ui.opw.beans.LessonItem;
import com.quanevan.tyty.inst.ui.opw.whiteboard.TXWhiteBoardHelper;

/**
 * An audio page of a lesson: plays its resource (the resource id is the audio's address) on the
 * shared step player while the page is selected; the audio player listener hears its end.
 */
public class RadioStep extends Step {
    private final int position;
    private final ViewPager viewPager;
    private final AudioPlaybackModel playbackModel;
    private final StepMediaPlayer mediaPlayer;
    private final StepContext context;
    /**
     * Set after construction through setAudioPlayerListener; while it is null, the end of the
     * audio is not passed on.
     */
    private AudioPlayer audioPlayerListener;
    /**
     * Filled by bindView and null when the item has no resource; play then only stops the player.
     */
    private String audioUrl;

    public RadioStep(int position, ViewPager viewPager, AudioPlaybackModel playbackModel, StepMediaPlayer mediaPlayer, StepContext context) {
        this.position = position;
        this.viewPager = viewPager;
        this.playbackModel = playbackModel;
        this.mediaPlayer = mediaPlayer;
        this.context = context;
    }

    public void setAudioPlayerListener(AudioPlayer audioPlayerListener) {
        this.audioPlayerListener = audioPlayerListener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return new TextView(parent.getContext());
    }

    @Override
    public void bindView(View view, int position, LessonItem item, TXWhiteBoardHelper whiteBoard) {
        // The item must not be null, because getResource is called on it.
        audioUrl = item.getResource() != null ? item.getResource().getId() : null;
    }

    @Override
    public void onSelected(int position) {
        // Because the player is shared, every selection replaces its listener, so only the page
        // selected last hears the completion.
        mediaPlayer.setListener(new StepMediaPlayer.Listener() {
            @Override
            public void onProgress(int positionMs, int durationMs) {
            }

            @Override
            public void onCompletion() {
                if (audioPlayerListener != null) {
                    audioPlayerListener.onCompleted();
                }
            }
        });
        // StepMediaPlayer.play stops whatever was playing before, so selecting this page cuts off
        // other audio, and it always starts at 0 ms.
        mediaPlayer.play(audioUrl, 0);
        if (playbackModel != null) {
            playbackModel.onPlayRequested();
        }
    }

    @Override
    public void onUnselected() {
        // Leaving the page stops the audio outright instead of pausing it, and the model hears
        // onStopSync.
        stop();
    }

    @Override
    public void pause() {
        // Pausing keeps the player, so StepMediaPlayer.resume could carry on from the same spot.
        mediaPlayer.pause();
        if (playbackModel != null) {
            playbackModel.onPauseSync();
        }
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
        if (playbackModel != null) {
            playbackModel.onStopSync();
        }
    }
}
