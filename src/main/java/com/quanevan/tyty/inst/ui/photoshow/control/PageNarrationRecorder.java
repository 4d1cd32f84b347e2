package com.quanevan.tyty.inst.ui.photoshow.control;

import android.media.MediaPlayer;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.model.photoshow.GzszSettings;
import com.quanevan.tyty.common.model.photoshow.PhotoCell;
import com.quanevan.tyty.common.model.photoshow.ePhotoShowRecordMode;
import com.quanevan.tyty.common.model.record.AudioRecorder;

import java.io.File;

/**
 * The photo show's narration: one recording from the microphone into the session's path while the
 * pages are turned (the screen notes in session.pageTimes when each page began), played back with
 * the page that was shown at each moment of it.
 */
public class PageNarrationRecorder extends PhotoShowRecorder {
    private AudioRecorder recorder;
    private MediaPlayer player;
    private FinishCallback recordListener;

    public PageNarrationRecorder(PhotoShowSession session) {
        super(session);
    }

    @Override
    public void setRecordListener(FinishCallback finishCallback) {
        this.recordListener = finishCallback;
    }

    /** The narration is the session's file and page times; this build's type here holds no record data. */
    @Override
    public GzszSettings getRecordData() {
        return null;
    }

    @Override
    public ePhotoShowRecordMode getRecordMode() {
        return ePhotoShowRecordMode.NONE;
    }

    /** Starts the narration over from the first page; the listener hears false when the microphone can't be had. */
    @Override
    public void startRecord() {
        if (session.recording) {
            return;
        }
        releasePlayer();
        recorder = new AudioRecorder();
        if (!recorder.prepare(session.path) || !recorder.start(new AudioRecorder.Config())) {
            recorder = null;
            if (recordListener != null) recordListener.onFinish(false);
            return;
        }
        session.recording = true;
        session.finished = false;
        session.currentPage = 0;
    }

    @Override
    public void stopRecord() {
        if (!session.recording) {
            return;
        }
        recorder.stop();
        recorder = null;
        session.recording = false;
        session.finished = true;
        if (recordListener != null) recordListener.onFinish(true);
    }

    @Override
    public boolean isRecording() {
        return session.recording;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void pausePlay() {
        if (isPlaying()) {
            player.pause();
            session.paused = true;
        }
    }

    /** Plays the narration from where it was paused, or from its start. */
    @Override
    public void resumePlay() {
        if (session.recording || !hasRecordData()) {
            return;
        }
        session.paused = false;
        if (player != null) {
            player.start();
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> releasePlayer());
        player.setOnErrorListener((mp, what, extra) -> {
            releasePlayer();
            return true;
        });
        try {
            player.setDataSource(session.path);
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
        }
    }

    /** While playing: the last page begun at the narration's position; otherwise the page on show. */
    @Override
    public int getCurrentPage() {
        if (player != null && session.pageTimes != null) {
            int position = player.getCurrentPosition();
            int page = 0;
            for (int i = 0; i < session.pageTimes.length; i++) {
                if (session.pageTimes[i] <= position) {
                    page = i;
                }
            }
            session.currentPage = page;
        }
        return session.currentPage;
    }

    @Override
    public PhotoCell getPlayData() {
        return null;
    }

    @Override
    public boolean hasRecordData() {
        File file = session.path == null ? null : new File(session.path);
        return session.finished && file != null && file.length() > 44;
    }

    @Override
    public void clearRecordData() {
        releasePlayer();
        if (session.path != null) {
            new File(session.path).delete();
        }
        session.pageTimes = null;
        session.finished = false;
        session.currentPage = 0;
    }

    @Override
    public void release() {
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        session.recording = false;
        releasePlayer();
        session.released = true;
        session.releaseActivity();
    }

    @Override
    public void attachActivity(BaseActivity activity) {
        session.activity = activity;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        session.paused = false;
    }
}
