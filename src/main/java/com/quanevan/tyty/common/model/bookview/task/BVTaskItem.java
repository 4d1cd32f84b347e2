package com.quanevan.tyty.common.model.bookview.task;

/**
 * BVTaskItem: written from the members its callers use (generated-by-core).
 */
public class BVTaskItem {
    public com.quanevan.tyty.common.model.task.TaskElement element;
    public com.quanevan.service.media.model.eTaskType taskType;
    public String lessonId;
    public boolean relatedLock;
    public int taskDaysLeft;
    public String iD;
    public boolean hasRelated;
    public com.quanevan.service.common.model.eContentType lessonContentType;
    public boolean hasHot;

    public com.quanevan.tyty.common.model.task.TaskElement getElement() {
        return element;
    }

    public com.quanevan.service.media.model.eTaskType getTaskType() {
        return taskType;
    }

    public String getLessonId() {
        return lessonId;
    }

    public boolean isSameTask(Object a0) {
        return false;
    }

    public boolean isRelatedLock() {
        return relatedLock;
    }

    public int getTaskDaysLeft() {
        return taskDaysLeft;
    }

    public String getID() {
        return iD;
    }

    public void updateAnswer(Object a0) {
    }

    public boolean hasRelated() {
        return hasRelated;
    }

    public com.quanevan.service.common.model.eContentType getLessonContentType() {
        return lessonContentType;
    }

    public boolean hasHot() {
        return hasHot;
    }

    public void playVideo(Object a0, com.quanevan.common.cominterface.FinishCallback a1) {
    }
}
