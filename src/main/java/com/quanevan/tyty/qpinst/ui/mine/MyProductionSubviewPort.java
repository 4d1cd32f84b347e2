package com.quanevan.tyty.qpinst.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.adapter.BookShelfAdapter;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.SearchTypeProvider;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.cursor.BookListCursor;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.ui.mine.BookSelectionHost;
import com.quanevan.tyty.inst.ui.mine.MyProductionActionListener;

/**
 * The portrait grid of the user's own books of one book type, filtered by the host's search key.
 * In normal mode a tap does nothing here; in collect mode a tap asks the host to collect the
 * book; in share and remove mode a tap selects or deselects it through the host (the confirm
 * button is enabled while something is selected), and in remove mode the delete mark asks the
 * host to delete that one book.
 */
public class MyProductionSubviewPort extends BaseSubview implements BookShelfAdapter.ItemListener {

    public enum eStatus {
        normal, remove, share, collect
    }

    public eBookType bookType = eBookType.all;

    private final SearchKeyProvider keyProvider;
    private final SearchTypeProvider typeProvider;
    private final MyProductionActionListener actionListener;
    private final BookSelectionHost selectionHost;
    private ColorFiltButton confirmButton;
    private eStatus status = eStatus.normal;
    private BookListCursor cursor;
    private BookShelfAdapter adapter;

    public MyProductionSubviewPort(BaseActivity activity, SearchKeyProvider keyProvider, SearchTypeProvider typeProvider,
                                   MyProductionActionListener actionListener, BookSelectionHost selectionHost) {
        super(activity, new GridView(activity));
        this.keyProvider = keyProvider;
        this.typeProvider = typeProvider;
        this.actionListener = actionListener;
        this.selectionHost = selectionHost;
    }

    /**
     * Sets the book type shown and the host's confirm button; call before attachTo.
     */
    public void bind(eBookType bookType, ColorFiltButton confirmButton) {
        if (bookType != null) {
            this.bookType = bookType;
        }
        this.confirmButton = confirmButton;
    }

    @Override
    protected void initViews() {
        super.initViews();
        GridView gridView = (GridView) getRootView();
        gridView.setNumColumns(3);
        cursor = new BookListCursor(success -> refreshList(), bookType, keyProvider);
        adapter = new BookShelfAdapter(cursor.data.getItems(), getActivity(), this);
        gridView.setAdapter(adapter);
        cursor.load();
    }

    /**
     * Reloads the list; the cursor reads the host's current search key.
     */
    public void search(String key, eSearchType searchType, boolean active) {
        refresh();
    }

    public void refresh() {
        if (cursor == null) {
            return;
        }
        cursor.reset();
        cursor.load();
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void removeItem(int index) {
        if (cursor != null) {
            cursor.data.removeItem(index);
        }
    }

    /**
     * A collected book stays in the list; the list is redrawn.
     */
    public void onBookCollected(BookEntry book) {
        refreshList();
    }

    public void enterShareMode() {
        setStatus(eStatus.share);
    }

    public void enterCollectMode() {
        setStatus(eStatus.collect);
    }

    public void enterRemoveMode() {
        setStatus(eStatus.remove);
    }

    public void exitEditMode() {
        setStatus(eStatus.normal);
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
            refreshList();
        }
        updateConfirmButton();
    }

    private void setStatus(eStatus status) {
        this.status = status;
        if (adapter != null) {
            adapter.showType = status == eStatus.remove ? BookShelfAdapter.SHOW_TYPE.remove
                    : status == eStatus.share ? BookShelfAdapter.SHOW_TYPE.share : BookShelfAdapter.SHOW_TYPE.normal;
            refreshList();
        }
    }

    private void updateConfirmButton() {
        if (confirmButton != null && selectionHost != null) {
            ViewUtils.setEnabled(confirmButton, !selectionHost.getSelectedBooks().isEmpty());
        }
    }

    private BookEntry getBook(int position) {
        return cursor == null ? null : cursor.data.getItem(position);
    }

    @Override
    public void onClick(int position, View view) {
        BookEntry book = getBook(position);
        if (book == null) {
            return;
        }
        switch (status) {
            case collect:
                actionListener.onCollectClick(position, book);
                break;
            case share:
            case remove:
                selectionHost.onBookSelected(book);
                adapter.toggleSelection(position);
                updateConfirmButton();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteClick(int position) {
        BookEntry book = getBook(position);
        if (book != null) {
            actionListener.onDeleteClick(position, book);
        }
    }
}
