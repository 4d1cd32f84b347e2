package com.quanevan.tyty.common.model.bookview.book;

/* generated-by-core */
public class BookUnit {
    public boolean isExpanded() {
        return false;
    }
    public Object getPageAt(Object a0) {
        return null;
    }
    public Object getStories() {
        return null;
    }
    public void setSubItems(Object a0) {}
    public String getTitle() {
        return null;
    }
    public int getIndex() {
        return 0;
    }
}
