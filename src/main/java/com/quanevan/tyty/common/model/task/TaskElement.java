package com.quanevan.tyty.common.model.task;

/* generated-by-core */
public class TaskElement {
    public Object task;
    public Object answer;
    public String assignmentId;
    public int paidBookType;
    public Object review;
    public String audioReviewId;
    public String textReviewId;
    public int reviewCount;
    public int redoStatus;
    public int taskStatus;
    public int checkStatus;
    public String mediaId;
    public int openType;
    public Object sourceHelper;
    public String workcellShareSettingId;
    public TaskElement(Object a0, Object a1) {
    }
    public boolean isAnswerContentIdValid() {
        return false;
    }
    public boolean isSerial() {
        return false;
    }
    public void updataCheckData(Object a0) {}
}
