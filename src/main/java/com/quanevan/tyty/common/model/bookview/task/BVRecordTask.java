package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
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
