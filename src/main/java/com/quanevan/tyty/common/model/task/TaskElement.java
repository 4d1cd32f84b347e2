package com.quanevan.tyty.common.model.task;

/**
 * TaskElement: written from the members its callers use (generated-by-core).
 */
public class TaskElement {
    public com.quanevan.service.media.model.SElmTask task;
    public Object answer;
    public String assignmentId;
    public String paidBookType;
    public Object review;
    public String audioReviewId;
    public String textReviewId;
    public int reviewCount;
    public com.quanevan.service.social.model.eRedoStatus redoStatus;
    public Object taskStatus;
    public Object checkStatus;
    public String mediaId;
    public String openType;
    public Object sourceHelper;
    public String workcellShareSettingId;
    public String title;
    public int answerNum;
    public int answerTotal;
    public int checkNum;
    public int checkTotal;
    public int commentNum;
    public int commentTotal;
    public String urgeWorkcellDate;
    public boolean hasDot;
    public boolean isPractiseHomework;
    public String contentId;
    public String workcellType;

    public TaskElement(Object a0, Object a1) {
    }

    public boolean answerContentIdValid;
    public boolean serial;
    public boolean check;
    public boolean done;
    public String shareId;
    public boolean hasReview;
    public boolean redo;

    public boolean isAnswerContentIdValid() {
        return answerContentIdValid;
    }

    public boolean isSerial() {
        return serial;
    }

    public void updataCheckData(Object a0) {
    }

    public boolean onlyCheck() {
        return false;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isDone() {
        return done;
    }

    public String getShareId() {
        return shareId;
    }

    public boolean hasReview() {
        return hasReview;
    }

    public Object getWorkcellType() {
        return workcellType;
    }

    public boolean isRedo() {
        return redo;
    }
}
