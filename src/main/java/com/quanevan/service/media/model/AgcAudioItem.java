package com.quanevan.service.media.model;

public class AgcAudioItem {
    public String audioUrl;
}
