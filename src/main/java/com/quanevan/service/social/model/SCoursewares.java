/*
 * A courseware entry that can be filled from an SOpus or a Paper and turned back into either, or
 * into a share or share option by way of Paper. The from methods overwrite fields on this object
 * and return it for chaining; fields the source does not supply keep their earlier values.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.course.eRecordType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class SCoursewares implements Serializable {
    public String contentId;
    public eContentType contentType;
    public String title;
    public SUser user;
    public eRecordType recordType;
    public String snapshotUrl;
    public String date;

    public SCoursewares fromOpus(SOpus opus) {
        // String.valueOf turns the opus id into text, while a null id stays null instead of
        // becoming "null"; user is not touched here.
        contentId = opus.id == null ? null : String.valueOf(opus.id);
        contentType = opus.contentType;
        title = opus.title;
        snapshotUrl = opus.snapshotUrl;
        date = opus.date;
        recordType = opus.recordType;
        return this;
    }

    public SCoursewares fromPaper(Paper paper) {
        // date and recordType are not set from a Paper, so any earlier values remain.
        contentId = paper.contentId;
        contentType = paper.contentType;
        title = paper.title;
        snapshotUrl = paper.snapshotUrl;
        user = paper.user;
        return this;
    }

    public SOpus toOpus() {
        SOpus opus = new SOpus();
        opus.id = contentId;
        opus.contentType = contentType;
        opus.title = title;
        opus.snapshotUrl = snapshotUrl;
        opus.date = date;
        opus.recordType = recordType;
        return opus;
    }

    public Paper toPaper() {
        // The Paper gets five fields only: user is shared by reference, and date and recordType
        // are dropped.
        Paper paper = new Paper();
        paper.contentId = contentId;
        paper.contentType = contentType;
        paper.title = title;
        paper.snapshotUrl = snapshotUrl;
        paper.user = user;
        return paper;
    }

    public SShare toShare() {
        // The conversion goes through a temporary Paper, so the share carries only contentId as
        // mediaId, type, title, snapshot and user; everything else stays at its defaults.
        return toPaper().toShare();
    }

    public boolean isCoursewareGroup() {
        return contentType == eContentType.CoursewareGroup;
    }

    public ShareOption toShareOption(ShareOption.eShareType shareType, String destId) {
        // The same detour through Paper: the option takes the content id and type, and the two
        // arguments unchanged.
        return toPaper().toShareOption(shareType, destId);
    }
}
