/*
 * Plays back recorded dub sentences and reports progress. play looks up a sentence by index in a
 * SentenceSource, starts a SoundPlayer on its audio path with this object as the player's
 * callback, and raises the loading flag. stop, onCompleted and onError each lower the flag again.
 * Each of them also notifies the DubPlaybackListener, passing the index saved by the latest play
 * call.
 */
package com.quanevan.tyty.inst.ui.books.dub.recording;

import com.quanevan.common.Utils.callback.LoadingCallback;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayer;
import com.quanevan.tyty.common.model.audioplayer.SoundPlayer;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

public class DubPlaybackController implements AudioPlayer {

    private SoundPlayer player;
    private SentenceSource sentenceSource;
    private DubPlaybackListener listener;
    private LoadingCallback loadingCallback;

    /**
     * Index from the most recent play call, reported by onCompleted and onError; it is stored even
     * when that index has no sentence.
     */
    private int position;

    public DubPlaybackController(SentenceSource sentenceSource, LoadingCallback loadingCallback) {
        this.sentenceSource = sentenceSource;
        this.loadingCallback = loadingCallback;
    }

    public void setListener(DubPlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null when there is no source or the index is outside 0 to size-1, so play does
     * nothing for such an index.
     */
    private CreateAgcArgs getSentence(int position) {
        if (sentenceSource != null && position >= 0 && position < sentenceSource.getSentences().size()) {
            return sentenceSource.getSentence(position);
        }
        return null;
    }

    public boolean isPlaying() {
        // Only a live player counts; once stop sets player to null this reports false.
        return player != null && player.getStatus() == ePlayerStatus.Playing;
    }
    public void play(int position) {
        this.position = position;
        CreateAgcArgs createAgcArgs = getSentence(position);
        if (createAgcArgs != null) {
            if (player != null) {
                player.stop();
            }
            player = new SoundPlayer(createAgcArgs.audioPath, DubPlaybackController.this, 500);
            player.play();

            if (loadingCallback != null) {
                loadingCallback.setLoading(true);
            }

            // Reads the field once so the null check and the call use the same listener.
            DubPlaybackListener copyListener = listener;
            if (copyListener != null) {
                copyListener.onPlayStart(position);
            }
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player = null;

            if (loadingCallback != null) {
                loadingCallback.setLoading(false);
            }

            DubPlaybackListener copyListener = listener;
            if (copyListener != null) {
                copyListener.onStopped();
            }
        }
    }

    @Override
    public void onStatusChanged(int i, ePlayerStatus ePlayerStatus) {

    }

    @Override
    public void onCompleted() {
        if (loadingCallback != null) {
            loadingCallback.setLoading(false);
        }

        DubPlaybackListener copyListener = listener;
        if (copyListener != null) {
            copyListener.onPlayComplete(position);
        }
    }

    @Override
    public String onError() {
        if (loadingCallback != null) {
            loadingCallback.setLoading(false);
        }

        DubPlaybackListener copyListener = listener;
        if (copyListener != null) {
            copyListener.onPlayFailed(position);
        }
        return null;
    }

}
