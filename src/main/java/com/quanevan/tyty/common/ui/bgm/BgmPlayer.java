/*
 * Plays one music asset in a loop through MediaPlayer: init gets the asset path from BgmManager,
 * running its apply first if needed, and prepares a player. play and pause act only on a prepared
 * player, and release drops it so both do nothing until init runs again.
 */
package com.quanevan.tyty.common.ui.bgm;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays the background music of the main page in a loop, from the file BgmManager found.
 * init prepares the player, play starts it, release frees it when the page closes.
 */
public class BgmPlayer {

    private final Context context;
    private MediaPlayer player;
    /**
     * Set only after prepare succeeds, so play and pause never touch a player that failed to
     * prepare.
     */
    private boolean prepared;

    public BgmPlayer(Context context) {
        this.context = context;
    }

    public void init() {
        BgmManager manager = BgmManager.getInstance();
        if (!manager.isApplied()) {
            manager.apply(context, null);
        }
        String path = manager.getBgmAssetPath();
        if (path == null || context == null) {
            return;
        }
        player = new MediaPlayer();
        // Offset and length pick the asset's bytes out of the packed app file; the descriptor
        // closes when this block ends.
        try (AssetFileDescriptor fd = context.getAssets().openFd(path)) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(true);
            player.prepare();
            prepared = true;
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    public void play() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
