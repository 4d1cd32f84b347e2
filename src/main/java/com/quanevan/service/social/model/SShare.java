/*
 * A shared item as the backend lists it: the content behind it (type, media id, title, cover), who
 * shared it, the workcell's dates and status, and flags for exams, recording, scores and age. The
 * helper methods only read these fields: getID falls back to mediaId when shareId is null,
 * toAgcSimpleLesson copies the content into a one-lesson SSimpleLesson, and the rest test the
 * content type or a flag.
 */
package com.quanevan.service.social.model;

import android.text.TextUtils;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.task.eLabelType;
import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class SShare implements Serializable {
    public eContentType contentType;
    public String mediaId;
    public String title;
    public SUser user;
    public String shareId;
    public String startDate;
    public String endDate;
    public eWorkcellType workcellType;
    public eBookType bookType;
    public String snapshotUrl;
    public String paidBookType;
    public int lessonCount;
    public String date;
    public String workcellStatus;
    public String lessonId;
    public SUser shareUser;
    public boolean hasExam;
    /**
     * completedNum and undoneNum are text, not numbers, so callers must parse them before doing
     * arithmetic.
     */
    public String completedNum;
    public String undoneNum;
    public eOpenType openType;
    public boolean isLock;
    public eOpenMode mOpenMode;
    public boolean isCanRecord;
    public int flower;
    public eLabelType labelType;
    public boolean isShowScore;
    public eTaskChannel taskChannel;
    public eAssignType assignType;
    public String className;
    public String examUrl;
    public String description;
    public boolean isActivate;
    public boolean hasVideo;
    public String sourceContentId;
    public eContentType sourceContentType;
    public boolean hasDubbing;
    public eVoiceAssessType voiceAssess;
    public String folderType;
    public String ageDesc;

    /**
     * The share's id; an entry that was never shared (a library book) is known by its mediaId.
     */
    public String getID() {
        // Only null triggers the fallback; an empty shareId is returned as is.
        return shareId != null ? shareId : mediaId;
    }

    public boolean isFolder() {
        return contentType == eContentType.Folder;
    }

    public boolean isCoursewareGroup() {
        return contentType == eContentType.CoursewareGroup;
    }

    /**
     * An agc share stands for one lesson: the share's content itself.
     */
    public SSimpleLesson toAgcSimpleLesson() {
        SSimpleLesson lesson = new SSimpleLesson();
        // Both ids are mediaId, so a null mediaId leaves both null.
        lesson.lessonId = mediaId;
        lesson.mediaId = mediaId;
        lesson.title = title;
        lesson.snapshotUrl = snapshotUrl;
        lesson.hasVideo = hasVideo;
        return lesson;
    }

    /**
     * The play-record entry shows when the caller allows recording and the content can be recorded.
     */
    public boolean showPlayRecord(boolean recordAllowed) {
        return recordAllowed && isCanRecord;
    }

    public boolean showExam() {
        // Reads only hasExam; examUrl is not checked.
        return hasExam;
    }

    public boolean hasAgeDesc() {
        // Null and empty ageDesc both count as absent.
        return !TextUtils.isEmpty(ageDesc);
    }

    public String getWorkcellStatus() {
        return workcellStatus;
    }
}
