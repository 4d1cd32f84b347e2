package com.quanevan.tyty.inst.ui.homework.custom.model;

/**
 * What a creation step starts with: for a video step, the local video and its thumbnail.
 */
public class CreateStepInfo {
    public boolean isVideo;
    public String localPath;
    public String thumbnailPath;
}
