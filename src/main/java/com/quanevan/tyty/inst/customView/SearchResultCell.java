package com.quanevan.tyty.inst.customView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.customView.search.SearchResultItem;

/**
 * The row of a search result list: one line with the entry's title. The row view carries the cell
 * as its tag.
 */
public class SearchResultCell {

    public final View itemView;
    public final TextView titleView;

    private SearchResultCell(TextView view) {
        this.itemView = view;
        this.titleView = view;
    }

    public static View createView(LayoutInflater inflater, ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setSingleLine(true);
        view.setTag(new SearchResultCell(view));
        return view;
    }

    public void bind(int position, SearchResultItem item, boolean selected) {
        titleView.setText(item.title);
        itemView.setSelected(selected);
    }
}
