package com.quanevan.tyty.inst.ui.homework.custom;

import android.media.MediaPlayer;

import com.quanevan.tyty.inst.ui.realdialogue.AutoPlayCallback;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Plays queued audios one after another (the messages of a dialogue, in order). The callback hears
 * which position starts and finishes; the length listener gets each audio's length in seconds.
 */
public class AudioQueue {

    public interface LengthListener {
        void onLength(int position, int seconds);
    }

    /**
     * One audio to play and the position (row) it belongs to.
     */
    public static class Item {
        public final String url;
        public final int position;

        public Item(String url, int position) {
            this.url = url;
            this.position = position;
        }
    }

    private final AutoPlayCallback callback;
    private final boolean autoPlay;
    private final LinkedList<Item> items = new LinkedList<>();
    private LengthListener lengthListener;
    private MediaPlayer player;
    private Item current;
    private boolean shutdown;

    public AudioQueue(AutoPlayCallback callback, boolean autoPlay) {
        this.callback = callback;
        this.autoPlay = autoPlay;
    }

    public void setOnLengthListener(LengthListener listener) {
        this.lengthListener = listener;
    }

    /**
     * Adds the audio; with auto play it starts at once when nothing plays.
     */
    public void enqueue(Item item) {
        if (shutdown) {
            return;
        }
        items.add(item);
        if (autoPlay && current == null) {
            playNext();
        }
    }

    /**
     * Stops the audio that plays; the rest of the queue waits for the next enqueue.
     */
    public void pause() {
        if (current != null) {
            Item paused = current;
            releasePlayer();
            callback.onAction(paused.position, ePlayAudioActionType.pause);
            callback.onFinishPlaying(paused.position);
        }
    }

    /**
     * Stops and empties the queue for good.
     */
    public void shutdown() {
        shutdown = true;
        items.clear();
        releasePlayer();
    }

    private void playNext() {
        Item item = items.poll();
        if (item == null || shutdown) {
            return;
        }
        current = item;
        player = new MediaPlayer();
        try {
            player.setDataSource(item.url);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            releasePlayer();
            playNext();
            return;
        }
        if (lengthListener != null) {
            lengthListener.onLength(item.position, Math.round(player.getDuration() / 1000f));
        }
        player.setOnCompletionListener(mp -> onItemDone(item));
        player.start();
        callback.onStartPlaying(item.position);
        callback.onAction(item.position, ePlayAudioActionType.play);
    }

    private void onItemDone(Item item) {
        releasePlayer();
        callback.onAction(item.position, ePlayAudioActionType.complete);
        callback.onFinishPlaying(item.position);
        playNext();
    }

    private void releasePlayer() {
        current = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
