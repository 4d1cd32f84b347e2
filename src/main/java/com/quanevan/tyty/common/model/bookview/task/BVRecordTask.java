package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class BVRecordTask {
    public boolean isAnswerValid() {
        return false;
    }
    public boolean hasRecord() {
        return false;
    }
}
