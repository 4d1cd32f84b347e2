/*
 * A user's work as listed by the service, with checks on its contentType and a conversion to Paper
 * for code that works with papers.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.course.eRecordType;
import com.quanevan.service.social.model.eRedoStatus;

import java.io.Serializable;
import java.util.List;

public class SOpus implements Serializable {
    public boolean hasReview;
    public eContentType contentType;
    public String id;
    public String title;
    public String snapshotUrl;
    public boolean hasVideo;
    public eRedoStatus redoStatus;
    public String date;
    public String sourceContentId;
    public eContentType sourceContentType;
    public eRecordType recordType;
    public List<String> shareTypes;

    /**
     * The type checks use == on the enum, so a null contentType makes isCoursewareGroup, isFolder
     * and isHomework all return false.
     */
    public boolean isCoursewareGroup() {
        return contentType == eContentType.CoursewareGroup;
    }

    public boolean hasReview() {
        return hasReview;
    }

    /** The opus as a paper: its id is the paper's content id. */
    public Paper toPaper() {
        // Copies only the id, type, title, snapshot and video flag; the review flag, redo status,
        // date, source fields, record type and share types are dropped.
        Paper paper = new Paper();
        paper.contentId = id;
        paper.contentType = contentType;
        paper.title = title;
        paper.snapshotUrl = snapshotUrl;
        paper.hasVideo = hasVideo;
        return paper;
    }

    public boolean isFolder() {
        return contentType == eContentType.Folder;
    }

    /**
     * Homework corresponds to the CustomTask content type, not to a type named after homework.
     */
    public boolean isHomework() {
        return contentType == eContentType.CustomTask;
    }
}
