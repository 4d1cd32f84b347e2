package com.quanevan.tyty.common.model.bookview.task;

/**
 * TaskCategory: written from the members its callers use (generated-by-core).
 */
public class TaskCategory {
    public java.util.List<com.quanevan.tyty.common.model.bookview.BookItem> items;
    public com.quanevan.service.media.model.eTaskType taskType;
    public boolean hasAudio;
    public boolean hasContent;
    public int count;
    public String name;

    public java.util.List<com.quanevan.tyty.common.model.bookview.BookItem> getItems() {
        return items;
    }

    public com.quanevan.service.media.model.eTaskType getTaskType() {
        return taskType;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public Object getItem(Object a0) {
        return null;
    }

    public void markRead(Object a0) {
    }

    public boolean hasContent() {
        return hasContent;
    }

    public int getCount() {
        return count;
    }

    public int size() {
        return 0;
    }

    public String getName() {
        return name;
    }
}
