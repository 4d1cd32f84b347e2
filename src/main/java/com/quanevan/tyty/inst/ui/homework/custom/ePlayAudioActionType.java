package com.quanevan.tyty.inst.ui.homework.custom;

/**
 * What happened to a playing audio when its listeners are told: it started, was paused, was
 * stopped by the user, or played to its end.
 */
public enum ePlayAudioActionType {
    play,
    pause,
    stop,
    complete
}
