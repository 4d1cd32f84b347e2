package com.quanevan.tyty.inst.ui.prize.student;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The row of disguise styles above the disguise grid: one button per style, the picked one
 * highlighted; picking one tells the listener, which reloads the grid for that style. A style
 * whose value is null stands for all styles.
 */
public class DisguiseStyleDelegate {

    /** One style: the value the product query takes and the title shown. */
    public static class Style {
        public String style;
        public String title;

        public Style(String style, String title) {
            this.style = style;
            this.title = title;
        }
    }

    /** Told of the picked style. */
    public interface OnStyleSelectedListener {
        void onStyleSelected(Style style);
    }

    private BaseActivity activity;
    private RecyclerView listView;
    private OnStyleSelectedListener listener;
    private final List<Style> styles = new ArrayList<>();
    private int selectedIndex;

    public DisguiseStyleDelegate(BaseActivity activity, RecyclerView listView, OnStyleSelectedListener listener) {
        this.activity = activity;
        this.listView = listView;
        this.listener = listener;
    }

    /** Shows the styles; the first (all styles) starts picked. */
    public void init() {
        styles.clear();
        styles.add(new Style(null, h.c(R.string.description_q_bu)));
        listView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        listView.setAdapter(new StyleAdapter());
    }

    private void select(int index) {
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        if (listView.getAdapter() != null) {
            listView.getAdapter().notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onStyleSelected(styles.get(index));
        }
    }

    public void release() {
        if (listView != null) {
            listView.setAdapter(null);
        }
        listView = null;
        listener = null;
        activity = null;
    }

    private class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            view.setText(styles.get(position).title);
            view.setTextColor(h.a(position == selectedIndex ? R.color.ls_color_theme : R.color.ls_color_gray));
            view.setOnClickListener(v -> select(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return styles.size();
        }
    }
}
