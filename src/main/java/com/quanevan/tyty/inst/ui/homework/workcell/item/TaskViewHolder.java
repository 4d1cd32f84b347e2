/*
 * Inflates item_workcell_task and looks up every control once, exposing them as public fields for
 * the adapter to fill and wire; its only behaviour of its own is showing or hiding the cycle row.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

/**
 * One task card of the workcell editor: snapshot, titles, its place in the type's list, the edit,
 * delete and preview buttons, and the repeat cycle (plan) or days and count (serial).
 */
public class TaskViewHolder extends RecyclerView.ViewHolder {

    public final ImageView snapshot;
    public final TextView mediaTitle;
    public final TextView taskTitle;
    public final TextView index;
    public final View editTitleButton;
    public final View editButton;
    public final View deleteButton;
    public final View previewButton;
    public final View contentView;
    /**
     * The cycle row belongs to plan tasks and the days row with its count to serial ones; only the
     * cycle row has a toggle here, so the days row's visibility is left to the caller.
     */
    public final View cycleContainer;
    public final TextView cycleText;
    public final View cycleButton;
    public final View daysContainer;
    public final TextView daysText;
    public final TextView countText;

    public TaskViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workcell_task, parent, false));
        // A field stays null when its id is absent from the layout.
        snapshot = itemView.findViewById(R.id.workcell_task_snapshot);
        mediaTitle = itemView.findViewById(R.id.workcell_task_media_title);
        taskTitle = itemView.findViewById(R.id.workcell_task_title);
        index = itemView.findViewById(R.id.workcell_task_index);
        editTitleButton = itemView.findViewById(R.id.workcell_task_edit_title);
        editButton = itemView.findViewById(R.id.workcell_task_edit);
        deleteButton = itemView.findViewById(R.id.workcell_task_delete);
        previewButton = itemView.findViewById(R.id.workcell_task_preview);
        contentView = itemView.findViewById(R.id.workcell_task_content);
        cycleContainer = itemView.findViewById(R.id.workcell_task_cycle_container);
        cycleText = itemView.findViewById(R.id.workcell_task_cycle_text);
        cycleButton = itemView.findViewById(R.id.workcell_task_cycle_button);
        daysContainer = itemView.findViewById(R.id.workcell_task_days_container);
        daysText = itemView.findViewById(R.id.workcell_task_days_text);
        countText = itemView.findViewById(R.id.workcell_task_count_text);
    }

    public void hideCycle(boolean hide) {
        // GONE rather than INVISIBLE, so a hidden cycle row leaves no gap in the card.
        cycleContainer.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
