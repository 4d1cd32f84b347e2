package com.quanevan.tyty.inst.ui.opw.beans;

/**
 * Where a lesson page stands among the pages of its lesson: how many pages there are and which one
 * it is (zero-based).
 */
public class PageOptions {
    private final int pageCount;
    private final int pageIndex;

    public PageOptions(int pageCount, int pageIndex) {
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
