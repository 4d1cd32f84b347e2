/*
 * One page of content with its file type, URLs and optional frame images; getUrl prefers the
 * transcoded video and falls back to contentUrl.
 */
package com.quanevan.service.social.model;

import android.text.TextUtils;
import com.quanevan.service.media.model.eFileType;
import java.io.Serializable;

public class SPageItem implements Serializable {
    public String contentUrl;
    public String content;
    public eFileType fileType;
    public String imgBgUrl;
    public String imgBian;
    public String thumbnailUrl;
    public String imgBianTop;
    public String videoUrl;

    /**
     * The transcoded video when there is one, else contentUrl.
     */
    public String getUrl() {
        return isTranscodeDone() ? videoUrl : contentUrl;
    }

    public boolean isTranscodeDone() {
        return !TextUtils.isEmpty(videoUrl);
    }

    public boolean hasFrame() {
        // Either frame image alone counts, and TextUtils.isEmpty treats null and empty text the
        // same.
        return !TextUtils.isEmpty(imgBian) || !TextUtils.isEmpty(imgBianTop);
    }
}
