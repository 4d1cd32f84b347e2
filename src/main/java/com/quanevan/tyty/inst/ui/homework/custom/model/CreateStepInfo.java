package com.quanevan.tyty.inst.ui.homework.custom.model;

import java.io.Serializable;

/**
 * What a creation step starts with: for a video step, the local video and its thumbnail.
 */
public class CreateStepInfo implements Serializable {
    public boolean isVideo;
    public String localPath;
    public String thumbnailPath;
}
