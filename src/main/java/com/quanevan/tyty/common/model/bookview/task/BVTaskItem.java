package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class BVTaskItem {
    public Object element;
    public Object taskType;
    public String lessonId;
    public boolean relatedLock;
    public int taskDaysLeft;
    public String iD;
    public boolean hasRelated;
    public Object lessonContentType;
    public boolean hasHot;
    public Object getElement() {
        return element;
    }
    public Object getTaskType() {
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
    public void updateAnswer(Object a0) {}
    public boolean hasRelated() {
        return hasRelated;
    }
    public Object getLessonContentType() {
        return lessonContentType;
    }
    public boolean hasHot() {
        return hasHot;
    }
    public void playVideo(Object a0, Object a1) {}
}
