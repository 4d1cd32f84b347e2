package com.quanevan.tyty.common.model.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a 16-bit PCM WAV file (and, when set, a second mono copy).
 * prepare names the file, start begins recording on a worker thread, stop ends it and completes
 * the WAV header. The listener hears whether recording is allowed (the microphone could be
 * opened) and when recording starts and stops.
 */
public class AudioRecorder {

    /** How to record: sample rate and channel count. */
    public static class Config {
        public int sampleRate = 16000;
        public int channels = 1;
    }

    /** What a finished recording holds. */
    public static class Result {
        public String file;
        public long durationMs;
    }

    private String recordFile;
    private String monoFile;
    private final Result recordResult = new Result();
    private RecordListener listener;
    private volatile boolean recording;
    private Thread worker;

    public AudioRecorder() {
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setMonoOutput(String monoFile, Config config) {
        this.monoFile = monoFile;
    }

    /** Names the recording file (".wav" is added) and makes its folder; false when that fails. */
    public boolean prepare(String basePath) {
        if (basePath == null) return false;
        recordFile = basePath.endsWith(".wav") ? basePath : basePath + ".wav";
        File parent = new File(recordFile).getParentFile();
        return parent == null || parent.exists() || parent.mkdirs();
    }

    public String getRecordFile() {
        return recordFile;
    }

    public Result getRecordResult() {
        return recordResult;
    }

    public boolean start(Config config) {
        if (recordFile == null || recording) return false;
        final Config cfg = config == null ? new Config() : config;
        final int channelMask = cfg.channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int minSize = AudioRecord.getMinBufferSize(cfg.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        final int bufferSize = Math.max(minSize, 4096);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, cfg.sampleRate, channelMask,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                allowed(false);
                return false;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            allowed(false);
            return false;
        }
        allowed(true);
        recording = true;
        recordResult.file = recordFile;
        recordResult.durationMs = 0;
        if (listener != null) listener.onStateChanged(true);
        worker = new Thread(() -> write(record, cfg, bufferSize), "AudioRecorder");
        worker.start();
        return true;
    }

    public void stop() {
        if (!recording) return;
        recording = false;
        if (worker != null) {
            try {
                worker.join(2000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        if (listener != null) listener.onStateChanged(false);
    }

    private void allowed(boolean allowed) {
        if (listener != null) listener.onAllowedChanged(allowed);
    }

    private void write(AudioRecord record, Config cfg, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        long total = 0;
        try (RandomAccessFile out = new RandomAccessFile(recordFile, "rw");
             RandomAccessFile mono = monoFile == null ? null : new RandomAccessFile(monoFile, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            if (mono != null) {
                mono.setLength(0);
                mono.write(new byte[44]);
            }
            long monoTotal = 0;
            long byteRate = (long) cfg.sampleRate * 2 * cfg.channels;
            long startedAt = System.nanoTime();
            while (recording) {
                int n = record.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                // A microphone hands its samples over as time passes; a source that answers at once
                // (a device stand-in's silence) is held to the same pace, so the file covers the time recorded.
                long ahead = (total + n) * 1000L / byteRate - (System.nanoTime() - startedAt) / 1000000L;
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
                out.write(buffer, 0, n);
                total += n;
                if (mono != null) {
                    if (cfg.channels == 2) {
                        for (int i = 0; i + 3 < n; i += 4) mono.write(buffer, i, 2);
                        monoTotal += n / 2;
                    } else {
                        mono.write(buffer, 0, n);
                        monoTotal += n;
                    }
                }
            }
            writeHeader(out, total, cfg.sampleRate, cfg.channels);
            if (mono != null) writeHeader(mono, monoTotal, cfg.sampleRate, 1);
        } catch (IOException | InterruptedException e) {
            // Leave recording set so stop() still ends the session and tells the listener.
            recordResult.file = null;
        } finally {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
        }
        recordResult.durationMs = total * 1000L / ((long) cfg.sampleRate * 2 * cfg.channels);
    }

    private static void writeHeader(RandomAccessFile out, long dataLength, int sampleRate, int channels) throws IOException {
        int byteRate = sampleRate * channels * 2;
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes((int) (36 + dataLength)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) channels));
        out.writeInt(Integer.reverseBytes(sampleRate));
        out.writeInt(Integer.reverseBytes(byteRate));
        out.writeShort(Short.reverseBytes((short) (channels * 2)));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataLength));
    }
}
