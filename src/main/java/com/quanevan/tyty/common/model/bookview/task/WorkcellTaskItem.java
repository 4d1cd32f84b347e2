package com.quanevan.tyty.common.model.bookview.task;

/**
 * WorkcellTaskItem: written from the members its callers use (generated-by-core).
 */
public class WorkcellTaskItem {
    public int bestScore;
    public int targetScore;
    public int totalCount;
    public int currentStep;

    public int getBestScore() {
        return bestScore;
    }

    public int getTargetScore() {
        return targetScore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCurrentStep() {
        return currentStep;
    }
}
