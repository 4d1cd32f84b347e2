/*
 * Shows a focusable PopupWindow whose content is built in code: a vertical LinearLayout with a
 * title TextView above a ListView. The popup is full height and as wide as its content. setItems
 * turns the PickerItem list into a list of names for a plain ArrayAdapter and keeps the original
 * list, so a click at position n resolves to items.get(n).
 */
package com.quanevan.tyty.inst.ui.warn;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A side popup listing items under a title; picking one hands it to the listener and closes the
 * popup.
 */
public class ListPickerPopup extends PopupWindow {

    /** One entry of the list: the id kept by the picker's caller and the name shown. */
    public static class PickerItem {
        public String id;
        public String name;

        public PickerItem(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public interface OnItemPickedListener {
        void onItemPicked(PickerItem item);
    }

    private final Activity activity;
    private final TextView titleView;
    private final ListView listView;

    public ListPickerPopup(Activity activity) {
        // The true argument makes the popup focusable, so it takes input focus while it is shown.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        listView = new ListView(activity);
        root.addView(titleView);
        root.addView(listView);
    }

    public void setItems(String title, List<PickerItem> items, OnItemPickedListener listener) {
        titleView.setText(title);
        List<String> names = new ArrayList<>();
        // names keeps the same order as items. That index match is what lets the click listener
        // look up the picked item by position; an empty items list simply shows an empty list.
        for (PickerItem item : items) {
            names.add(item.name);
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemPicked(items.get(position));
            }
            // The popup closes on every pick, even when no listener was given.
            dismiss();
        });
    }
}
