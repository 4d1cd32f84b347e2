/*
 * One MediaRecorder is created lazily by open on the first start and released by finish. Time
 * recorded so far is split between recordedMs, for closed segments, and startedAt, for the running
 * one, so pauses are not counted. While recording, a main-thread Handler reposts tick every
 * TICK_MS to report time and volume. start chooses between opening, resuming or keeping the
 * current run, and fires page events when the page changes. save, stop and release all go through
 * finish, which stops and frees the recorder and resets the state.
 */
package com.quanevan.tyty.inst.customView.review;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.model.photoshow.PhotoShowListener;
import com.quanevan.tyty.common.model.photoshow.RecorderListener;

import java.io.File;
import java.util.Locale;

/**
 * Records the microphone into one audio file (AAC, FILE_EXTENSION) that can be paused and started
 * again, page by page: start(page) begins or resumes the recording of a page, pause stops it for
 * a while, save ends the file. A RecorderListener hears start, stop, the time recorded so far
 * (once a second, "mm:ss") and the volume (0..100); a PhotoShowListener hears the page started and
 * finished.
 */
public class PauseablePageRecorder {

    public static final String FILE_EXTENSION = ".m4a";

    private static final long TICK_MS = 1000;

    private final BaseActivity activity;
    private final String filePath;
    private final RecorderListener recorderListener;
    private final PhotoShowListener pageListener;
    private final boolean append;
    private final int pageCount;
    /**
     * Bound to the main looper, so tick and its listener calls run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null before the first start and after finish; while paused it stays non-null with paused
     * set.
     */
    private MediaRecorder recorder;
    private boolean recording;
    private boolean paused;
    /**
     * -1 means no page is being recorded; finish sets it back.
     */
    private int currentPage = -1;
    /**
     * Milliseconds of closed segments; getRecordedMs adds the running one.
     */
    private long recordedMs;
    private long startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ends the repost chain once pause or finish has cleared recording.
            if (!recording) return;
            if (recorderListener != null) {
                recorderListener.onRecordTimeChanged(formatTime(getRecordedMs()));
                try {
                    // Scales the peak amplitude to 0..100: 16384 * 100 / 32767 = 50 with integer
                    // division. Exceptions from the recorder are ignored so the ticks continue.
                    recorderListener.onVolumeChanged(Math.min(100, recorder.getMaxAmplitude() * 100 / 32767));
                } catch (RuntimeException ignored) {
                }
            }
            // Reposting itself keeps one report per second until removed.
            handler.postDelayed(this, TICK_MS);
        }
    };

    /** append: the pages are recorded one after the other into the same file; pageCount: pages of the work. */
    public PauseablePageRecorder(BaseActivity activity, String filePath, PhotoShowListener listener, boolean append, int pageCount) {
        // Each public constructor sets only one of the two listeners; the other stays null.
        this(activity, filePath, null, listener, append, pageCount);
    }

    public PauseablePageRecorder(BaseActivity activity, String filePath, RecorderListener listener, boolean append, int pageCount) {
        this(activity, filePath, listener, null, append, pageCount);
    }

    private PauseablePageRecorder(BaseActivity activity, String filePath, RecorderListener recorderListener, PhotoShowListener pageListener, boolean append, int pageCount) {
        this.activity = activity;
        this.filePath = filePath;
        this.recorderListener = recorderListener;
        this.pageListener = pageListener;
        this.append = append;
        this.pageCount = pageCount;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts (or resumes after pause) the recording of page; the callback hears whether it started. */
    public void start(int page, FinishCallback callback) {
        boolean ok;
        // Paused resumes, no recorder opens a new file, and an open recorder that is not paused
        // succeeds only if it is still running.
        if (recorder != null && paused) {
            ok = resume();
        } else if (recorder == null) {
            ok = open();
        } else {
            ok = recording;
        }
        if (ok) {
            // Page events fire only when the page changes; the first page has no onPageFinished
            // because currentPage is -1.
            if (page != currentPage && pageListener != null) {
                if (currentPage >= 0) pageListener.onPageFinished(currentPage);
                pageListener.onPageStarted(page);
            }
            currentPage = page;
            // A start while already running, such as a page switch, closes the running segment
            // first: 5000 ms banked plus 3000 ms running gives 8000 before startedAt restarts.
            if (recording) recordedMs += System.currentTimeMillis() - startedAt;
            startedAt = System.currentTimeMillis();
            recording = true;
            paused = false;
            // Removing before posting keeps a single tick chain even on repeated starts.
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
        // The listener and the callback hear the result even when starting failed.
        if (recorderListener != null) recorderListener.onRecordStart(ok);
        if (callback != null) callback.onFinish(ok);
    }

    public void pause() {
        // Does nothing unless a recording is running.
        if (recorder == null || !recording) return;
        try {
            recorder.pause();
            recordedMs += System.currentTimeMillis() - startedAt;
            recording = false;
            paused = true;
            handler.removeCallbacks(tick);
        } catch (RuntimeException e) {
            stop();
        }
    }

    /** Ends the file; the callback hears whether a recording was written. */
    public void save(FinishCallback callback) {
        boolean ok = finish();
        if (recorderListener != null) recorderListener.onRecordStop(ok);
        if (callback != null) callback.onFinish(ok);
    }

    public void saveRecord(FinishCallback callback) {
        save(callback);
    }

    public void stop() {
        boolean ok = finish();
        if (recorderListener != null) recorderListener.onRecordStop(ok);
    }

    /**
     * Unlike stop, release reports onRecordReleased and not onRecordStop.
     */
    public void release() {
        finish();
        if (recorderListener != null) recorderListener.onRecordReleased();
    }

    public int getPageCount() {
        return pageCount;
    }

    public long getRecordedMs() {
        // Example: 65000 ms banked plus 2000 ms running gives 67000, shown by formatTime as
        // "01:07".
        return recordedMs + (recording ? System.currentTimeMillis() - startedAt : 0);
    }

    private boolean open() {
        File file = new File(filePath);
        // Creates missing parent folders so setOutputFile can write there.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        // Without append, an old file at the path is deleted first.
        if (!append && file.exists()) file.delete();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // A newly opened file starts its time from zero.
            recordedMs = 0;
            return true;
        } catch (Exception e) {
            // Any failure frees the recorder and nulls it, so the next start tries open again.
            recorder.release();
            recorder = null;
            return false;
        }
    }

    private boolean resume() {
        try {
            recorder.resume();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private boolean finish() {
        // Ticks stop first so none runs against a released recorder.
        handler.removeCallbacks(tick);
        if (recorder == null) return false;
        // Banks the running segment so getRecordedMs stays correct after finishing.
        if (recording) recordedMs += System.currentTimeMillis() - startedAt;
        boolean ok;
        try {
            recorder.stop();
            // Success needs both a clean stop and the file on disk.
            ok = new File(filePath).exists();
        } catch (RuntimeException e) {
            ok = false;
        }
        // The recorder is released whatever the result.
        recorder.release();
        recorder = null;
        recording = false;
        paused = false;
        // The page being recorded is reported as finished before currentPage is cleared.
        if (pageListener != null && currentPage >= 0) pageListener.onPageFinished(currentPage);
        currentPage = -1;
        return ok;
    }

    private static String formatTime(long ms) {
        // Minutes are not capped at 59: 125000 ms gives "02:05" and 3600000 ms gives "60:00".
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
