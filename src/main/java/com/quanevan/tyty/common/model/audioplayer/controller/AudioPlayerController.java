package com.quanevan.tyty.common.model.audioplayer.controller;

/**
 * AudioPlayerController: written from the members its callers use (generated-by-core).
 */
public class AudioPlayerController {
    public AudioPlayerController(android.content.Context a0, com.quanevan.tyty.common.model.audioplayer.IndexListener a1) {
    }

    public void load(Object a0) {
    }
}
