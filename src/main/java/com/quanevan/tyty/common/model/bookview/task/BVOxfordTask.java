package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class BVOxfordTask {
    public void confirmDone(Object a0, Object a1) {}
}
