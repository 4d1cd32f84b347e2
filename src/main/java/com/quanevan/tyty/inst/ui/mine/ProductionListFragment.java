package com.quanevan.tyty.inst.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.SearchTypeProvider;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.loader.BookListLoader;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

import java.io.IOException;
import java.util.ArrayList;


/**
 * The productions of one owner of one book type (books, videos, slides, audio, dubbing), as a
 * grid. The host keeps the mode (MyProductionSubview.eStatus) and the selection (through the
 * BookSelectionHost): in share and collect mode a tap picks or drops a book, in remove mode a tap
 * asks the host to delete it, in normal mode the host is asked to collect it. The search key and
 * type come from the host's providers.
 */
public class ProductionListFragment extends BaseListFragment implements PagedRequester<BookEntry>, CellBinder<BookEntry> {

    /** The book type listed (set by setup / configure). */
    public eBookType bookType = eBookType.all;

    private final ContentSubview parentCallback;
    private final SearchKeyProvider keyProvider;
    private final SearchTypeProvider typeProvider;
    private final SubviewCloser closer;
    private final MyProductionActionListener actionListener;
    private final BookSelectionHost selectionHost;

    private boolean isOwnerView;
    private ColorFiltButton confirmButton;
    private MyProductionSubview.eStatus status = MyProductionSubview.eStatus.normal;
    private BookListLoader bookLoader;
    private PagedListController<BookEntry, GridView> grid;
    private ArrayReceiver<BookEntry> receiver;

    public ProductionListFragment(BaseActivity activity, ContentSubview parentCallback, SearchKeyProvider keyProvider,
                                  SearchTypeProvider typeProvider, SubviewCloser closer,
                                  MyProductionActionListener actionListener, BookSelectionHost selectionHost) {
        super(activity);
        this.parentCallback = parentCallback;
        this.keyProvider = keyProvider;
        this.typeProvider = typeProvider;
        this.closer = closer;
        this.actionListener = actionListener;
        this.selectionHost = selectionHost;
    }

    /**
     * isOwnerView: the owner looks at the own productions; confirmButton is enabled while books
     * are picked.
     */
    public void setup(boolean isOwnerView, eBookType bookType, ColorFiltButton confirmButton) {
        this.isOwnerView = isOwnerView;
        this.bookType = bookType;
        this.confirmButton = confirmButton;
    }

    public void configure(boolean isOwnerView, eBookType bookType, ColorFiltButton confirmButton) {
        setup(isOwnerView, bookType, confirmButton);
    }

    /** Shows the list in the given container (a host that does not attach it as a tab). */
    public void setContentView(View container) {
        if (container instanceof ViewGroup) {
            attachTo((ViewGroup) container);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        bookLoader = AppContext.bookManager.createOnlineLoader(getHostActivity(), success -> {
            if (receiver != null) {
                receiver.receiveArray(new ArrayList<>(bookLoader.data.getItems()), success ? null : new ResponseError(new IOException()));
            }
        }, bookType, isOwnerView ? eMyMediaQueryType.ugc : eMyMediaQueryType.favorites, keyProvider);
        PullToRefreshGridView gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        grid = new PagedListController<>(getHostActivity(), this, this, gridView, -1);
        grid.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_no_creation_work_yet);
        grid.setOnItemClickListener((position, book) -> onBookClick(position, book));
        grid.reload();
    }

    private boolean onBookClick(int position, BookEntry book) {
        switch (status) {
            case share:
            case collect:
                if (selectionHost != null) {
                    selectionHost.onBookSelected(book);
                }
                updateConfirm();
                return true;
            case remove:
                if (actionListener != null) {
                    actionListener.onDeleteClick(position, book);
                }
                return false;
            default:
                if (actionListener != null && !isOwnerView) {
                    actionListener.onCollectClick(position, book);
                }
                return false;
        }
    }

    private void updateConfirm() {
        if (confirmButton != null) {
            ViewUtils.setEnabled(confirmButton, selectionHost != null && !selectionHost.getSelectedBooks().isEmpty());
        }
    }

    private boolean isPicked(BookEntry book) {
        return selectionHost != null && selectionHost.getSelectedBooks().contains(book);
    }

    // ---- modes ----

    public void setStatus(MyProductionSubview.eStatus status) {
        this.status = status == null ? MyProductionSubview.eStatus.normal : status;
        if (grid != null) {
            grid.notifyDataChanged();
        }
    }

    /** The tab became the shown one: it takes the host's mode and search and loads again. */
    public void onTabSelected(MyProductionSubview.eStatus status, String searchKey, eSearchType searchType) {
        setStatus(status);
        reload();
    }

    /** Loads the list again for the host's search key and type (none when the key is null). */
    public void search(String searchKey, eSearchType searchType, boolean active) {
        reload();
    }

    public void enterCollectMode() {
        setStatus(MyProductionSubview.eStatus.collect);
    }

    public void enterShareMode() {
        setStatus(MyProductionSubview.eStatus.share);
    }

    public void enterRemoveMode() {
        setStatus(MyProductionSubview.eStatus.remove);
    }

    public void startCollect() {
        enterCollectMode();
    }

    public void startShare() {
        enterShareMode();
    }

    public void startRemove() {
        enterRemoveMode();
    }

    /** Back to the normal mode. */
    public void resetStatus() {
        setStatus(MyProductionSubview.eStatus.normal);
        updateConfirm();
    }

    /** Back to the normal mode, the list loads again. */
    public void resetList() {
        resetStatus();
        reload();
    }

    // ---- items ----

    public void reload() {
        if (grid != null) {
            grid.reload();
        }
    }

    @Override
    public void refresh() {
        if (grid != null) {
            grid.refresh();
        }
    }

    public void addBook(BookEntry book) {
        if (grid != null) {
            grid.add(book);
        }
    }

    /** A book of the list was collected: the list shows it (once). */
    public void onCollected(BookEntry book) {
        if (grid != null && !grid.getItems().contains(book)) {
            grid.add(book);
        }
    }

    public void removeAt(int position) {
        if (grid != null && position >= 0 && position < grid.getCount()) {
            grid.getItems().remove(position);
            grid.notifyDataChanged();
        }
    }

    @Override
    public void onRequesterData(int pos, int count, ArrayReceiver<BookEntry> receiver) {
        this.receiver = receiver;
        bookLoader.reset();
        bookLoader.loadNext();
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new BookCell().createView(getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, BookEntry book) {
        BookCell cell = (BookCell) cellView.getTag();
        cell.titleBottomText.setText(book.getTitle());
        AppContext.imageLoader.displayImage(book.getCoverUrl(), cell.coverImage, false);
        cell.deleteButton.setVisibility(status == MyProductionSubview.eStatus.remove ? View.VISIBLE : View.GONE);
        cell.grayView.setVisibility((status == MyProductionSubview.eStatus.share || status == MyProductionSubview.eStatus.collect) && !isPicked(book) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (grid != null) {
            grid.release();
            grid = null;
        }
    }
}
