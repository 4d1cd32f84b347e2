package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.common.model.audio.AudioInfo;

/**
 * One picture page of a book: the picture's address and the audio that goes with it. A page
 * without its own resource is keyed by a resource of null id, which the book's shared page
 * player is filed under.
 */
public class PageItem extends LessonItem {
    private final String pictureUrl;
    private final AudioInfo audio;

    public PageItem(String pictureUrl, AudioInfo audio, Resource resource, PageOptions options) {
        super(eCourseOpenType.photosAndRadio, resource != null ? resource : new Resource(null), options);
        this.pictureUrl = pictureUrl;
        this.audio = audio;
        this.checked = true;
    }

    /** The cover page of a book: its picture and cover audio. */
    public PageItem(String pictureUrl, AudioInfo audio) {
        this(pictureUrl, audio, null, new PageOptions(1, 0));
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public AudioInfo getAudio() {
        return audio;
    }

    @Override
    public boolean hasAudio() {
        return audio != null && audio.audio != null;
    }
}
