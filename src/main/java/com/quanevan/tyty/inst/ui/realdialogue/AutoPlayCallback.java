package com.quanevan.tyty.inst.ui.realdialogue;

import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;

/**
 * Told by a queue that plays the audios of a list one after another: which position starts,
 * which finishes, and each play/pause/complete action on a position.
 */
public interface AutoPlayCallback {

    void onStartPlaying(int position);

    void onFinishPlaying(int position);

    void onAction(int position, ePlayAudioActionType action);
}
