/*
 * Holds user-made content as pages of items, plus an optional video and audio, and builds photo,
 * drawing and video variants of it. The two instance builders replace pages on the current object
 * and return this for chaining, while createVideoAgc returns a new object. hasPageVideo delegates
 * to each page's own scan for a PageVideo item.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eFileType;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SAgcContent implements Serializable {
    public List<SContentPage> pages;
    public SAgcVideo agcVideo;
    public String createdDate;
    public eContentType contentType;
    public SAgcAudio agcAudio;
    public String title;
    public String id;
    public eAgcType agcType;
    public eWayCreationType wayCreationType;
    public boolean onlyVideo;

    /** True when one of the pages holds a video. */
    public boolean hasPageVideo() {
        // Null pages and null page entries are skipped, so missing data reads as no video; the
        // search stops at the first match.
        if (pages != null) {
            for (SContentPage page : pages) {
                if (page != null && page.hasPageVideo()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One page per photo, each holding the photo as its only item.
     */
    public SAgcContent createPhotoAgc(List<String> paths) {
        // Existing pages are discarded rather than appended to, while fields such as title and
        // agcVideo keep their values.
        pages = new ArrayList<>();
        // A null list leaves an empty page list; each path, even a null one, becomes one page, so
        // three paths give three pages with one item each.
        if (paths != null) {
            for (String path : paths) {
                SContentPage page = new SContentPage();
                page.items = new ArrayList<>();
                SPageItem item = new SPageItem();
                item.fileType = eFileType.PagePhoto;
                item.contentUrl = path;
                page.items.add(item);
                pages.add(page);
            }
        }
        return this;
    }

    /**
     * One page holding the drawing: its stroke data, its background and the rendered image.
     */
    public SAgcContent createDrawAgc(Object data, Object background, String imagePath) {
        pages = new ArrayList<>();
        SContentPage page = new SContentPage();
        page.items = new ArrayList<>();
        SPageItem item = new SPageItem();
        item.fileType = eFileType.PagePhotoDraw;
        item.contentUrl = imagePath;
        // String.valueOf(Object) would turn null into the text "null", so the explicit check keeps
        // a missing value as null.
        item.content = data == null ? null : String.valueOf(data);
        item.imgBgUrl = background == null ? null : String.valueOf(background);
        page.items.add(item);
        pages.add(page);
        return this;
    }

    /**
     * A content whose video comes from path, with the text as its description.
     */
    public static SAgcContent createVideoAgc(String path, String richContent) {
        SAgcContent content = new SAgcContent();
        // The path becomes the video's source URL with no thumbnail, so getUrl returns the path
        // until a transcoded URL is set.
        content.agcVideo = new SAgcVideo(path, null);
        content.pages = new ArrayList<>();
        SContentPage page = new SContentPage();
        page.items = new ArrayList<>();
        // The page is added even when there is no text, so the result holds exactly one page,
        // possibly with no items.
        if (richContent != null) {
            SPageItem text = new SPageItem();
            text.fileType = eFileType.PageText;
            text.content = richContent;
            page.items.add(text);
        }
        content.pages.add(page);
        return content;
    }
}
