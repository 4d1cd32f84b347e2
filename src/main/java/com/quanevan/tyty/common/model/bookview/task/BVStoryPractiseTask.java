package com.quanevan.tyty.common.model.bookview.task;

/**
 * BVStoryPractiseTask: written from the members its callers use (generated-by-core).
 */
public class BVStoryPractiseTask {
    public com.quanevan.tyty.common.model.task.TaskElement element;
    public boolean answerValid;
    public com.quanevan.service.common.model.eContentType contentType;
    public String contentId;
    public String title;
    public String lessonId;
    public String mediaId;
    public String iD;

    public com.quanevan.tyty.common.model.task.TaskElement getElement() {
        return element;
    }

    public boolean isAnswerValid() {
        return answerValid;
    }

    public com.quanevan.service.common.model.eContentType getContentType() {
        return contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setPracticed(Object a0, Object a1) {
    }

    public String getID() {
        return iD;
    }

    public void updateAnser(Object a0, Object a1, Object a2) {
    }
}
