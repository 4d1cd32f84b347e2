package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.PageGroup;

/**
 * A group holding the one task a screen shows (the check screen), named after its task type.
 */
public class TaskWrapper implements PageGroup {
    private final eTaskType taskType;
    private final String name;
    private BVTask task;
    private String lessonId;

    public TaskWrapper(eTaskType taskType, String name) {
        this.taskType = taskType;
        this.name = name;
    }

    @Override
    public boolean hasContent() {
        return task != null;
    }

    public eTaskType getTaskType() {
        return taskType;
    }

    public void setTask(BVTask task) {
        this.task = task;
    }

    /** The lesson (the hot one) the group belongs to; it names the group. */
    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public BookItem getPageAt(int i) {
        return i == 0 ? task : null;
    }

    @Override
    public BookItem getPageByName(String pageName) {
        return task != null && pageName != null && pageName.equals(task.getTitle()) ? task : null;
    }

    @Override
    public String getPageId() {
        return lessonId != null ? lessonId : (task == null ? null : task.getID());
    }

    @Override
    public boolean hasAudio() {
        return task != null && task.hasAudio();
    }
}
