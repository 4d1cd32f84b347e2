/*
 * Lists remark dimensions; each row is a title followed by up, down and delete buttons built in
 * code. The adapter only reads the list it was given. The buttons report the row's current adapter
 * position to DimensionActionListener, which changes the list and must then notify the adapter.
 * Because the list is held by reference, the listener's changes are seen on the next bind.
 */
package com.quanevan.tyty.inst.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The dimensions of a remark template in order; each row can be moved up or down or deleted,
 * which the listener carries out on the list (and then redraws).
 */
public class RemarkDimensionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface DimensionActionListener {
        void onMoveUp(int position);

        void onMoveDown(int position);

        void onDelete(int position);
    }

    private final List<SRemarkTemplate.VdoingsBean> dimensions;
    private final DimensionActionListener listener;

    public RemarkDimensionAdapter(List<SRemarkTemplate.VdoingsBean> dimensions, DimensionActionListener listener) {
        this.dimensions = dimensions;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        // RecyclerView.LayoutParams with match-parent width make each row span the list, so the
        // weighted title can take the space left by the buttons.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the row.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // Rows are recycled, so the old title and buttons are removed first; otherwise each bind
        // would append another set.
        row.removeAllViews();
        SRemarkTemplate.VdoingsBean dimension = dimensions.get(position);
        TextView title = new TextView(row.getContext());
        title.setText(dimension.vdoingTitle);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // The up button is disabled on the first row and down on the last: with 3 dimensions, row
        // 0 has only down enabled and row 2 only up. Clicks read getAdapterPosition() at tap time
        // instead of the bound position, so a row moved since binding reports where it now is.
        addAction(row, "\u2191", position > 0, () -> listener.onMoveUp(holder.getAdapterPosition()));
        addAction(row, "\u2193", position < dimensions.size() - 1, () -> listener.onMoveDown(holder.getAdapterPosition()));
        addAction(row, h.c(R.string.button_s_chu), true, () -> listener.onDelete(holder.getAdapterPosition()));
    }

    private static void addAction(LinearLayout row, String text, boolean enabled, Runnable action) {
        TextView button = new TextView(row.getContext());
        button.setText(text);
        button.setEnabled(enabled);
        // Disabled buttons are dimmed to 30 percent, and a disabled view does not deliver the
        // click set below.
        button.setAlpha(enabled ? 1f : 0.3f);
        button.setPadding(16, 8, 16, 8);
        button.setOnClickListener(v -> action.run());
        row.addView(button);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return dimensions == null ? 0 : dimensions.size();
    }
}
