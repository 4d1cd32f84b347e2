/*
 * Stand-in for BaseRecyclerViewAdapterHelper's IExpandable (com.chad.library, v2 API): an item
 * whose sub items the adapter shows below it while it is expanded (BaseQuickAdapter.expand/collapse).
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
