/*
 * Holds SContents, one line of a scenario. Each line has its text in the language, a translation
 * and an audio url, plus the user's voice content, score, audio length and a flag for the user's
 * own lines. The fields are private, and only the local audio path, voice content, score and
 * length have setters.
 */
package com.quanevan.service.ai.model;

import java.io.Serializable;

public class SScenario implements Serializable {

    public static class SContents implements Serializable {
        private String language;
        private String translate;
        private String languageAudio;
        /**
         * Transient, so this path is not serialized; after a copy is read back it is null until
         * setLanguageAudiolocalPath sets it again.
         */
        private transient String languageAudiolocalPath;
        private String voiceContent;
        /**
         * The score is held as text, so callers that compare or average scores must parse it
         * first.
         */
        private String score;
        private int len;
        /**
         * Has no setter here, so its value is only what the object was filled with.
         */
        private boolean mine;

        public String getLanguageAudiolocalPath() {
            return languageAudiolocalPath;
        }

        public void setLanguageAudiolocalPath(String path) {
            this.languageAudiolocalPath = path;
        }

        /** A line the user spoke, not the scenario's. */
        public boolean isMine() {
            return mine;
        }

        /** Length of the line's audio, in seconds. */
        public int getLen() {
            return len;
        }

        /**
         * Replaces the length in seconds that getLen reports.
         */
        public void setLen(int len) {
            this.len = len;
        }

        public String getLanguageAudio() {
            return languageAudio;
        }

        public String getVoiceContent() {
            return voiceContent;
        }

        public String getLanguage() {
            return language;
        }

        public String getTranslate() {
            return translate;
        }

        public String getScore() {
            return score;
        }

        public void setVoiceContent(String voiceContent) {
            this.voiceContent = voiceContent;
        }

        public void setScore(String score) {
            this.score = score;
        }

    }
}
