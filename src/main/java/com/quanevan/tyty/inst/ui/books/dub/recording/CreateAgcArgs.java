package com.quanevan.tyty.inst.ui.books.dub.recording;

import com.quanevan.tyty.common.model.record.AudioRecorder;

/**
 * One sentence of a dubbing: its text and, once it is recorded, the recording's file (audioPath)
 * and the recorder's result. reset drops the recording before the sentence is recorded again.
 */
public class CreateAgcArgs {
    public String text;
    public String audioPath;
    public AudioRecorder.Result recordResult;

    public CreateAgcArgs() {
    }

    public CreateAgcArgs(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setRecordResult(String audioPath, AudioRecorder.Result recordResult) {
        this.audioPath = audioPath;
        this.recordResult = recordResult;
    }

    public boolean isRecorded() {
        return audioPath != null;
    }

    public void reset() {
        audioPath = null;
        recordResult = null;
    }
}
