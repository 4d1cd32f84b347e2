package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class BVReadTask {
    public boolean hasPictures() {
        return false;
    }
    public Object getTaskType() {
        return null;
    }
    public void resetGiveStar() {}
    public void submit(Object a0, Object a1) {}
    public void setHasNextTask(Object a0) {}
    public void setLast(Object a0) {}
}
