/*
 * Describes a whole book view: its name, view type, cover, content, video and audio URLs, lock
 * state, voice assessment type and book type, with its pages reached as PageGroups by index.
 */
package com.quanevan.tyty.common.model.bookview;

import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.eBookType;

public interface BookViewData {

    String getName();

    eBookViewType getViewType();

    int getPageCount();

    PageGroup getPage(int i);

    String getContentUrl();

    String getCoverUrl();

    boolean isLocked();

    String getVideoUrl();

    String getAudioUrl();

    eVoiceAssessType getVoiceAssessType();

    eBookType getBookType();

    /** Page i (getPage under the name callers use). */
    default PageGroup getGroup(int i) {
        return getPage(i);
    }

    /**
     * getGroupCount and getType are aliases too, returning getPageCount and getViewType.
     */
    default int getGroupCount() {
        return getPageCount();
    }

    default eBookViewType getType() {
        return getViewType();
    }
}
