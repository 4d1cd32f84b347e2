package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class DubbingTask {
    public Object element;
    public boolean answerValid;
    public Object getElement() {
        return element;
    }
    public boolean isAnswerValid() {
        return answerValid;
    }
    public com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter asParameter() {
        return null;
    }
}
