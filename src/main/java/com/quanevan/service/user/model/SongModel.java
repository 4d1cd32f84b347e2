/*
 * Holds a song's file URL and its duration as a serializable bean; the getters and setters only
 * read and write these two fields.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class SongModel implements Serializable {
    private String fileUrl;
    private int duration;

    public String getFileUrl() {
        return fileUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
