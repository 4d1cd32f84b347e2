package com.quanevan.tyty.common.model.bookview.book;

/* generated-by-core */
public class BVStoryBook {
    public BVStoryBook(Object a0, Object a1, Object a2, Object a3, Object a4) {
    }
    public BVStoryBook(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5) {
    }
    public boolean isDownloaded() {
        return false;
    }
    public boolean hasPictures() {
        return false;
    }
    public String getLessonId() {
        return null;
    }
    public Object getLesson() {
        return null;
    }
    public Object getContentType() {
        return null;
    }
    public String getTitle() {
        return null;
    }
    public Object getPictures() {
        return null;
    }
    public boolean canUserRecord() {
        return false;
    }
    public boolean hasAudio() {
        return false;
    }
    public boolean hasVideo() {
        return false;
    }
    public void setVideoPlayed(Object a0) {}
    public void resetGiveStar() {}
    public boolean isLast() {
        return false;
    }
    public boolean hasExamine() {
        return false;
    }
    public Object getAgcAudioItems() {
        return null;
    }
    public String getContentId() {
        return null;
    }
    public void setOpenMode(Object a0) {}
    public String getVideoUrl() {
        return null;
    }
    public boolean isRelatedLock() {
        return false;
    }
    public String getMediaId() {
        return null;
    }
    public boolean isFirst() {
        return false;
    }
    public int getCategoryBookIndex() {
        return 0;
    }
    public int getStoryBookIndex() {
        return 0;
    }
    public void setStoryBookIndex(Object a0) {}
    public void setFirst(Object a0) {}
    public void setLast(Object a0) {}
    public String getCoverUrl() {
        return null;
    }
    public Object setmIsShowScore(Object a0) {
        return null;
    }
    public void setCanRecord(Object a0) {}
    public void playVideo(Object a0, Object a1, Object a2) {}
    public boolean isVideoDownloaded() {
        return false;
    }
    public Object getVideo() {
        return null;
    }
    public boolean isLocked() {
        return false;
    }
    public boolean hasRelated() {
        return false;
    }
    public boolean hasGuideReading() {
        return false;
    }
    public String getID() {
        return null;
    }
    public void setPractised(Object a0, Object a1, Object a2) {}
    public boolean isExamine() {
        return false;
    }
    public boolean isReaded() {
        return false;
    }
    public void setCategoryBookIndex(Object a0) {}
    public void setExamine(Object a0) {}
    public Object defaultShowType() {
        return null;
    }
    public Object asParameter() {
        return null;
    }
    public Object getLessonContentType() {
        return null;
    }
    public boolean isShowScore() {
        return false;
    }
    public Object getAudio() {
        return null;
    }
    public int getAudioTimes() {
        return 0;
    }
    public Object getPagePointReads() {
        return null;
    }
}
