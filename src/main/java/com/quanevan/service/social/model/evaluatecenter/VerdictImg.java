/*
 * Serializable media attachment. Its fileType values, such as "audio" and "image", are what
 * Verdict.getFile filters on.
 */
package com.quanevan.service.social.model.evaluatecenter;

import java.io.Serializable;

public class VerdictImg implements Serializable {
    public String mediaUrl;
    public String mediaId;
    public String fileType;
    public String duration;
    public String thumbnailUrl;

    public VerdictImg() {
    }

    public VerdictImg(String mediaId, String mediaUrl, String fileType) {
        this.mediaId = mediaId;
        this.mediaUrl = mediaUrl;
        this.fileType = fileType;
    }

    /**
     * Chains to the three-argument constructor, then adds duration. No constructor sets
     * thumbnailUrl, so it must be assigned directly.
     */
    public VerdictImg(String mediaId, String mediaUrl, String fileType, String duration) {
        this(mediaId, mediaUrl, fileType);
        this.duration = duration;
    }
}
