package com.quanevan.tyty.common.model.bookview;

/**
 * The state of an audio player.
 */
public enum ePlayerStatus {
    Stopped, Playing, Paused;
}
