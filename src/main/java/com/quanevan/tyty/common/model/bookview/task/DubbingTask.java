package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class DubbingTask {
    public Object getElement() {
        return null;
    }
    public boolean isAnswerValid() {
        return false;
    }
    public Object asParameter() {
        return null;
    }
}
