package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class RecordTask {
    public boolean isAnswerValid() {
        return false;
    }
    public boolean hasRecord() {
        return false;
    }
}
