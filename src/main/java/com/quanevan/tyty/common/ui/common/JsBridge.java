/*
 * Passes each call the exercise page makes through the WebView straight to one Callback, with the
 * same arguments, and adds no checks, threading or state of its own. Each @JavascriptInterface
 * method has the same name and parameters as its Callback method, so a new page call needs both.
 * The WebView runs these methods on its own background thread, not the main thread, so a Callback
 * that touches views must post its work to the main thread.
 */
package com.quanevan.tyty.common.ui.common;

import android.webkit.JavascriptInterface;

/**
 * The exercise page's calls to the app (answers, questions, voice, closing and submitting). The page calls the
 * methods of this object (added to the WebView); each goes to the callback.
 */
public class JsBridge {

    public interface Callback {
        void onAnswerReady(String answerId);
        void onQuestionParts(String parts);
        void onReviewParts(String parts);
        void onQuestionFields(String id, String questionId, String imgUrl, String questionTitle, String answer);
        void onReviewOpened(String questionId, String reviewUrl);
        void onPlayVoice();
        void onVoiceUrl(String voiceUrl);
        void onVoiceStopped();
        void onClose();
        void onExit();
        void onSubmit(String url);
    }

    /**
     * Must not be null: every bridge method calls it without a check.
     */
    private final Callback callback;

    public JsBridge(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only methods with this annotation can be called from the page.
     */
    @JavascriptInterface
    public void onAnswerReady(String answerId) {
        callback.onAnswerReady(answerId);
    }

    @JavascriptInterface
    public void onQuestionParts(String parts) {
        callback.onQuestionParts(parts);
    }

    @JavascriptInterface
    public void onReviewParts(String parts) {
        callback.onReviewParts(parts);
    }

    @JavascriptInterface
    public void onQuestionFields(String id, String questionId, String imgUrl, String questionTitle, String answer) {
        callback.onQuestionFields(id, questionId, imgUrl, questionTitle, answer);
    }

    @JavascriptInterface
    public void onReviewOpened(String questionId, String reviewUrl) {
        callback.onReviewOpened(questionId, reviewUrl);
    }

    @JavascriptInterface
    public void onPlayVoice() {
        callback.onPlayVoice();
    }

    @JavascriptInterface
    public void onVoiceUrl(String voiceUrl) {
        callback.onVoiceUrl(voiceUrl);
    }

    @JavascriptInterface
    public void onVoiceStopped() {
        callback.onVoiceStopped();
    }

    @JavascriptInterface
    public void onClose() {
        callback.onClose();
    }

    @JavascriptInterface
    public void onExit() {
        callback.onExit();
    }

    @JavascriptInterface
    public void onSubmit(String url) {
        callback.onSubmit(url);
    }
}
