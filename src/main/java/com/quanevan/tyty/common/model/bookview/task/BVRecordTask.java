package com.quanevan.tyty.common.model.bookview.task;

/**
 * BVRecordTask: written from the members its callers use (generated-by-core).
 */
public class BVRecordTask {
    public boolean answerValid;
    public boolean hasRecord;

    public boolean isAnswerValid() {
        return answerValid;
    }

    public boolean hasRecord() {
        return hasRecord;
    }
}
