package com.quanevan.tyty.common.model.record;

/* generated-by-core */
public class AudioRecorder {
    public AudioRecorder() {
    }
    public void stop() {}
    public void setListener(Object a0) {}
    public void start(Object a0) {}
    public Object getRecordFile() {
        return null;
    }
    public Object getRecordResult() {
        return null;
    }
    public void setMonoOutput(Object a0, Object a1) {}
    public void prepare(Object a0) {}
    public static class Config {
    }
}
