/*
 * A search box that filters a fixed in-memory list of SearchResultItem by case-insensitive
 * substring match on the title. Matches appear in a pull-to-refresh list with the matched part
 * highlighted. setup must run before any typing, because the text watcher feeds results into the
 * adapter that setup creates. Each text change re-filters the list. Filtering records match ranges
 * on the items, toggles the result container and by default makes the first match the selected
 * item. The keyboard action and a tap on a result both end in notifyAccept, which sends the
 * current text and selected item to the callback.
 */
package com.quanevan.tyty.qpinst.customView.search;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.customView.SearchResultCell;
import com.quanevan.tyty.inst.customView.search.SearchResultItem;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class AutoCompleteSearchView extends LinearLayout implements CellCallback {

    EditText searchEdit;
    private AutoLinearLayout resultContainer;
    private PullToRefreshListView listView;
    ImageView clearButton;

    /**
     * The latest typed text, shared by the text watcher, the editor action and onRequesterData.
     */
    CharSequence query = "";
    /**
     * The first match after each filter, the tapped item after a result tap, or null when nothing
     * matches or the text is blank.
     */
    public SearchResultItem selectedItem;
    String text;


    /**
     * Set by selectItem so that the filter run triggered by its setText keeps the tapped item
     * instead of replacing it with the first match. filterItems resets it after one pass.
     */
    private boolean suppressSelection;

    private PagedListController<SearchResultItem, ListView> adapter;
    private BaseActivity activity;
    String hint;
    SearchAcceptCallback callback;

    /**
     * The list given to setup is stored as is, and filterItems writes matchStart and matchLength
     * into these same objects.
     */
    private List<SearchResultItem> items = new ArrayList<>();

    public interface SearchAcceptCallback {
        void OnAcceptClick(SearchResultItem selectResult, String editText);
    }

    public AutoCompleteSearchView(Context context) {
        this(context, null);
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_auto_complete_search, this);

        searchEdit = (EditText) findViewById(R.id.search_btn);
        resultContainer = (AutoLinearLayout) findViewById(R.id.search_container);
        listView = (PullToRefreshListView) findViewById(R.id.lv_search);
        clearButton = (ImageView) findViewById(R.id.search_close_iv);

        searchEdit.setOnEditorActionListener(this::onEditorAction);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                query = s;
                // Uses the adapter that setup creates, so text must not change before setup has
                // been called.
                adapter.setData(filterItems(query));



                // Runs after filterItems, so blank or whitespace-only text hides the container
                // that filterItems may just have shown for the full list.
                if (TextUtils.getTrimmedLength(query) == 0) {
                    resultContainer.setVisibility(View.GONE);
                    clearButton.setVisibility(GONE);
                } else {
                    clearButton.setVisibility(VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(this::onClearClick);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // query becomes a trimmed String here, whereas the watcher stores the raw text.
        query = (searchEdit.getText().toString().trim());
        // Non-blank text drops focus, notifies and hides the keyboard. Blank text only notifies,
        // which sends a null item.
        if (TextUtils.getTrimmedLength(searchEdit.getText().toString()) > 0) {
            searchEdit.clearFocus();
            notifyAccept();
            KeyboardUtils.hideKeyboard(searchEdit);
        } else {
            notifyAccept();
        }
        // Returns true, consuming every editor action.
        return true;
    }

    private void onClearClick(View v) {
        // Clearing the text fires the watcher, which hides the results and the clear button; focus
        // and keyboard are dropped either way.
        if (query != null && !query.toString().trim().isEmpty()) {
            query = "";
            searchEdit.setText("");
        }
        searchEdit.clearFocus();
        KeyboardUtils.hideKeyboard(searchEdit);
    }

    public void setup(BaseActivity activity, List<SearchResultItem> items, String hint, SearchAcceptCallback callback) {
        this.activity = activity;
        this.items = items;
        this.hint = hint;
        this.callback = callback;
        searchEdit.setHint(hint);

        // This view is the CellCallback, so cell creation, binding, clicks and data requests are
        // all served by methods below.
        adapter = new PagedListController<>(this.activity, this, listView, 0);
        adapter.setData(this.items);
        adapter.refresh();

    }


    private List<SearchResultItem> filterItems(CharSequence constraint) {
        List<SearchResultItem> list = new ArrayList<>();
        // Example: the title "Math Class" with typed text " Cla" gives query "cla", found at index
        // 5, so matchStart is 5 and matchLength is 3.
        String query = constraint.toString().toLowerCase().trim();
        // An empty query resets every range and returns the items list itself, not a copy, so
        // everything is shown without highlighting.
        if (TextUtils.isEmpty(query)) {
            for(SearchResultItem o:items){
                o.matchStart = 0;
                o.matchLength = 0;
            }
            list = items;
        } else {
            for (int i = 0; i < items.size(); i++) {
                int index = items.get(i).title.toLowerCase().indexOf(query);
                // remember the matched range so the cell can highlight it
                if (-1 != index) {
                    items.get(i).matchStart = index;
                    items.get(i).matchLength = query.length();
                    list.add(items.get(i));
                }else{
                    items.get(i).matchStart = 0;
                    items.get(i).matchLength = 0;
                }
            }
        }
        // Besides returning the list, each call shows or hides the container and, unless
        // suppressed, picks the first match or null.
        if (list != null && list.size()>0) {
            resultContainer.setVisibility(View.VISIBLE);
            if (!suppressSelection) {
                selectedItem = list.get(0);
            }
        } else {
            resultContainer.setVisibility(View.GONE);
            if (!suppressSelection) {
                selectedItem = null;
            }
        }
        // The reset limits suppression to a single filter pass.
        suppressSelection = false;
        return list;
    }

    @Override
    public Class<?> getCellClass() {
        return SearchResultCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return SearchResultCell.createView(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void bindCell(int index, View cellView, Object tag) {
        bindItemView(index, cellView, (SearchResultItem) tag);
    }

    @Override
    public boolean onClickItem(int index, Object item) {
        return selectItem(index, (SearchResultItem) item);
    }

    @Override
    public void onRequesterData(int pageIndex, int countPerPage, ArrayReceiver objReceiver) {
        // pageIndex and countPerPage are ignored; the whole filtered list is returned on every
        // request.
        objReceiver.receiveArray(filterItems(query), null);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        // Only cells whose tag is an AdapterItemView are toggled; others are left as they are.
        if (cellView.getTag() instanceof AdapterItemView) {
            AdapterItemView holder = (AdapterItemView) cellView.getTag();
            holder.setVisible(visible);
        }
    }

    public void bindItemView(int position, View cellView, SearchResultItem item) {
        SearchResultCell holder = (SearchResultCell) cellView.getTag();
        holder.bind(position, item, false);
        // The range comes from the most recent filterItems call; it is zero-length when the text
        // is blank or the title did not match.
        int index = item.matchStart;
        int length = item.matchLength;
        SpanHelper spanHelper = new SpanHelper();
        SpannableString titleText = spanHelper.highlight(item.title, index, length,
                h.a(R.color.ls_color_theme), ViewUtils.getDimension(getContext(), R.dimen.text_content_normal_font));
        holder.titleView.setText(titleText);
    }

    public boolean selectItem(int index, SearchResultItem obj) {
        // Must be set before setText, because setText runs the watcher and filterItems
        // synchronously. That pass shows the container again, which the lines below hide.
        suppressSelection = true;
        selectedItem = obj;
        searchEdit.setText(selectedItem.title);
        resultContainer.setVisibility(View.GONE);
        clearButton.setVisibility(GONE);
        // A tap on a result accepts it at once, without waiting for a keyboard action.
        notifyAccept();
        return true;

    }

    public void notifyAccept() {
        text = (searchEdit.getText().toString());
        // Blank text forces a null item even if one was chosen earlier. callback must have been
        // set through setup before any accept.
        if (TextUtils.getTrimmedLength(text) == 0) {
            selectedItem = null;
        }
        callback.OnAcceptClick(selectedItem, text);
    }
}
