package com.quanevan.tyty.inst.Utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays sound effects and background sounds by their address, one player per address, so a
 * screen can pause and release its own sound. Without a completion listener the sound loops (a
 * background sound); with one it plays once and the listener hears its end.
 */
public class SoundEffectPlayer {

    private static SoundEffectPlayer instance;

    private final Map<String, MediaPlayer> players = new HashMap<>();

    public static synchronized SoundEffectPlayer getInstance() {
        if (instance == null) {
            instance = new SoundEffectPlayer();
        }
        return instance;
    }

    public boolean isPlaying(String url) {
        MediaPlayer player = players.get(url);
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Plays the sound at url (a paused one goes on where it stopped). */
    public void play(Context context, String url, MediaPlayer.OnCompletionListener listener) {
        MediaPlayer player = players.get(url);
        if (player != null) {
            try {
                player.start();
                return;
            } catch (IllegalStateException e) {
                release(url);
            }
        }
        MediaPlayer created = new MediaPlayer();
        players.put(url, created);
        created.setLooping(listener == null);
        created.setOnPreparedListener(MediaPlayer::start);
        if (listener != null) {
            created.setOnCompletionListener(listener);
        }
        created.setOnErrorListener((mp, what, extra) -> {
            release(url);
            return true;
        });
        try {
            created.setDataSource(context, android.net.Uri.parse(url));
            created.prepareAsync();
        } catch (Exception e) {
            release(url);
        }
    }

    public void pause(String url) {
        MediaPlayer player = players.get(url);
        if (player != null) {
            try {
                if (player.isPlaying()) player.pause();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /** Pauses every sound (the user left the app). */
    public void pauseAll() {
        for (String url : new ArrayList<>(players.keySet())) {
            pause(url);
        }
    }

    public void release(String url) {
        MediaPlayer player = players.remove(url);
        if (player != null) {
            player.release();
        }
    }

    public void releaseAll() {
        for (String url : new ArrayList<>(players.keySet())) {
            release(url);
        }
    }
}
