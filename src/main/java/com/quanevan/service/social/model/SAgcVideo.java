/*
 * Tracks a video by its uploaded source URL, an optional transcoded URL and a thumbnail, and
 * chooses which URL to play.
 */
package com.quanevan.service.social.model;

import android.text.TextUtils;
import java.io.Serializable;

public class SAgcVideo implements Serializable {
    public String thumbnailUrl;
    public String srcOssUrl;
    public String videoUrl;

    /**
     * No-argument constructor that leaves all three URLs null.
     */
    public SAgcVideo() {
    }

    public SAgcVideo(String srcOssUrl, String thumbnailUrl) {
        this.srcOssUrl = srcOssUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * The transcoded video when there is one, else the uploaded source.
     */
    public String getUrl() {
        return isTranscodeDone() ? videoUrl : srcOssUrl;
    }

    public boolean isTranscodeDone() {
        // TextUtils.isEmpty treats null and "" alike, so an empty videoUrl also counts as not
        // transcoded and getUrl falls back to srcOssUrl.
        return !TextUtils.isEmpty(videoUrl);
    }
}
