/*
 * Plain stand-in for iFlytek's speech evaluation engine (com.iflytek.cloud), which can't be had here.
 * It hears no words: a sentence's score (0..100) is how well the length of its recording (a WAV file)
 * fits the time the sentence takes to read, about 400 ms a word (a CJK character counts as a word);
 * no recording, or an empty one, scores 0.
 */
package com.iflytek.cloud;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SpeechEvaluator {
    private static final int MS_PER_WORD = 400;

    public static int evaluate(String sentence, String recordFile) {
        long recorded = durationMs(recordFile);
        long expected = (long) Math.max(1, words(sentence)) * MS_PER_WORD;
        if (recorded <= 0) return 0;
        return (int) Math.round(100.0 * Math.min(recorded, expected) / Math.max(recorded, expected));
    }

    private static int words(String sentence) {
        int count = 0;
        boolean inWord = false;
        for (int i = 0; sentence != null && i < sentence.length(); i++) {
            char ch = sentence.charAt(i);
            if (Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN) {
                count++;
                inWord = false;
            } else if (Character.isLetterOrDigit(ch)) {
                if (!inWord) count++;
                inWord = true;
            } else {
                inWord = false;
            }
        }
        return count;
    }

    /** The length of a PCM WAV file: its data bytes over the byte rate its header gives. */
    private static long durationMs(String path) {
        if (path == null || !new File(path).isFile()) return 0;
        try (RandomAccessFile wav = new RandomAccessFile(path, "r")) {
            if (wav.length() <= 44) return 0;
            wav.seek(28);
            int byteRate = Integer.reverseBytes(wav.readInt());
            return byteRate <= 0 ? 0 : (wav.length() - 44) * 1000 / byteRate;
        } catch (IOException e) {
            return 0;
        }
    }
}
