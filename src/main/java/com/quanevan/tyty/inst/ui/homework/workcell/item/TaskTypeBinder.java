/*
 * Serves as the binder for a list of eTaskType tabs, naming each through a HomeworkTypeSelector
 * and marking the tab equal to the stored selected type.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.item;

import android.view.ViewGroup;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.inst.ui.homework.HomeworkTypeSelector;

/**
 * Makes and fills the task-type tabs of the task editors and remembers which type is selected.
 */
public class TaskTypeBinder implements DaysBindable<eTaskType, TaskTypeViewHolder> {

    private final HomeworkTypeSelector typeSelector = new HomeworkTypeSelector();
    private eTaskType selectedType;

    public TaskTypeBinder() {
        // Loads the non-plan type list, the one TitleResolver uses for workcells other than plan
        // ones.
        typeSelector.selectTypes(false);
    }

    public void setSelectedType(eTaskType selectedType) {
        // Tabs already bound keep their look until rebound; a null type leaves every tab
        // unselected.
        this.selectedType = selectedType;
    }

    public eTaskType getSelectedType() {
        return selectedType;
    }

    @Override
    public TaskTypeViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new TaskTypeViewHolder(parent);
    }

    @Override
    public void bindViewHolder(TaskTypeViewHolder holder, int position, eTaskType item) {
        holder.bind(typeSelector.getTypeName(item), item == selectedType);
    }
}
