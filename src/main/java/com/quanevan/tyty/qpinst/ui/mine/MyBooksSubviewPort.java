/*
 * Lists the user's favorite books in a pull-to-refresh list, loaded page by page through a
 * BookListCursor whose source depends on online or offline mode and whose filter reads the current
 * search keyword. Pulling down resets and reloads the cursor, and scrolling to the bottom loads
 * the next page. Tapping a row does one of four things: in delete mode it asks to remove the book,
 * in share mode it toggles selection, some sources open their own reader directly, and the rest
 * get a menu of play, record, exam and similar actions. Removal runs in stages: updateFavorite,
 * then an offline-only local removal, then the favorite service call, and finally a reload. The
 * adapter shares the cursor's data list, so every change to that list must be followed by
 * notifyDataSetChanged.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.adapter.BookShelfAdapter;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.LoadListener;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.cursor.BookListCursor;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.base.NoDataView;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter.SheetMenuBuilder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.EmptyStateMessages;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.books.HaiMaBookActivity;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import com.quanevan.tyty.qpinst.ui.books.BooksActivityPort;
import com.quanevan.tyty.qpinst.ui.common.search.SearchBarHelper;
import com.quanevan.tyty.qpinst.ui.common.search.SearchListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 我的图书详情
 */
public class MyBooksSubviewPort extends BaseListFragment implements SearchListener {

    /**
     * Only delete and normal are assigned in this class; toggleDeleteMode switches between them.
     */
    public enum eOperaStatus {share, delete, normal}

    private PullToRefreshListView listView;

    private ColorFiltButton actionButton;
    /**
     * Built over listCursor.data.getList(), so it displays the cursor's own list and only needs
     * notifyDataSetChanged after loads or removals.
     */
    public BookShelfAdapter adapter;
    public eOperaStatus operaStatus = eOperaStatus.normal;
    private NoDataView emptyView;
    /**
     * Set to true when a submitted search value is not null, and cleared by onSearchCleared.
     */
    private boolean filtering;


    ArrayList<ShareParamter> shareItems = new ArrayList<>();
    ArrayList<ShareParamter> removeItems = new ArrayList<>();

    public MyBooksSubviewPort(BaseActivity context) {
        super(context);
    }

    /**
     * Must be called before onCreateContent, because that is where the click handler is attached;
     * with no button set, delete mode cannot be toggled from here.
     */
    public void setActionButton(ColorFiltButton actionButton) {
        this.actionButton = actionButton;
    }

    List<ShareParamter> selectedItems = new ArrayList<>();

    /**
     * Stays null until onCreateContent runs, which is why refresh and getListCount check it before
     * use.
     */
    BookListCursor listCursor;

    /**
     * The cursor is created first because initListView reads its data list for the adapter and
     * gives it the empty view; only after that does the first load start.
     */
    @Override
    protected void onCreateContent() {
        super.onCreateContent();

        if (actionButton != null ) {
            actionButton.setOnClickListener(this::toggleDeleteMode);
        }

        // Both cursors report through this listener. It notifies the adapter on success, shows a
        // toast on failure, and calls listView.onRefreshComplete() in either case.
        LoadListener loadListener = success -> onFavoriteLoaded(success);

        // The provider reads the keyword field on every call, so a new search takes effect on the
        // next load without rebuilding the cursor.
        SearchKeyProvider keywordProvider = () -> getKeyword();


        if (AppContext.appMode.isOnline()) {
            listCursor = AppContext.bookManager.createOnlineCursor(getActivity(), loadListener, eBookType.all, eMyMediaQueryType.favorites, keywordProvider);
        } else {
            listCursor = AppContext.bookManager.createOfflineCursor(getActivity(), loadListener, eBookType.all, eMyMediaQueryType.favorites, keywordProvider);
        }

        // The empty view has to exist before initListView, which attaches it next to the list and
        // hands it to the cursor.
        emptyView = new NoDataView(getActivity(), false);
        initListView();

        if (showTitleHeader) {
            addTitleHeader();
        }

        listCursor.load();

        // The tracker is created only once, so the open-favorites event is recorded on the first
        // creation of content and not again.
        if (eventLogger == null) {
            eventLogger = ActionTracker.create(getActivity());
            eventLogger.track(SoundEffectIds.OPEN_FAVORITES);
        }
    }

