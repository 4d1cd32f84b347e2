package com.quanevan.tyty.common.model.bookview.task;

/**
 * BVCustomTask: written from the members its callers use (generated-by-core).
 */
public class BVCustomTask {
    public boolean answerValid;

    public boolean isAnswerValid() {
        return answerValid;
    }
}
