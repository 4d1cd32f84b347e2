package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;

/**
 * The content a picker hands on, whether it was picked as a share or as a media item: one view of
 * the fields the select screens act on.
 */
public class MediaSelection {

    public String mediaId;
    /** The id of the picked content; the same as mediaId. */
    public String contentId;
    public String title;
    /** The title the task setting takes; the same as title. */
    public String mediaTitle;
    public eContentType contentType;
    public eBookType bookType;
    public String photoUrl;
    public String sourceContentId;
    public eContentType sourceContentType;
    public eVoiceAssessType voiceAssess;
    /** The voice assessment the homework takes; the same as voiceAssess. */
    public eVoiceAssessType voiceAssessType;
    /** 1 when the lessons of the content are picked one by one; 0 otherwise. */
    public int mode;
    /** The lesson pick mode under the name the homework picker reads; the same as mode. */
    public int lessonSelectMode;

    public static MediaSelection fromShare(SShare share) {
        MediaSelection selection = new MediaSelection();
        selection.setIds(share.mediaId, share.title);
        selection.contentType = share.contentType;
        selection.bookType = share.bookType;
        selection.photoUrl = share.snapshotUrl;
        selection.sourceContentId = share.sourceContentId;
        selection.sourceContentType = share.sourceContentType;
        selection.voiceAssess = share.voiceAssess;
        selection.voiceAssessType = share.voiceAssess;
        return selection;
    }

    public static MediaSelection fromMedia(SMedia media) {
        MediaSelection selection = new MediaSelection();
        selection.setIds(media.mediaId, media.title);
        selection.contentType = media.contentType;
        selection.bookType = media.bookType;
        selection.photoUrl = media.snapshotUrl;
        return selection;
    }

    public static MediaSelection from(SShare share) {
        return fromShare(share);
    }

    public static MediaSelection from(SMedia media) {
        return fromMedia(media);
    }

    /** The selection as a share, for the screens that take a share. */
    public SShare toShare() {
        SShare share = new SShare();
        share.mediaId = mediaId;
        share.title = title;
        share.contentType = contentType;
        share.bookType = bookType;
        share.snapshotUrl = photoUrl;
        share.sourceContentId = sourceContentId;
        share.sourceContentType = sourceContentType;
        share.voiceAssess = voiceAssess;
        return share;
    }

    private void setIds(String id, String title) {
        this.mediaId = id;
        this.contentId = id;
        this.title = title;
        this.mediaTitle = title;
    }
}
