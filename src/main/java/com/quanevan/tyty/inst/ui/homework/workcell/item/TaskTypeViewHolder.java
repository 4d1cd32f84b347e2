/*
 * Holds a bare TextView, made in code, as the row of a type list and marks it selected or not.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.item;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One task-type tab of the task editors' type list: the type's name, selected or not.
 */
public class TaskTypeViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameText;

    public TaskTypeViewHolder(ViewGroup parent) {
        super(new TextView(parent.getContext()));
        nameText = (TextView) itemView;
        nameText.setGravity(Gravity.CENTER);
        nameText.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bind(String name, boolean selected) {
        nameText.setText(name);
        nameText.setSelected(selected);
        // nameText and itemView are the same view, so it is both selected and activated, and
        // styles keyed on either state follow.
        itemView.setActivated(selected);
    }
}
