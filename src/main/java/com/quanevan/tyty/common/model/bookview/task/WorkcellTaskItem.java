package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class WorkcellTaskItem {
    public int getBestScore() {
        return 0;
    }
    public int getTargetScore() {
        return 0;
    }
    public int getTotalCount() {
        return 0;
    }
    public int getCurrentStep() {
        return 0;
    }
}
