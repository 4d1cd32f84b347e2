package com.quanevan.tyty.common.model.audioplayer.controller;

/* generated-by-core */
public class AudioPlayerController {
    public AudioPlayerController(Object a0, Object a1) {
    }
    public void load(Object a0) {}
}
