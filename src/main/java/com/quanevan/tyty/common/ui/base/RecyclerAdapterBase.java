package com.quanevan.tyty.common.ui.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listeners of the RecyclerView lists (LectureAdapter).
 */
public class RecyclerAdapterBase {

    /** An item was tapped (or, in a selectable list, selected). */
    public interface OnItemClickListener<VH extends RecyclerView.ViewHolder, T> {
        void onItemClick(VH holder, int position, T item);
    }

    /** An item was pressed long; true consumes the press. */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView.ViewHolder holder, int position);
    }
}
