package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class TaskBookView {
    public TaskBookView(Object a0, Object a1, Object a2, Object a3) {
    }
    public Object getCategories() {
        return null;
    }
    public int getGroupCount() {
        return 0;
    }
    public Object getCategory(Object a0) {
        return null;
    }
}
