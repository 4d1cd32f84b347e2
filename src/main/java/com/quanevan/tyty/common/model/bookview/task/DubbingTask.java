package com.quanevan.tyty.common.model.bookview.task;

/**
 * DubbingTask: written from the members its callers use (generated-by-core).
 */
public class DubbingTask {
    public com.quanevan.tyty.common.model.task.TaskElement element;
    public boolean answerValid;

    public com.quanevan.tyty.common.model.task.TaskElement getElement() {
        return element;
    }

    public boolean isAnswerValid() {
        return answerValid;
    }

    public com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter asParameter() {
        return null;
    }
}
