package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class TaskCategory {
    public Object getItems() {
        return null;
    }
    public Object getTaskType() {
        return null;
    }
    public boolean hasAudio() {
        return false;
    }
    public Object getItem(Object a0) {
        return null;
    }
    public void markRead(Object a0) {}
    public boolean hasContent() {
        return false;
    }
    public int getCount() {
        return 0;
    }
    public int size() {
        return 0;
    }
    public String getName() {
        return null;
    }
}
