/*
 * Describes one piece of content (its id, type, title, snapshot, owner, lock and validity flags
 * and more) and converts it into an SShare, an SMedia or a ShareOption. Each converter builds a
 * fresh object, copies a subset of fields and maps contentId onto the target's mediaId. The three
 * type checks each compare contentType with one eContentType constant, so a null contentType makes
 * all of them return false.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.media.model.WordBook;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class Paper implements Serializable {
    public String contentId;
    public eContentType contentType;
    public String title;
    public String mediaId;
    public eOpenType openType;
    public String paidBookType;
    public String snapshotUrl;
    public boolean hasVideo;
    public boolean useCache;
    public String srcCode;
    public SUser user;
    public eBookType bookType;
    public String folderType;
    public String validDate;
    public boolean isActive;
    public String relatedValidDate;
    public boolean isRelatedActive;
    public int lessonCount;
    public String lessonId;
    public eVoiceAssessType voiceAssess;
    public boolean isLock;
    public String parentId;
    public String shareId;
    public boolean isRelatedLock;
    public boolean hasExam;
    public int bookVersion;
    public WordBook wordBook;
    public boolean hasRelated;
    public boolean defSmartMaterial;

    public boolean isFolder() {
        return contentType == eContentType.Folder;
    }

    public boolean isCoursewareGroup() {
        return contentType == eContentType.CoursewareGroup;
    }

    public boolean isHomework() {
        return contentType == eContentType.CustomTask;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * The same content as a share: the paper's contentId is the share's mediaId.
     */
    public SShare toShare() {
        // The paper's own mediaId is not copied. Fields such as useCache, srcCode, validDate,
        // isActive, parentId, bookVersion, wordBook and hasRelated stay at their defaults on the
        // share. user is assigned by reference, so the paper and the share hold the same SUser.
        SShare share = new SShare();
        share.mediaId = contentId;
        share.contentType = contentType;
        share.title = title;
        share.snapshotUrl = snapshotUrl;
        share.openType = openType;
        share.paidBookType = paidBookType;
        share.bookType = bookType;
        share.hasVideo = hasVideo;
        share.hasExam = hasExam;
        share.lessonCount = lessonCount;
        share.lessonId = lessonId;
        share.voiceAssess = voiceAssess;
        share.user = user;
        share.shareId = shareId;
        share.isLock = isLock;
        share.folderType = folderType;
        return share;
    }

    public SMedia toMedia() {
        // Copies seven fields only; openType, user, shareId and the lock flags stay unset on the
        // media. Example: a paper with contentId "c1" gives a media whose mediaId is "c1".
        SMedia media = new SMedia();
        media.mediaId = contentId;
        media.contentType = contentType;
        media.title = title;
        media.snapshotUrl = snapshotUrl;
        media.bookType = bookType;
        media.lessonCount = lessonCount;
        media.hasExam = hasExam;
        return media;
    }

    public ShareOption toShareOption(ShareOption.eShareType shareType, String destId) {
        // Only the content id and type come from the paper; shareType and destId are taken from
        // the arguments as given, with no check on either.
        ShareOption option = new ShareOption();
        option.mediaId = contentId;
        option.contentType = contentType;
        option.shareType = shareType;
        option.destId = destId;
        return option;
    }
}
