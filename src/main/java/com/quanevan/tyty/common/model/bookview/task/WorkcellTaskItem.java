package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eWorkcellExtendConfigType;
import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A punch-card task: the task's extend configs set the target score (contentScore) and how many
 * times it is studied (studyCount); the best score is the answer's score (-1 before any answer).
 */
public class WorkcellTaskItem extends TaskBookItem {
    public WorkcellTaskItem(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }

    private int config(eWorkcellExtendConfigType type) {
        if (task().workcellTaskExtendConfigs == null) return 0;
        for (ExtendConfig config : task().workcellTaskExtendConfigs) {
            if (config != null && config.workcellExtendConfigType == type) {
                try {
                    return Integer.parseInt(config.configValue.trim());
                } catch (RuntimeException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    public int getBestScore() {
        if (element.answer == null || element.answer.score == null) return -1;
        try {
            return Math.round(Float.parseFloat(element.answer.score.trim()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getTargetScore() {
        return config(eWorkcellExtendConfigType.contentScore);
    }

    public int getTotalCount() {
        return config(eWorkcellExtendConfigType.studyCount);
    }

    /** Times studied so far: the task's done count, at most the total. */
    public int getCurrentStep() {
        int total = getTotalCount();
        return total > 0 ? Math.min(task().done, total) : task().done;
    }
}
