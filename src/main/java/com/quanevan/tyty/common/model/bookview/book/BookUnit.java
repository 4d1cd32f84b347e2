package com.quanevan.tyty.common.model.bookview.book;

/**
 * BookUnit: written from the members its callers use (generated-by-core).
 */
public class BookUnit {
    public boolean expanded;
    public java.util.List<com.quanevan.tyty.common.model.bookview.book.BVStoryBook> stories;
    public String title;
    public int index;
    public Object subItems;

    public boolean isExpanded() {
        return expanded;
    }

    public Object getPageAt(Object a0) {
        return null;
    }

    public java.util.List<com.quanevan.tyty.common.model.bookview.book.BVStoryBook> getStories() {
        return stories;
    }

    public void setSubItems(Object a0) {
        this.subItems = a0;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }
}
