/*
 * Navigation state that StepSubview computes, stores and later reapplies to the book menu.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail.menu;

public class PageNavState {
    public boolean rootVisible;
    public boolean bottomMenuVisible;
    public int pageIndex;
    public int pageCount;
    public boolean prevEnabled;
    public boolean nextEnabled;
}
