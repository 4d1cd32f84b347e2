package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quanevan.tyty.common.model.ArrayProvider;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a list view whose items M come from a provider and are shown by cells C (made and
 * bound by a CellCreator). One item may be selected; a tap goes to the click listener, and selects
 * the item when the listener says so. reload asks the provider again, refresh redraws.
 */
public class ModelListAdapter<M, C, V extends AbsListView> extends BaseAdapter {

    public interface OnItemClickListener<M, C> {
        /** Returns true when the tapped item becomes the selected one. */
        boolean onItemClick(int position, M model, C cell);
    }

    private V listView;
    private final CellCreator<C> creator;
    private final LayoutInflater inflater;
    private final ArrayProvider<M> provider;
    private List<M> items = new ArrayList<>();
    private int selection = -1;
    private OnItemClickListener<M, C> onItemClick;
    private CellUpdateListener<M, C> onBindCell;

    public ModelListAdapter(V listView, CellCreator<C> creator, LayoutInflater inflater, ArrayProvider<M> provider) {
        this.listView = listView;
        this.creator = creator;
        this.inflater = inflater;
        this.provider = provider;
        listView.setAdapter(this);
        listView.setOnItemClickListener((parent, view, position, id) -> onClick(position, view));
        reload();
    }

    public void setOnItemClick(OnItemClickListener<M, C> listener) {
        this.onItemClick = listener;
    }

    /** Told after each cell is bound, to adjust it. */
    public void setOnBindCell(CellUpdateListener<M, C> listener) {
        this.onBindCell = listener;
    }

    /** Asks the provider for the items again and shows them. */
    public void reload() {
        if (provider == null) {
            return;
        }
        provider.requestData((array, error) -> {
            if (listView == null) {
                return;
            }
            items = array != null ? new ArrayList<>(array) : new ArrayList<>();
            if (selection >= items.size()) {
                selection = -1;
            }
            notifyDataSetChanged();
        });
    }

    /** Redraws the cells with the items held. */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        selection = position >= 0 && position < items.size() ? position : -1;
        notifyDataSetChanged();
        if (listView != null && selection >= 0) {
            listView.setSelection(selection);
        }
    }

    public M getSelectedItem() {
        return selection >= 0 && selection < items.size() ? items.get(selection) : null;
    }

    public void release() {
        if (listView != null) {
            listView.setOnItemClickListener(null);
            listView.setAdapter(null);
            listView = null;
        }
        items = new ArrayList<>();
        onItemClick = null;
        onBindCell = null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public M getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || view.getTag() == null || !creator.getViewClass().isInstance(view.getTag())) {
            view = creator.inflateView(inflater, parent);
        }
        C cell = (C) view.getTag();
        M item = items.get(position);
        creator.bindView(position, item, cell, position == selection);
        if (onBindCell != null) {
            onBindCell.onUpdateCellView(position, item, cell);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private void onClick(int position, View view) {
        if (position < 0 || position >= items.size() || onItemClick == null) {
            return;
        }
        if (onItemClick.onItemClick(position, items.get(position), (C) view.getTag())) {
            setSelection(position);
        }
    }
}
