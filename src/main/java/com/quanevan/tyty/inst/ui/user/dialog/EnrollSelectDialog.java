/*
 * A single-choice dialog over a grid of named items, with an optional search box. Setters can run
 * before or after the dialog is created: they store their values, and applyState pushes them into
 * the views only once onCreate has set created. Typing runs onSearchTextChanged, which hands the
 * trimmed text and the searchResults list to the search listener. The adapter's shown() then
 * switches between items and searchResults depending on whether a visible search box holds
 * non-blank text. A pick records the item, dismisses the dialog and then reports the item.
 */
package com.quanevan.tyty.inst.ui.user.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks one item (an enrollment source, an introducer, a tracer) from a list, with an optional
 * search box. Typed text goes to the search listener together with the dialog's result list; the
 * listener fills that list and calls notifyItemsChanged, and the dialog then shows the results
 * instead of the items. A tap on an item closes the dialog and reports it. The same dialog may be
 * refilled and shown again (setItems, setTitleText, notifyItemsChanged, show).
 */
public class EnrollSelectDialog extends CommonDialog {

    /** One choice: its id, the name shown, and extra values some lists carry. */
    public static class SelectItem {
        /**
         * Matched against the selected item's id to decide which entry is highlighted.
         */
        public String id;
        public String name;
        public String extra;
        /**
         * Set only by the three-argument constructor; otherwise null.
         */
        public String serverId;

        public SelectItem(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public SelectItem(String id, String name, String serverId) {
            this(id, name);
            this.serverId = serverId;
        }
    }

    /** Told of the picked item. */
    public interface OnSelectListener {
        void onSelect(EnrollSelectDialog dialog, SelectItem item);
    }

    /** Told of the text typed into the search box; results is the list the dialog shows for it. */
    public interface OnSearchListener {
        void onSearch(String text, List<SelectItem> results);
    }

    private String titleText;
    private boolean searchVisible;
    private String searchHint;
    private final OnSelectListener selectListener;
    private OnSearchListener searchListener;
    /**
     * The full list shown when no search is active; setItems copies into it.
     */
    private final List<SelectItem> items = new ArrayList<>();
    /**
     * Filled by the search listener; the dialog itself only clears it.
     */
    private final List<SelectItem> searchResults = new ArrayList<>();
    /**
     * Only its id is used, to highlight the matching entry in the grid.
     */
    private SelectItem selectedItem;
    private EditText searchView;
    private ItemAdapter adapter;
    /**
     * Set at the end of onCreate. Until then searchView and adapter are null, so setters only
     * store their values.
     */
    private boolean created;

    public EnrollSelectDialog(BaseActivity activity, String title, boolean searchVisible, OnSelectListener listener) {
        super(activity);
        this.titleText = title;
        this.searchVisible = searchVisible;
        this.selectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_select_list);
        setButtonsVisible(false);
        searchView = findViewById(R.id.select_list_search);
        GridView gridView = findViewById(R.id.select_list_grid);
        adapter = new ItemAdapter();
        gridView.setAdapter(adapter);
        // adapter.getItem resolves the position against whichever list is currently shown, so a
        // tap during a search picks from the results.
        gridView.setOnItemClickListener((parent, view, position, id) -> onItemPicked(adapter.getItem(position)));
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including the reset to "" done by setItems.
                onSearchTextChanged(s.toString());
            }
        });
        // Set before applyState, which returns early while this flag is false.
        created = true;
        // Applies the title, search visibility and hint that setters stored before the dialog was
        // created.
        applyState();
    }

    private void applyState() {
        if (!created) {
            return;
        }
        setTitle(titleText);
        searchView.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
        searchView.setHint(searchHint);
        adapter.notifyDataSetChanged();
    }

    private void onSearchTextChanged(String text) {
        // Blank or whitespace-only text such as "  " clears the results and redraws, which also
        // makes shown() fall back to the full item list.
        if (TextUtils.isEmpty(text.trim())) {
            searchResults.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        if (searchListener != null) {
            // The listener gets the trimmed text and the results list as it stands. The grid is
            // not redrawn here, so the listener has to call notifyItemsChanged once it has filled
            // the list.
            searchListener.onSearch(text.trim(), searchResults);
        }
    }

    private boolean isSearching() {
        // Also false while the box is hidden or not yet created, so in those cases the full list
        // is shown whatever the box holds.
        return searchView != null && searchVisible && !TextUtils.isEmpty(searchView.getText().toString().trim());
    }

    private void onItemPicked(SelectItem item) {
        selectedItem = item;
        // The dialog is dismissed before the listener runs, so onSelect sees a closed dialog that
        // it can refill and show again.
        dismiss();
        if (selectListener != null) {
            selectListener.onSelect(this, item);
        }
    }

    public void setItems(List<SelectItem> items) {
        this.items.clear();
        // Old search results are dropped along with the old items, since they came from the
        // previous list.
        this.searchResults.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        if (created) {
            // Clearing the box re-runs onSearchTextChanged with "", which empties the results; the
            // notify below then redraws with the new items.
            searchView.setText("");
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectedItem(SelectItem item) {
        this.selectedItem = item;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String title) {
        this.titleText = title;
        applyState();
    }

    public void setSearchVisible(boolean visible) {
        this.searchVisible = visible;
        applyState();
    }

    public void setSearchHint(String hint) {
        this.searchHint = hint;
        applyState();
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    /** Shows the items (or search results) again after they changed. */
    public void notifyItemsChanged() {
        if (created) {
            adapter.notifyDataSetChanged();
        }
    }

    private class ItemAdapter extends BaseAdapter {

        /**
         * Recomputed from isSearching() on each adapter call, so count, item and view read
         * whichever list is active at that moment.
         */
        private List<SelectItem> shown() {
            return isSearching() ? searchResults : items;
        }

        @Override
        public int getCount() {
            return shown().size();
        }

        @Override
        public SelectItem getItem(int position) {
            return shown().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView when the grid offers one.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            SelectItem item = getItem(position);
            view.setText(item.name);
            // An item with a null id, or a selection with a null id, never counts as selected.
            boolean selected = selectedItem != null && selectedItem.id != null && selectedItem.id.equals(item.id);
            view.setTextColor(h.a(selected ? R.color.ls_color_theme : R.color.ls_color_black));
            return view;
        }
    }
}
