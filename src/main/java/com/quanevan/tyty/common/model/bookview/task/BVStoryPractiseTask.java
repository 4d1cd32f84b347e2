package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class BVStoryPractiseTask {
    public Object getElement() {
        return null;
    }
    public boolean isAnswerValid() {
        return false;
    }
    public Object getContentType() {
        return null;
    }
    public String getContentId() {
        return null;
    }
    public String getTitle() {
        return null;
    }
    public String getLessonId() {
        return null;
    }
    public String getMediaId() {
        return null;
    }
    public void setPracticed(Object a0, Object a1) {}
    public String getID() {
        return null;
    }
    public void updateAnser(Object a0, Object a1, Object a2) {}
}
