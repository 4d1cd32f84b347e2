package com.quanevan.tyty.inst.ui.opw.beans;

/**
 * The page number and page count of one lesson step.
 */
public class StepInfo {
    private final int pageNo;
    private final int pageCount;

    public StepInfo(int pageNo, int pageCount) {
        this.pageNo = pageNo;
        this.pageCount = pageCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageCount() {
        return pageCount;
    }
}
