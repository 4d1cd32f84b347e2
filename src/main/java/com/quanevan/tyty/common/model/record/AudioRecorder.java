package com.quanevan.tyty.common.model.record;

/**
 * AudioRecorder: written from the members its callers use (generated-by-core).
 */
public class AudioRecorder {
    public AudioRecorder() {
    }

    public Object recordFile;
    public Object recordResult;
    public Object listener;

    public void stop() {
    }

    public void setListener(Object a0) {
        this.listener = a0;
    }

    public void start(Object a0) {
    }

    public Object getRecordFile() {
        return recordFile;
    }

    public Object getRecordResult() {
        return recordResult;
    }

    public void setMonoOutput(Object a0, Object a1) {
    }

    public void prepare(Object a0) {
    }

    public static class Config {
    }
}
