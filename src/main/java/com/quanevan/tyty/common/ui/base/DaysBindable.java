package com.quanevan.tyty.common.ui.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and fills the view holders of a RecyclerView list (LectureAdapter).
 */
public interface DaysBindable<T, VH extends RecyclerView.ViewHolder> {

    VH createViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(VH holder, int position, T item);

    /** The view type of the item at position; one type unless overridden. */
    default int getItemViewType(int position) {
        return 0;
    }
}
