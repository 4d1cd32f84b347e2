package com.quanevan.tyty.common.model.bookview.task;

/**
 * GiveStarTask: written from the members its callers use (generated-by-core).
 */
public class GiveStarTask {
    public boolean hasPictures;

    public boolean hasPictures() {
        return hasPictures;
    }

    public void resetGiveStar() {
    }

    public void applyGiveStar(Object a0, Object a1) {
    }
}
