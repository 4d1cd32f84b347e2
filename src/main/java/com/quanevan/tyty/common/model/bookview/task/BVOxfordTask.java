package com.quanevan.tyty.common.model.bookview.task;

/**
 * BVOxfordTask: written from the members its callers use (generated-by-core).
 */
public class BVOxfordTask {
    public void confirmDone(Object a0, Object a1) {
    }
}
