package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class BVCustomTask {
    public boolean answerValid;
    public boolean isAnswerValid() {
        return answerValid;
    }
}
