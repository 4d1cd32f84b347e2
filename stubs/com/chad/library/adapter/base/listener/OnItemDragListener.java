/*
 * Stand-in for BaseRecyclerViewAdapterHelper's OnItemDragListener (com.chad.library, v2 API): told
 * when an item's drag starts, when it moves from one position to another, and when it ends.
 */
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
