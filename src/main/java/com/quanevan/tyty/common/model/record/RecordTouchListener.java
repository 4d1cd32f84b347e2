package com.quanevan.tyty.common.model.record;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Press and hold to record: pressing the button starts a recording and shows the recording panel,
 * releasing it ends the recording and hands the file to the listener. Sliding off the button
 * (or a press under a second) cancels it and the file is dropped. The file is the listener's
 * record path, or a new file in the cache folder.
 */
public class RecordTouchListener implements View.OnTouchListener {
    private static final long MIN_DURATION_MS = 1000;

    private final Context context;
    private final View container;
    private final TextView hint;
    private final ImageView micImage;
    private final RecordListener listener;
    private AudioRecorder recorder;
    private long startTime;

    public RecordTouchListener(Context context, View container, TextView hint, ImageView micImage, RecordListener listener) {
        this.context = context;
        this.container = container;
        this.hint = hint;
        this.micImage = micImage;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_UP:
                boolean inside = event.getX() >= 0 && event.getY() >= 0 && event.getX() <= v.getWidth() && event.getY() <= v.getHeight();
                finish(inside);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finish(false);
                return true;
            default:
                return true;
        }
    }

    private String newPath() {
        String path = listener == null ? null : listener.getRecordPath();
        if (path != null) return path;
        File dir = context == null ? null : context.getCacheDir();
        return new File(dir, "record_" + System.currentTimeMillis()).getAbsolutePath();
    }

    private void start() {
        recorder = new AudioRecorder();
        if (!recorder.prepare(newPath()) || !recorder.start(new AudioRecorder.Config())) {
            recorder = null;
            if (listener != null) listener.onRecordCancel();
            return;
        }
        startTime = System.currentTimeMillis();
        if (container != null) container.setVisibility(View.VISIBLE);
        if (micImage != null) micImage.setVisibility(View.VISIBLE);
        if (listener != null) listener.onRecordStart();
    }

    private void finish(boolean keep) {
        if (recorder == null) return;
        recorder.stop();
        String file = recorder.getRecordFile();
        recorder = null;
        if (container != null) container.setVisibility(View.GONE);
        if (keep && System.currentTimeMillis() - startTime >= MIN_DURATION_MS) {
            if (listener != null) {
                listener.onRecordEnd();
                listener.onAudioRecorded(file);
            }
        } else {
            if (file != null) new File(file).delete();
            if (listener != null) listener.onRecordCancel();
        }
    }
}
