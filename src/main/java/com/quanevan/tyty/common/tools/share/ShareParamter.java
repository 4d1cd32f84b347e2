/*
 * Serializable description of one item to share: id, title, content and book type, a single-lesson
 * flag, agc and category types, and a snapshot. It is built from explicit values, an SShare, a
 * BookEntry or a Paper, and is passed in lists to the share options. Each constructor fills only
 * the fields its source provides and leaves the rest null or false.
 */
package com.quanevan.tyty.common.tools.share;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.service.social.model.eShareGroupType;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;

import java.io.Serializable;

public class ShareParamter implements Serializable {
    public String mContentId;// ID
    public String mContentTitle;// 标题
    public String mMessage;// 描述
    public eBookType mBookType;
    public eContentType mContentType;
    public boolean mSingleLesson;  //是否是单课
    public eAgcType mAgcType;

    public eCategoryType categoryType;  //分类类型
    public eShareGroupType shareGroupType;  //分享类型

    public String snapshotUrl;  //桌面用的快照

    public ShareParamter() {
    }

    public ShareParamter(String id, String title, eContentType contentType) {
        mContentId = id;
        mContentTitle = title;
        mContentType = contentType;
    }

    public ShareParamter(String id, String title, eContentType contentType,eAgcType agcType) {
        mContentId = id;
        mContentTitle = title;
        mContentType = contentType;
        mAgcType = agcType;
        // A music_score agc type maps to music_inst_all and any other non-null type to
        // courseware_inst_all. A null type falls back to music_inst_all.
        if (mAgcType != null)
            categoryType = mAgcType == eAgcType.music_score ? eCategoryType.music_inst_all : eCategoryType.courseware_inst_all;
        else
            categoryType = eCategoryType.music_inst_all;
    }

    public ShareParamter(String id, String title, eContentType contentType,eAgcType agcType,eShareGroupType shareGroupType){
        mContentId = id;
        mContentTitle = title;
        mContentType = contentType;
        mAgcType = agcType;
        if (mAgcType != null)
            categoryType = mAgcType == eAgcType.music_score ? eCategoryType.music_inst_all : eCategoryType.courseware_inst_all;
        else
            categoryType = eCategoryType.music_inst_all;
        this.shareGroupType = shareGroupType;
    }

    public ShareParamter(SShare share) {
        mContentId = share.mediaId;
        mContentTitle = share.title;
        mContentType = share.contentType;
        mBookType = share.bookType;
        // True only when the share reports exactly one lesson.
        mSingleLesson = share.lessonCount == 1;
        this.snapshotUrl = share.snapshotUrl;
    }

    public ShareParamter(BookEntry bookEntry) {
        mContentId = bookEntry.getId();
        mContentTitle = bookEntry.getTitle();

        mBookType = bookEntry.getBookType();
        // The content type is set to EduBook only when the entry has a book type; otherwise it
        // stays null.
        if (mBookType != null) {
            mContentType = eContentType.EduBook;
        }
        mSingleLesson = bookEntry.getLessonCount() == 1;
    }

    public ShareParamter(Paper paper) {
        // Only the content type is copied, so id and title remain null.
        mContentType = paper.contentType;
    }
}
