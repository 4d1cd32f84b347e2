package com.quanevan.tyty.inst.ui.homework.custom.model;

/**
 * How a photo step of a custom task starts: in video mode it imports the given video (and its
 * thumbnail) instead of taking a photo.
 */
public class TaskConfig {
    public boolean videoMode;
    public String videoPath;
    public String thumbnailPath;
}
