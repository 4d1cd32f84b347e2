/*
 * Lists class names followed by one extra "add" cell. Name cells carry a delete mark that reports
 * the cell's current adapter position to the delete listener; the add cell calls the add listener.
 * Each bind rebuilds the cell's text views from scratch.
 */
package com.quanevan.tyty.inst.ui.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The classes picked so far, each with a delete mark, and an "add" cell at the end.
 */
public class ShowMultClassSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnDeleteListener {
        void onDelete(int index);
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    private final List<String> classNames = new ArrayList<>();
    private OnDeleteListener deleteListener;
    private OnAddClickListener addClickListener;

    public void setData(List<String> names) {
        classNames.clear();
        if (names != null) {
            classNames.addAll(names);
        }
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.addClickListener = listener;
    }

    public void remove(int index) {
        // Indexes outside 0 to size-1 are ignored, including the -1 that getAdapterPosition
        // returns for a detached holder.
        if (index >= 0 && index < classNames.size()) {
            classNames.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders are plain layouts; their content is built in onBindViewHolder, so the same
        // holder type serves both the name cells and the add cell.
        LinearLayout cell = new LinearLayout(parent.getContext());
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout cell = (LinearLayout) holder.itemView;
        // A recycled holder may still hold a previous cell's views, so they are removed before new
        // ones are added.
        cell.removeAllViews();
        TextView text = new TextView(cell.getContext());
        cell.addView(text);
        // The position just past the last name is the add cell; with no names, position 0 is the
        // add cell.
        if (position == classNames.size()) {
            text.setText(h.c(R.string.button_t_jia));
            cell.setOnClickListener(v -> {
                if (addClickListener != null) {
                    addClickListener.onAddClick();
                }
            });
            return;
        }
        text.setText(classNames.get(position));
        // The click listener is cleared so a holder that was the add cell before does not keep
        // calling the add listener.
        cell.setOnClickListener(null);
        TextView delete = new TextView(cell.getContext());
        delete.setText(" \u00d7");
        delete.setOnClickListener(v -> {
            if (deleteListener != null) {
                // The position is read when the mark is tapped, not when the cell was bound, so it
                // stays right after earlier cells move.
                deleteListener.onDelete(holder.getAdapterPosition());
            }
        });
        cell.addView(delete);
    }

    @Override
    public int getItemCount() {
        // One more than the names, for the add cell at the end.
        return classNames.size() + 1;
    }
}
