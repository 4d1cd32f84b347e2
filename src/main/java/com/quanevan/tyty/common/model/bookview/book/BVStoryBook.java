package com.quanevan.tyty.common.model.bookview.book;

/**
 * BVStoryBook: written from the members its callers use (generated-by-core).
 */
public class BVStoryBook {
    public BVStoryBook(Object a0, Object a1, Object a2, Object a3, Object a4) {
    }

    public BVStoryBook(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5) {
    }

    public boolean downloaded;
    public boolean hasPictures;
    public String lessonId;
    public com.quanevan.tyty.common.model.bookview.book.Lesson lesson;
    public com.quanevan.service.common.model.eContentType contentType;
    public String title;
    public Object pictures;
    public boolean hasAudio;
    public boolean hasVideo;
    public boolean last;
    public boolean hasExamine;
    public Object agcAudioItems;
    public String contentId;
    public String videoUrl;
    public boolean relatedLock;
    public String mediaId;
    public boolean first;
    public int categoryBookIndex;
    public int storyBookIndex;
    public String coverUrl;
    public boolean videoDownloaded;
    public Object video;
    public boolean locked;
    public boolean hasRelated;
    public boolean hasGuideReading;
    public String iD;
    public boolean examine;
    public boolean readed;
    public com.quanevan.service.common.model.eContentType lessonContentType;
    public boolean showScore;
    public Object audio;
    public int audioTimes;
    public Object pagePointReads;
    public Object videoPlayed;
    public Object openMode;
    public Object canRecord;

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean hasPictures() {
        return hasPictures;
    }

    public String getLessonId() {
        return lessonId;
    }

    public com.quanevan.tyty.common.model.bookview.book.Lesson getLesson() {
        return lesson;
    }

    public com.quanevan.service.common.model.eContentType getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public Object getPictures() {
        return pictures;
    }

    public boolean canUserRecord() {
        return false;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setVideoPlayed(Object a0) {
        this.videoPlayed = a0;
    }

    public void resetGiveStar() {
    }

    public boolean isLast() {
        return last;
    }

    public boolean hasExamine() {
        return hasExamine;
    }

    public Object getAgcAudioItems() {
        return agcAudioItems;
    }

    public String getContentId() {
        return contentId;
    }

    public void setOpenMode(Object a0) {
        this.openMode = a0;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isRelatedLock() {
        return relatedLock;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isFirst() {
        return first;
    }

    public int getCategoryBookIndex() {
        return categoryBookIndex;
    }

    public int getStoryBookIndex() {
        return storyBookIndex;
    }

    public void setStoryBookIndex(int a0) {
        this.storyBookIndex = a0;
    }

    public void setFirst(boolean a0) {
        this.first = a0;
    }

    public void setLast(boolean a0) {
        this.last = a0;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Object setmIsShowScore(Object a0) {
        return null;
    }

    public void setCanRecord(Object a0) {
        this.canRecord = a0;
    }

    public void playVideo(Object a0, Object a1, com.quanevan.common.cominterface.FinishCallback a2) {
    }

    public boolean isVideoDownloaded() {
        return videoDownloaded;
    }

    public Object getVideo() {
        return video;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean hasRelated() {
        return hasRelated;
    }

    public boolean hasGuideReading() {
        return hasGuideReading;
    }

    public String getID() {
        return iD;
    }

    public void setPractised(Object a0, Object a1, Object a2) {
    }

    public boolean isExamine() {
        return examine;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setCategoryBookIndex(int a0) {
        this.categoryBookIndex = a0;
    }

    public void setExamine(boolean a0) {
        this.examine = a0;
    }

    public com.quanevan.tyty.common.model.bookview.eBVShowType defaultShowType() {
        return null;
    }

    public com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter asParameter() {
        return new com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter(this);
    }

    public com.quanevan.service.common.model.eContentType getLessonContentType() {
        return lessonContentType;
    }

    public boolean isShowScore() {
        return showScore;
    }

    public Object getAudio() {
        return audio;
    }

    public int getAudioTimes() {
        return audioTimes;
    }

    public Object getPagePointReads() {
        return pagePointReads;
    }

    public Object checkLessonCache(Object a0) {
        return null;
    }
}
