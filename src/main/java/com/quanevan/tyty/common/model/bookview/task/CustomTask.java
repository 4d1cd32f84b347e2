package com.quanevan.tyty.common.model.bookview.task;

/**
 * CustomTask: written from the members its callers use (generated-by-core).
 */
public class CustomTask {
    public com.quanevan.tyty.common.model.task.TaskElement element;
    public boolean answerValid;

    public com.quanevan.tyty.common.model.task.TaskElement getElement() {
        return element;
    }

    public boolean isAnswerValid() {
        return answerValid;
    }
}
