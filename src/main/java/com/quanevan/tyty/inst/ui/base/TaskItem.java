package com.quanevan.tyty.inst.ui.base;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * One task of a day's homework to open in the task view: the element, and the title and element
 * the task view is started with.
 */
public class TaskItem {
    public final TaskElement taskElement;
    /** The title the task view shows for it. */
    public final String media;
    /** The same title, under the other name the callers use. */
    public final String taskType;
    /** The element the task view opens at. */
    public final TaskElement taskId;

    public TaskItem(TaskElement element) {
        this.taskElement = element;
        this.media = element.title;
        this.taskType = element.title;
        this.taskId = element;
    }
}
