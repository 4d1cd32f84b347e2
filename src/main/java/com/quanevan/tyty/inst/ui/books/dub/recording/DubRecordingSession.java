/*
 * Records the user's voice for a list of dub sentences and keeps each sentence's recording result.
 * A sentence is picked by index and reset, then recorded with a newly prepared AudioRecorder whose
 * callbacks are relayed to the session's RecordListener. The sentence list grows on demand and
 * also serves as the SentenceSource for playback. startRecordingAt moves to another sentence;
 * startRecording alone reuses currentIndex.
 */
package com.quanevan.tyty.inst.ui.books.dub.recording;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.record.AudioRecorder;
import com.quanevan.tyty.common.model.record.RecordListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DubRecordingSession implements SentenceSource {

    private ArrayList<CreateAgcArgs> sentences = new ArrayList<>();
    private int[] sentenceIndexes = null;

    private boolean mono;
    private AudioRecorder currentRecorder;
    private ArrayList<AudioRecorder> recorderPool = new ArrayList<>();
    private int currentIndex = 0;

    /**
     * Last allowed state reported by the active recorder, set by its listener before the value is
     * forwarded.
     */
    private boolean allowed;

    private RecordListener listener = null;

    public DubRecordingSession(boolean recordMonoForEvaluating) {
        this.mono = recordMonoForEvaluating;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public boolean startRecordingAt(int index, AudioRecorder.Config recodingConfig) {
        CreateAgcArgs createAgcArgs = sentenceAt(index);
        // Clears any earlier result for the sentence before it is recorded again.
        createAgcArgs.reset();

        currentIndex = index;
        return startRecording(recodingConfig);
    }

    public boolean startRecording(AudioRecorder.Config recodingConfig) {
        CreateAgcArgs createAgcArgs = sentenceAt(currentIndex);

        // A previous recorder is stopped before a new one is taken from obtainRecorder.
        if (currentRecorder != null) {
            currentRecorder.stop();
        }
        currentRecorder = obtainRecorder();
        if (currentRecorder != null) {
            currentRecorder.setListener(new RecordListener() {
                @Override
                public void onAllowedChanged(boolean b) {
                    allowed = b;
                    if (listener != null) {
                        listener.onAllowedChanged(allowed);
                    }
                }

                @Override
                public void onStateChanged(boolean recording) {
                    if (listener != null) {
                        listener.onStateChanged(recording);
                    }
                }
            });
            boolean success = currentRecorder.start(recodingConfig);
            if (success) {
                // Stored right after a successful start, so the sentence holds this recorder's
                // file and result object while recording goes on.
                createAgcArgs.setRecordResult(currentRecorder.getRecordFile(), currentRecorder.getRecordResult());
            }
            else {
                // start recording failed
                currentRecorder = null;
            }

            return success;
        }

        return false;
    }

    public void stopRecording() {
        if (currentRecorder != null) {
            currentRecorder.stop();
        }
    }

    public CreateAgcArgs sentenceAt(int index) {
        // Pads the list with empty CreateAgcArgs up to the index; with 2 sentences, sentenceAt(4)
        // adds entries 2, 3 and 4. A negative index adds nothing, and get then throws
        // IndexOutOfBoundsException.
        while (index >= sentences.size()) {
            sentences.add(new CreateAgcArgs());
        }
        return sentences.get(index);
    }

    public String createFileName() {
        // The UUID is appended directly to recordDir, with no separator or extension added.
        return AppContext.paths.recordDir + UUID.randomUUID();
    }

    public AudioRecorder obtainRecorder() {
        // Fills the pool to one recorder and then removes it, so the pool is empty after each call
        // and every caller gets a newly prepared recorder, or null if prepare fails.
        while (recorderPool.size() < 1) {
            AudioRecorder newCreator = new AudioRecorder();
            if (mono) {
                // Each createFileName call makes a new UUID, so the mono file and the main
                // recording get different base names.
                newCreator.setMonoOutput(createFileName() + "mono.wav", null);
            }
            boolean createResult = newCreator.prepare(createFileName());
            if (createResult) {
                recorderPool.add(newCreator);
            }
            else {
                // create recorder failed
                return null;
            }
        }
        AudioRecorder driver = recorderPool.get(0);
        recorderPool.remove(0);
        return driver;
    }

    @Override
    public ArrayList<CreateAgcArgs> getSentences() {
        return sentences;
    }

    @Override
    public CreateAgcArgs getSentence(int position) {
        // No bounds check here; DubPlaybackController checks the size before calling.
        return getSentences().get(position);
    }

    public String getSentenceText(int index) {
        if (index >= 0 && index < sentences.size()) {
            return sentences.get(index).getText();
        }
        return null;
    }

    public List<String> getSentenceTexts() {
        if (sentences == null || sentences.size() == 0) {
            // Returns null rather than an empty list when there are no sentences.
            return null;
        }
        List<String> result = new ArrayList<>();

        for (CreateAgcArgs perParam : sentences) {
            result.add(perParam.getText());
        }

        return result;
    }

}
