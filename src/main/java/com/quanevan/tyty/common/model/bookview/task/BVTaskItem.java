package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class BVTaskItem {
    public Object getElement() {
        return null;
    }
    public Object getTaskType() {
        return null;
    }
    public String getLessonId() {
        return null;
    }
    public boolean isSameTask(Object a0) {
        return false;
    }
    public boolean isRelatedLock() {
        return false;
    }
    public int getTaskDaysLeft() {
        return 0;
    }
    public String getID() {
        return null;
    }
    public void updateAnswer(Object a0) {}
    public boolean hasRelated() {
        return false;
    }
    public Object getLessonContentType() {
        return null;
    }
    public boolean hasHot() {
        return false;
    }
    public void playVideo(Object a0, Object a1) {}
}
