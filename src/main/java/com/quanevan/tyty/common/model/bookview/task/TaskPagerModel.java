package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.model.task.TaskElement;

import java.util.List;

/**
 * An assignment as the portrait task screen shows it: one tab per task type, holding the portrait
 * task rows (TaskStatusStyles.createPortrait).
 */
public class TaskPagerModel extends TaskBookView {

    public TaskPagerModel(DailyTask dailyTask, boolean previewMode, boolean assigned) {
        super(dailyTask, previewMode, assigned, false);
    }

    @Override
    protected BookItem createItem(TaskElement element) {
        return TaskStatusStyles.createPortrait(element, previewMode);
    }

    public List<TaskCategory> getTaskGroups() {
        return getCategories();
    }

    public TaskCategory getTaskGroup(int index) {
        return getCategory(index);
    }
}