    /**
     * Clears the adapter selection and forces its normal display first, then flips the mode. For
     * example, from normal the status becomes delete and the adapter shows remove; pressing again
     * returns both to normal.
     */
    private void toggleDeleteMode(View view) {
        resetDeleteMode();

        if (operaStatus == eOperaStatus.delete) {
            operaStatus = eOperaStatus.normal;
            h.a(actionButton, R.string.button_s_chu);
        } else {
            operaStatus = eOperaStatus.delete;
            h.a(actionButton, R.string.button_q_xiao);
        }
        adapter.showType = operaStatus == eOperaStatus.delete ? BookShelfAdapter.SHOW_TYPE.remove : BookShelfAdapter.SHOW_TYPE.normal;
        adapter.notifyDataSetChanged();
    }

    /**
     * Finishes the pull-to-refresh indicator on both success and failure, so the spinner never
     * stays stuck after a failed load.
     */
    private void onFavoriteLoaded(boolean success) {
        if (success) {
            adapter.notifyDataSetChanged();
            AppContext.AppModules.bookModule.favorites.refresh();
        } else {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_get_my_collect_fail), 0).show();
        }

        listView.onRefreshComplete();
    }

    private String getKeyword() {
        return keyword;
    }

    /**
     * Looks the book up by position twice, so the position must lie within the cursor's data; the
     * delete event is tracked once the dialog is shown.
     */
    void showDeleteConfirm(final int position) {
        buildDeleteDialog(position, getBook(position).getBookId(), getBook(position).getTitle()).show();

        eventLogger.track(SoundEffectIds.DELETE_FAVORITE);
    }

    /**
     * The book's name fills the format slot in the confirmation message. The position and id are
     * captured when the dialog is built and passed to onDeleteConfirmed when the user confirms.
     */
    private ConfirmDialog buildDeleteDialog(final int position, final String bookId, String bookName) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(String.format(h.c(R.string.message_dig_delete_enq_s), bookName));
        dialog.setCancelText(h.c(R.string.button_q_xiao));

        dialog.setConfirmButton(h.c(R.string.button_q_ding), view -> {
            onDeleteConfirmed(position, bookId, view);
        });

        return dialog;
    }

    private void onDeleteConfirmed(int position, String bookId, View view) {
        // 先取消收藏，然后从列表中移除
        deleteBook(position, bookId);
    }


    /**
     * The second callback decides whether removal continues, receiving the success flag from
     * updateFavorite's remote handling.
     */
    private void deleteBook(final int position, final String bookId) {
        AppContext.bookManager.updateFavorite(bookId, false, true, (b, remoteFailedResultCode) -> {
            handleCallback(b, remoteFailedResultCode);
        }, (remoteHandlerIsSuccess) -> onDeleteDecided(position, bookId, remoteHandlerIsSuccess));
    }

    /**
     * Nothing happens unless the first stage succeeded. In offline mode the row is dropped from
     * the list at once; in both modes the server is then asked to remove the favorite.
     */
    private void onDeleteDecided(int position, String bookId, boolean b) {
        if (b) {
            // 移除本地

            if (!AppContext.appMode.isOnline()) {
                // 从列表中移除
                listCursor.data.remove(position);
                adapter.notifyDataSetChanged();
            }

            //从服务器里移除
            ServiceApi.favoriteService.remove(bookId, (response, exception) -> onDeleteResponse(position, response, exception));
        }
    }

    /**
     * Runs only after ResponseChecker accepts the response. Online mode removes the row and
     * reloads. Offline mode only reloads, because the row was already removed in onDeleteDecided.
     */
    private void onDeleteResponse(int position, ServiceResponse response, Exception exception) {
        if (ResponseChecker.isSuccess(getActivity(), response, exception, h.c(R.string.message_delete_collect_book))) {
            if (AppContext.appMode.isOnline()) {
                removeBook(position);
            } else {
                refresh();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Read only in onCreateContent, so setShowTitle has to be called before content is created.
     */
    private boolean showTitleHeader = true;

    public void setShowTitle(boolean showTitle) {
        this.showTitleHeader = showTitle;
    }

    private ActionTracker eventLogger;

    /**
     * The title bar and search bar are added only in online mode; offline lists get no header.
     */
    private void addTitleHeader() {
        if (AppContext.appMode.isOnline()) {
            String title = h.c(AppContext.appMode.isOnline() ? R.string.title_scnr_shou : R.string.title_yxznr);
            ButtonBar buttonBar = new ButtonBar(title);
            addTopBar(buttonBar);
            attachHeader(buttonBar);
        }
    }

    /**
     * Registers this fragment as the SearchListener, so submitting or clearing a search comes back
     * through onSearchSubmitted and onSearchCleared.
     */
    private void attachHeader(ButtonBar buttonBar) {
        SearchBarHelper searchBarHelper = new SearchBarHelper();
        searchBarHelper.bindSearch(buttonBar, true, h.c(R.string.description_qsrkbmc), this);
    }

    protected void bindActionButton(ColorFiltButton actionButton) {
        setActionButton(actionButton);
    }

    private void clearSelections() {
        removeItems.clear();
        shareItems.clear();
        selectedItems.clear();
    }

    private String keyword = null;

    /**
     * Dropping the keyword and reloading brings back the unfiltered favorites list.
     */
    @Override
    public void onSearchCleared() {
        keyword = null;
        filtering = false;
        refresh();
    }

    /**
     * Filtering turns on for any non-null value. The reload resets the cursor, so results replace
     * the old pages instead of being appended to them.
     */
    @Override
    public void onSearchSubmitted(String value) {
        keyword = value;
        filtering = keyword != null;
        refresh();
    }

    public boolean isFiltering() {
        return filtering;
    }


    /**
     * Resets only the adapter's selection and display; operaStatus is left for the caller to set.
     */
    private void resetDeleteMode() {
        adapter.clearSelection();
        adapter.showType = BookShelfAdapter.SHOW_TYPE.normal;
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the pull-to-refresh list, creates the adapter over the cursor data, and wires the
     * empty view, the refresh listener and the bottom-of-list paging.
     */
    private void initListView() {
        listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        listView.setListPadding(32, 0, 0, 0);
        ListView dlistView = listView.getRefreshableView();
        dlistView.setDividerHeight(1);
        createAdapter(false);

        // The empty view is placed in the list's parent container, and the cursor receives its
        // view so it can be shown when no books load. The message differs between online and
        // offline mode.
        emptyView.attachTo((ViewGroup) listView.getParent());
        emptyView.setAutoShow(true);
        listCursor.setEmptyView(emptyView.getView());
        emptyView.setIcon(R.drawable.ls_default_collection_icon);
        if (AppContext.appMode.isOnline()) {
            emptyView.setMessage(EmptyStateMessages.getFavoriteContent());
        } else {
            emptyView.setMessage(h.c(R.string.nodata_message_header_no_downloaded_content_yet));
        }

        // Pull-down resets the cursor so the next load starts again from the first page. Pull-up
        // is left empty because paging is driven by the scroll listener below.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listCursor.reset();
                listCursor.load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener()

        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last row in view. For
                // example, with 20 books loaded, a last visible position of 19 triggers a load.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (listView.getRefreshableView().getLastVisiblePosition() == getListCount() - 1) {
                        listCursor.load();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * The adapter holds the cursor's list, so pages loaded later appear without creating a new
     * adapter.
     */
    private void createAdapter(Boolean enableRemove) {
        adapter = new BookShelfAdapter(listCursor.data.getList(), getActivity(), adapterListener);
        listView.setAdapter(adapter);
    }

    private static void handleCallback(boolean b, ServiceResponse remoteFailedResultCode) {

    }

    private static void handleResult(int resultCode, Intent data) {

    }

    // ---------adapter listener---------
    private BookShelfAdapter.ItemListener adapterListener = new BookShelfAdapter.ItemListener() {
        @Override
        public void onBookClick(int position, BookEntry book, View view) {

        }

        @Override
        public void onDeleteClick(int position) {
            showDeleteConfirm(position);
        }

        @Override
        public void onClick(int position, View view) {
            onItemClick(position, view);
        }
    };


    /**
     * Positions at or past the cursor's size open BooksActivityPort for a result; for example,
     * with 5 books, position 5 does this. In-range rows branch on the adapter's display mode.
     */
    private void onItemClick(int position, View view) {
        if (position < getListCount()) {
            if (adapter.showType == BookShelfAdapter.SHOW_TYPE.remove) {
                showDeleteConfirm(position);
            } else if (adapter.showType == BookShelfAdapter.SHOW_TYPE.share) {
                adapter.toggleSelection(position);
            } else {
                BookEntry book = getBook(position);

                // Books that are already openable and come from these named sources go straight to
                // NGMainActivity with a source tag. NationalGeographic and ClownReadingHouse both
                // pass "NationalGeographic" as that tag.
                if (book.getOpenType() == eOpenType.open
                        && ("NationalGeographic".equals(book.getSource())
                        || "ClownReadingHouse".equals(book.getSource()))) {
                    NGMainActivity.start(getActivity(), book.getContentId(), eContentType.EduBook, null, eActiveOrigin.favoriteOpus, "NationalGeographic", null);
                    return;
                }
                if (book.getOpenType() == eOpenType.open
                        && "Big_Cat_Grading".equals(book.getSource())) {
                    NGMainActivity.start(getActivity(), book.getContentId(), eContentType.EduBook, null, eActiveOrigin.favoriteOpus, "Big_Cat_Grading", null);
                    return;
                }
                if (book.getOpenType() == eOpenType.open
                        && "Big_Cat_Spelling".equals(book.getSource())) {
                    NGMainActivity.start(getActivity(), book.getContentId(), eContentType.EduBook, null, eActiveOrigin.favoriteOpus, "Big_Cat_Spelling", null);
                    return;
                }
                if (book.getOpenType() == eOpenType.open
                        && "HaiMaKnight".equals(book.getSource())) {
                    NGMainActivity.start(getActivity(), book.getContentId(), eContentType.EduBook, null, eActiveOrigin.favoriteOpus, "HaiMaKnight", null);
                    return;
                }

                // These two sources open through openBoundBook, with the bind type picked from the
                // source string.
                if (book.getOpenType() == eOpenType.open
                        && ("Champion_Book".equals(book.getSource())
                        || "Hulala_Book".equals(book.getSource()))) {
                    BookDownloader.openBoundBook(getActivity(), book.getContentId(), 0, eLoadStoryType.noRecord, null, null, true, (b) -> onBookOpenResult(b), book.getSource(), "Champion_Book".equals(book.getSource()) ? eBindType.Champion_Book : eBindType.Hulala_Book);
                    return;
                }

                if (book.getOpenType() == eOpenType.open
                        && "Hmketang_Book".equals(book.getSource())) {
                    HaiMaBookActivity.start(activity, book.getContentId(), eContentType.EduBook, eActiveOrigin.favoriteOpus, (b) -> onHaiMaResult(b));
                    return;
                }

                // Any other book falls through to the action menu, anchored inside the tapped
                // row's content container.
                View anchor = view.findViewById(R.id.base_simple_item_content_container);
                showItemActions(anchor, book);
            }
        } else {
            startForResult(new Intent(getActivity(), BooksActivityPort.class), (resultCode, data) -> handleResult(resultCode, data));
        }
    }

    private static void onHaiMaResult(boolean b) {

    }

    private static void onBookOpenResult(boolean b) {
    }

    /**
     * The media-type flags are computed only for single-story books that have a media type; books
     * with several stories keep every flag false. For slides, play and record appear when there is
     * no content info or it has pictures, and exam-play appears only when it has video.
     */
    private void showItemActions(View anchor, BookEntry book) {
        boolean showPlay = false;
        boolean showRecord = false;
        boolean showExam = false;
        boolean showVideoDubbing = false;
        boolean showExamPlay = false;

        if (!(book.getStoryCount() > 1) && book.getMediaType() != null) {
            switch (book.getMediaType()) {
                case slide: {
                    showPlay = !book.hasContentInfo() || book.getContentInfo().hasPictures();
                    showRecord = !book.hasContentInfo() || book.getContentInfo().hasPictures();
                    showExamPlay = book.hasContentInfo() && book.getContentInfo().hasVideo();
                    showExam = book.hasExam();
                    break;
                }
                case dubbing_video:
                    showExamPlay = true;
                    showVideoDubbing = true;
                    showExam = book.hasExam();
                    break;
                case video:
                case audio:
                    showExamPlay = true;
                    showExam = book.hasExam();
                    break;
            }

        }

        // This flag only feeds the choice between opening directly and showing a menu.
        // showActionMenu works out its own practise flag from different conditions.
        boolean showPractise = !AppContext.isSimpleMode() && AppContext.PermissionConfig.hasPractice && AppContext.UserRole.isTeacher() == false;

        // Simple mode drops the exam, dubbing and record options even when the media type allowed
        // them.
        if (AppContext.isSimpleMode()) {
            showExam = false;
            showVideoDubbing = false;
            showRecord = false;
        }

        // When needsActionMenu says no menu is needed, the book opens with no show type and no
        // sub-type.
        if (!BookDownloader.needsActionMenu(showPlay, showRecord, showExamPlay, showExam, showVideoDubbing, showPractise)) {
            openBook(book, null, null);
            return;
        }

        showActionMenu(anchor.findViewById(R.id.more_icon), book, showPlay, showRecord, showExam, showExamPlay, showVideoDubbing);
    }

    /**
     * Menu items are added in a fixed order: read, play, record, exam, dub, then practise. Several
     * labels change with the user's role: science-classified students see study and do-work
     * labels, and teachers see an explain label instead of record.
     */
    private void showActionMenu(View anchor, BookEntry book, boolean showPlay, boolean showRecord, boolean showExam, boolean showExamPlay, boolean showVideoDubbing) {
        SheetMenuBuilder builder = new SheetMenuBuilder();
        if (showPlay) {
            int resId = R.string.button_y_du;
            if (AppContext.PermissionConfig.isScienceClassify() && AppContext.UserRole.isStudent()) {
                resId = R.string.cell_button_study;
            }
            builder.addItemRes(resId, view -> onPlayClick(book, view));
        }

        if (showExamPlay) {
            builder.addItemRes(R.string.button_play, view -> onExamPlayClick(book, view));
        }
        if (showRecord) {
            int resId = R.string.button_ly;
            if (AppContext.UserRole.isTeacher()) {
                resId = R.string.button_jiang_jie;
            }
            builder.addItemRes(resId, view -> onRecordClick(book, view));
        }
        if (showExam) {
            int resId = R.string.button_cell_bottom_exercise;
            if (AppContext.PermissionConfig.isScienceClassify() && AppContext.UserRole.isStudent()) {
                resId = R.string.cell_button_make_dowork;
            }
            builder.addItemRes(resId, view -> onExamClick(book, view));
        }

        if (showVideoDubbing) {
            builder.addItemRes(R.string.button_dub, view -> onDubbingClick(book, view));
        }

        // Practise is hidden for teachers, for sync material, and whenever dubbing is offered.
        boolean showPractise = AppContext.PermissionConfig.hasPractice && AppContext.UserRole.isTeacher() == false && AppContext.PermissionConfig.isSyncMaterial == false && !showVideoDubbing;
        if (showPractise) {
            builder.addItemRes(R.string.button_practice, view -> onPractiseClick(book, view));
        }

        builder.setStyle(LSSheetMenuPort.Style.itemStyle);
        // The menu is 260 wide for English and 220 for other languages, presumably to fit longer
        // labels.
        builder.setWidth(AppContext.settings.language == eLan.en ? 260 : 220);
        builder.setAnchor(getActivity(), anchor);
        builder.show();
    }

    private void onPlayClick(BookEntry book, View view) {
        openBook(book, eBVShowType.Play, null);
    }

    /**
     * Play and exam both use the Exam show type; only the sub-type, play or exam, tells them
     * apart.
     */
    private void onExamPlayClick(BookEntry book, View view) {
        openBook(book, eBVShowType.Exam, com.quanevan.tyty.common.model.bookview.eOpenType.play);
    }

    private void onRecordClick(BookEntry book, View view) {
        openBook(book, eBVShowType.Record, null);
    }

    private void onExamClick(BookEntry book, View view) {
        openBook(book, eBVShowType.Exam, com.quanevan.tyty.common.model.bookview.eOpenType.exam);
    }

    private void onDubbingClick(BookEntry book, View view) {
        openBook(book, eBVShowType.VideoDubbing, null);
    }

    private void onPractiseClick(BookEntry book, View view) {
        openBook(book, eBVShowType.Practise, null);
    }


    /**
     * Every open passes the book's story count with noRecord, and the completion callback reloads
     * the list whatever the outcome.
     */
    private void openBook(BookEntry book, eBVShowType showType, com.quanevan.tyty.common.model.bookview.eOpenType subShowType) {
        BookDownloader.openBook(getActivity(),
                book.getContentId(),
                book.getStoryCount(),
                eLoadStoryType.noRecord,
                showType,
                subShowType,
                (b) -> refreshBooks(b));
    }

    private void refreshBooks(boolean b) {
        refresh();
    }

    /**
     * Does nothing until onCreateContent has created the cursor. Otherwise it resets and reloads
     * from the first page.
     */
    public void refresh() {
        if (listCursor != null) {
            listCursor.reset();
            listCursor.load();
        }
    }

    /**
     * Has no bounds check; callers keep the position within getListCount.
     */
    private BookEntry getBook(int position) {
        return listCursor.data.get(position);
    }

    /**
     * Removes the row from the cursor data and then reloads, so the list is rebuilt from the
     * source right after removal.
     */
    private void removeBook(int position) {

        listCursor.data.remove(position);
        refresh();
    }

    /**
     * Returns 0 before the cursor exists.
     */
    private int getListCount() {
        int count = 0;
        if (null != listCursor) {
            count = listCursor.data.size();
        }
        return count;
    }

    /**
     * Releases the empty view and clears the selection lists after the base teardown.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (emptyView != null) {
            emptyView.release();
            emptyView = null;
        }
        clearSelections();
    }
}
