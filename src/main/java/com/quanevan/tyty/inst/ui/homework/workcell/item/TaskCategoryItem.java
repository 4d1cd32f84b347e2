package com.quanevan.tyty.inst.ui.homework.workcell.item;

import android.view.ViewGroup;

import com.quanevan.tyty.common.model.bookview.task.TaskCategory;
import com.quanevan.tyty.common.ui.base.DaysBindable;

/**
 * Makes and fills the task-category tabs of the task screen (one per task type of the book) and
 * remembers which one is selected.
 */
public class TaskCategoryItem implements DaysBindable<TaskCategory, TaskTypeViewHolder> {

    private int selectedIndex;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public TaskTypeViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new TaskTypeViewHolder(parent);
    }

    @Override
    public void bindViewHolder(TaskTypeViewHolder holder, int position, TaskCategory item) {
        holder.bind(item.getTaskType() == null ? "" : item.getTaskType().getTypeName(), position == selectedIndex);
    }
}
