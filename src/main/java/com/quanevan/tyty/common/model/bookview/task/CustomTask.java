package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class CustomTask {
    public Object getElement() {
        return null;
    }
    public boolean isAnswerValid() {
        return false;
    }
}
