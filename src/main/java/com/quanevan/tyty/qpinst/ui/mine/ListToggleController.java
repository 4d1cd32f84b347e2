/*
 * Shows the books owned by one owner id as a paged list, opens a tapped book in a chosen mode, and
 * lets the user pick several books to share or publish. Each page is fetched by onRequesterData,
 * converted by convertPapers through the shared book cache (each row is also saved), and drawn by
 * bindCell. The mode field (0 or 2) is read by bindCell, the item click handlers and the function
 * button: in mode 2, taps toggle selectedBooks instead of opening a book. shareSelected turns that
 * selection into ShareParamter lists and sends them either to a share dialog or, through a
 * publish-place dialog, to a category flow. Search keyword and type are read by every page
 * request, so changing them and then calling refresh on the pager reruns the query.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.FilterDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.eOpenType;
import com.quanevan.tyty.common.provider.table.BookRow;
import com.quanevan.tyty.common.tools.share.ShareBuilder;
import com.quanevan.tyty.common.tools.share.ShareDialogItem;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;

import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.FunctionMenu;
import com.quanevan.tyty.inst.ui.mine.DubbingShareRequest;
import com.quanevan.tyty.qpinst.ui.common.search.SearchBarHelper;
import com.quanevan.tyty.qpinst.ui.common.search.SearchListener;

import java.util.ArrayList;
import java.util.List;

public class ListToggleController extends BaseListFragment implements PagedRequester<BookEntry>, CellBinder<BookEntry>, SearchListener {

    /**
     * Created in initViews with a page size of 20 and null until then; setMode and the open-book
     * finish callbacks check for null before using it.
     */
    PagedListController<BookEntry, ListView> bookPager;
    /**
     * Only 0 and 2 are assigned in this class. In 0, item taps open the book; in 2, cells show a
     * send button and taps toggle selection.
     */
    private int mode;
    private View bottomBar;
    private ColorFiltButton confirmButton;
    private ColorFiltButton cancelButton;
    /**
     * Created in initViews before the first page binds. Entries are matched by content id, not by
     * object identity.
     */
    private List<BookEntry> selectedBooks;
    /**
     * Refilled from selectedBooks by the collect methods on each share; allShares is the list
     * handed to the ShareBuilder and the category flows.
     */
    private List<ShareParamter> dubbingShares = new ArrayList<>();
    private List<ShareParamter> allShares = new ArrayList<>();

    private eBookType booktype;
    private String ownerId;
    private String bookTitle;
    /**
     * May be supplied by the caller; when null, initViews adds one to the button bar, so it is
     * non-null once views exist.
     */
    private ColorFiltButton functionButton;


    /**
     * Only stores the arguments; no view exists until initViews runs.
     */
    public ListToggleController(BaseActivity activity, String ownerId, eBookType bookType, String bookTitle, ColorFiltButton functionButton) {
        super(activity);
        this.ownerId = ownerId;
        this.booktype = bookType;
        this.bookTitle = bookTitle;
        this.functionButton = functionButton;
    }

    /**
     * Sent with every page request and reset to book when a search is cleared.
     */
    private eSearchType searchType = eSearchType.book;

    private void setSearchType(eSearchType searchType) {
        this.searchType = searchType;
    }

    /**
     * Builds the button bar, search entry, function button, hidden bottom bar and the
     * pull-to-refresh list, then starts the first page load.
     */
    @Override
    protected void initViews() {
        super.initViews();

        // A null title becomes an empty string so the bar can still be built.
        ButtonBar buttonBar = new ButtonBar(bookTitle == null ? "" : bookTitle);
        addButtonBar(buttonBar);

        // Guests get no search button, and teachers use the search bar instead. searchButton is
        // assigned only in the last branch, so onSearchClick does nothing for guests and teachers.
        if (AppContext.isGuest()) {
            searchButton = null;
        } else if (AppContext.isTeacher()) {
            new SearchBarHelper().bindSearchWithType(getActivity(), true, buttonBar.getView(), solid.ren.skinlibrary.b.h.c(R.string.description_qsrkbmc), solid.ren.skinlibrary.b.h.c(R.string.description_qsrkbmc), this, (type) -> setSearchType(type));
        } else {
            searchButton = buttonBar.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
            searchButton.setOnClickListener((view) -> onSearchClick(view));
        }

        if (functionButton == null) {
            functionButton = buttonBar.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_f_bu), R.dimen.spinner_2_length_w);
        }
        // When hasMyContent is set this is false whatever the role; otherwise it follows
        // canOwnContent.
        boolean hasPublishPermission = AppContext.PermissionConfig.hasMyContent ? false : AppContext.UserRole.extraRights.canOwnContent;
        // The function button is shown for non-book lists, or for book lists when the user lacks
        // that permission. Example: booktype book, hasMyContent false, canOwnContent true gives
        // true, so the button is hidden.
        setVisible(functionButton, booktype != eBookType.book || !hasPublishPermission);
        // Must exist before any cell is bound, because bindCell scans it in mode 2.
        selectedBooks = new ArrayList<>();
        functionButton.setOnClickListener((view) -> onFunctionClick(view));

        // Builds the confirm and cancel buttons before any selection can happen, since
        // toggleSelection enables confirmButton.
        initBottomBar();

        PullToRefreshListView listView = (PullToRefreshListView) getContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        listView.getRefreshableView().setDividerHeight(1);
        // Left padding uses the same scaler call and value (32) as the bottom bar margins, so rows
        // line up with the buttons.
        listView.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(32), 0, 0, 0);
        // This fragment is both the page requester and the cell binder; 20 is the page size passed
        // to onRequesterData.
        bookPager = new PagedListController<>(getActivity(), this, this, listView, 20);
        // reload starts the first onRequesterData call; the empty view is configured right after.
        bookPager.reload();
        bookPager.setEmptyView(R.drawable.ls_default_teaching_material_icon_portrait, solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_no_content_teacher_share), solid.ren.skinlibrary.b.h.c(R.string.nodata_message_content_no_own_made_textbook_yet), new String[0]);
    }


    /**
     * Adapter from the button's click listener to the public onSearchClick.
     */
    private void onSearchClick(View view) {
        onSearchClick();
    }

    /**
     * In mode 0 it enters selection mode: the function button is hidden, the bottom bar shown, and
     * confirm stays disabled until a book is picked. In mode 2 it behaves like cancel.
     */
    private void onFunctionClick(View view) {
        if (mode == 0) {
            setMode(2);
            setVisible(functionButton, false);
            setVisible(bottomBar, true);
            ViewUtils.setEnabled(confirmButton, false);
        } else if (mode == 2) {
            clearSelection();
        }
    }

    /**
     * The bottom bar is inflated once and starts hidden; onFunctionClick and clearSelection toggle
     * it.
     */
    private void initBottomBar() {
        bottomBar = inflateLayout(R.layout.include_commom_bottom_btn_layout);
        // The cast requires the inflated layout to carry LinearLayout parameters; the side margins
        // match the list padding.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
        lp.leftMargin = com.zhy.autolayout.c.b_2.a(32);
        lp.rightMargin = com.zhy.autolayout.c.b_2.a(32);
        bottomBar.setLayoutParams(lp);

        confirmButton = (ColorFiltButton) findView(R.id.btn_confirm);
        cancelButton = (ColorFiltButton) findView(R.id.btn_cancel);
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        ViewUtils.setEnabled(confirmButton, false); //默认confimButon disable

        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Confirm starts the share flow for the current selection.
     */
    private void onConfirmClick(View confirmButton) {
        shareSelected();
    }

    /**
     * Cancel drops the selection and returns to mode 0.
     */
    private void onCancelClick(View cancelButton) {
        clearSelection();
    }

    /**
     * Called by the pager for each page. index_on_server is passed on so convertPapers can number
     * rows in server order, and the current keyword and search type filter the query (the keyword
     * is null when not searching).
     */
    @Override
    public void onRequesterData(final int index_on_server, int pagesize, final ArrayReceiver<BookEntry> receiver) {
        ServiceApi.paperService.getPapers(ownerId, index_on_server, pagesize, searchKeyword, searchType, (response, exception) -> onPapersLoaded(receiver, index_on_server, response, exception));
    }

    /**
     * A failed check hands the receiver null with a ResponseError so the pager can report the
     * failure. On success, a null papers list yields a null entry list with no error.
     */
    private void onPapersLoaded(ArrayReceiver receiver, int index_on_server, PapersResponse response, Exception exception) {
        if (!ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.message_tst_get_book), false, true)) {
            receiver.receiveArray(null, new ResponseError(exception));
        } else {
            ArrayList<BookEntry> entryList = convertPapers(response.papers, index_on_server);
            receiver.receiveArray(entryList, null);
        }
    }

    /**
     * Builds one BookEntry per paper, reusing or creating a cached BookRow for it. Returns null
     * when papers is null and an empty list when it is empty.
     */
    private ArrayList<BookEntry> convertPapers(List<Paper> papers, int order_on_server) {
        ArrayList<BookEntry> entryList = null;
        if (papers != null) {
            entryList = new ArrayList<>(papers.size());
            for (Paper paper : papers) {
                String key = paper.contentId;
                // Papers whose parentId is not "0" share the parent's cache row. Example:
                // contentId c7 with parentId p3 uses key p3, and idMap records c7 -> p3.
                if (!paper.parentId.equals("0")) {
                    key = paper.parentId;
                }
                BookRow row = AppContext.bookCache.rows().get(key);
                if (row == null) {
                    row = new BookRow();
                } else {
                    // A stored version of 0 is not compared. Any other stored version that differs
                    // removes the cached entry, and the row object is then refilled and put back
                    // under the same key below.
                    if (row.book_version != 0 && row.book_version != paper.bookVersion) {
                        AppContext.bookCache.remove(key);
                    }
                }
                AppContext.bookCache.idMap().put(paper.contentId, key);
                row.fromPaper(paper);
                row.userId = AppContext.UserRole.profile.userId;
                // Rows are numbered from the page start. Example: a page starting at 40 with three
                // papers gets 40, 41 and 42.
                row.order_on_server = order_on_server++;
                row.booktype = paper.bookType;
                // Each row is saved and re-put in the cache before its entry is returned, so later
                // pages and other screens see the refreshed data.
                row.saveToDB();
                AppContext.bookCache.rows().put(key, row);
                entryList.add(new BookEntry(row, paper.contentId));
            }
        }
        return entryList;
    }

    /**
     * Fills a recycled BookCell for one entry and reattaches its click listeners, because a cell
     * can be reused for a different entry.
     */
    @Override
    public void bindCell(int index, View view, BookEntry data) {
        BookCell cell = (BookCell) view.getTag();
        // The score view appears only when speech is enabled for the role, the profile can
        // evaluate, and the row's voice assessment is ok.
        cell.scoreView.setVisibility((AppContext.UserRole.isSpeechEnabled() && AppContext.UserRole.profile.canEvaluate() && (eVoiceAssessType.ok == data.getRow().getVoiceAssess())) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(data.getAuthor())) {
            cell.authorView.setText(String.format(solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.description_sui_enq_s), data.getAuthor()));
            cell.authorView.setVisibility(View.VISIBLE);
        } else {
            cell.authorView.setVisibility(View.GONE);
        }
        // The cover is loaded only when the view's tag differs from this entry's image key, which
        // avoids reloading the same image on rebinding. The tag is updated afterwards.
        if (cell.coverView.getTag() == null || !cell.coverView.getTag().equals(data.getImageKey())) {
            // Entries with a local path show the image through showLocal; all others go through
            // load.
            if (data.getLocalPath() != null) {
                AppContext.imageLoader.showLocal(data.getImageKey(), cell.coverView);
            } else {
                AppContext.imageLoader.load(data.getImageKey(), cell.coverView, false);
            }
            cell.coverView.setTag(data.getImageKey());
        }
        cell.titleView.setText(data.getRow().title);
        if (null != cell.lectureCountView) {
            cell.lectureCountView.setText(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_lecture_count), data.getLectureCount()));
            // The lecture count is shown only for entries without a local path.
            cell.lectureCountView.setVisibility(data.getLocalPath() == null ? View.VISIBLE : View.GONE);
        }
        if (mode == 2) {
            cell.sendButton.setVisibility(View.VISIBLE);
            solid.ren.skinlibrary.b.h.a(cell.sendButton, com.quanevan.tyty.common.R.drawable.ls_icon_send_n);

            // Selection is found by a linear scan on content id; a selected cell gets the second
            // send icon in place of the default one.
            boolean selected = false;
            for (BookEntry book : selectedBooks) {
                if (book.getContentId().equals(data.getContentId())) {
                    selected = true;
                    break;
                }
            }
            if (selected) solid.ren.skinlibrary.b.h.a(cell.sendButton, com.quanevan.tyty.common.R.drawable.ls_icon_send_portrait);
        } else {
            cell.sendButton.setVisibility(View.GONE);
        }
        // Listeners are set on every bind so they capture the entry now shown in the recycled
        // cell.
        cell.sendButton.setOnClickListener(view1 -> onSendClick(data, view1));
        cell.moreButton.setOnClickListener(view1 -> onItemActionClick(cell, data, view1));
    }

    /**
     * Toggles this entry's selection, then reloads the pager so every cell is bound again with the
     * right send icon.
     */
    private void onSendClick(BookEntry entry, View view1) {
        toggleSelection(entry);
        bookPager.reload();
    }

    /**
     * In mode 0 a tap opens the book or its function menu; in mode 2 it toggles selection like the
     * send button. Other modes do nothing.
     */
    private void onItemActionClick(BookCell cell, BookEntry data, View view1) {
        if (mode == 0) {
            // For teachers the menu is anchored on teacherMoreButton instead of moreButton.
            View actionButton = AppContext.isTeacher() ? cell.teacherMoreButton : cell.moreButton;
            onBookClick(actionButton, data);
        } else if (mode == 2) {
            toggleSelection(data);
            bookPager.reload();
        }
    }

    /**
     * Removes every entry with the same content id, or adds the entry if none was found. Example:
     * picking A twice leaves the list empty and disables confirm again.
     */
    private void toggleSelection(BookEntry data) {
        boolean findout = false;
        // The loop runs backwards so removing by index does not skip the next element.
        for (int i = selectedBooks.size() - 1; i >= 0; i--) {
            BookEntry book = selectedBooks.get(i);
            if (data.getContentId().equals(book.getContentId())) {
                selectedBooks.remove(i);
                findout = true;
            }
        }
        if (!findout) {
            selectedBooks.add(data);
        }
        ViewUtils.setEnabled(confirmButton, selectedBooks.size() > 0);
    }

    /**
     * Null for guests and teachers, which turns onSearchClick into a no-op for them.
     */
    private TextView searchButton;
    private String searchKeyword;
    private boolean searching;

    /**
     * Toggles search. While searching it restores the search label and clears the search;
     * otherwise it opens a FilterDialog whose type listener sets searchType before the text is
     * submitted.
     */
    public void onSearchClick() {
        if (null == searchButton) {
            return;
        }
        if (searching) {
            solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_s_suo);
            onSearchCleared();
        } else {
            FilterDialog dialog = new FilterDialog(getActivity(), "", solid.ren.skinlibrary.b.h.c(R.string.description_qsrkbmc), (value) -> {
                onSearchSubmit(value);
            });
            dialog.setTypeListener((type) -> applySearchType(type));
            dialog.show();
        }
    }

    /**
     * Empty input is ignored and leaves the search state unchanged. Otherwise the keyword is
     * stored and the button label switches before refreshing.
     */
    private void onSearchSubmit(String value) {
        if (!TextUtils.isEmpty(value)) {
            searching = true;
            searchKeyword = value;
            solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_q_xiao);
            // A lesson search hides the function button; onSearchCleared works out its visibility
            // again.
            if (searchType == eSearchType.lesson) {
                functionButton.setVisibility(View.GONE);
            }
            bookPager.refresh();
        }
    }

    /**
     * Only records the type; it takes effect on the next page request.
     */
    private void applySearchType(eSearchType type) {
        searchType = type;
    }

    /**
     * Callback from the teacher search bar bound in initViews. Unlike onSearchSubmit, it does not
     * skip empty text and does not change the function button.
     */
    @Override
    public void onSearchSubmitted(String searchText) {
        searchKeyword = searchText;
        searching = true;
        bookPager.refresh();
    }

    /**
     * Clears the keyword, restores the function button with the same rule as initViews but keeps
     * it hidden in mode 2, resets the type to book, then reloads and refreshes the list.
     */
    @Override
    public void onSearchCleared() {
        searchKeyword = null;
        searching = false;
        setVisible(functionButton, mode != 2 && (booktype != eBookType.book || !(AppContext.PermissionConfig.hasMyContent ? false : AppContext.UserRole.extraRights.canOwnContent)));
        searchType = eSearchType.book;
        bookPager.reload(true);
        bookPager.refresh();
    }

    /**
     * Works out which open modes this entry allows, then opens it directly, shows a sheet menu for
     * teachers, or shows a function menu for other users.
     */
    private void onBookClick(View view, BookEntry data) {
        // Practice needs the config flag and a user who is not a lecturer; it is worked out even
        // for multi-lecture entries, but only used below.
        boolean hasPractice = AppContext.PermissionConfig.hasPractice && !AppContext.UserRole.isLecturer();

        boolean hasPlay = false;
        boolean hasRecord = false;
        boolean hasExam = false;
        boolean hasPlayExam = false;
        boolean hasDubbing = false;

        //不超过1讲的课程可以选择功能
        if (data.getLectureCount() <= 1) {

            // Flags depend on the list's booktype, not the entry's own type. Other types leave
            // every flag except practice false. Example: a locked slide with no pictures but with
            // video gets play and record false and playExam true.
            switch (booktype) {
                case video:
                case audio:
                    hasExam = data.hasRecordOption();
                    hasPlayExam = true;
                    break;
                case slide:
                    hasPlay = !data.isLocked() || data.getResource().hasPictures();
                    hasRecord = !data.isLocked() || data.getResource().hasPictures();
                    hasPlayExam = data.isLocked() && data.getResource().hasVideo();
                    hasExam = data.hasRecordOption();
                    break;
                case dubbing_video:
                    hasExam = data.hasRecordOption();
                    hasPlayExam = true;
                    hasDubbing = true;
                    break;
            }
        }

        //超过1讲 不支持讲解/练习
        if (data.getLectureCount() > 1) {
            // Multi-lecture entries open with no show or open type.
            openBook(data, null, null);
        } else {
            // Guests never get exam or dubbing.
            if (AppContext.isGuest()) {
                hasExam = false;
                hasDubbing = false;
            }
            // When needsChoice reports no menu is needed, the book opens straight into Play mode
            // with the play open type.
            boolean showMenu = BookDownloader.needsChoice(hasPlay, hasRecord, hasPlayExam, hasExam, hasDubbing, hasPractice);
            if (!showMenu) {
                openBook(data, eBVShowType.Play, eOpenType.play);
            } else if (AppContext.isTeacher()) {
                showBookMenu(view, data, hasPlay, hasRecord, hasExam, hasPlayExam, hasDubbing);
            } else {
                showFunctionMenu(view, data, hasPlay, hasRecord, hasExam, hasPlayExam, hasDubbing);
            }
        }
    }

    /**
     * Builds a sheet menu in a fixed order: play, play exam, record, exam, dubbing, practice. Each
     * item opens the book in one show type.
     */
    private void showBookMenu(View view, BookEntry data, boolean hasPlay, boolean hasRecord, boolean hasExam, boolean hasPlayExam, boolean hasDubbing) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        if (hasPlay) {
            // Wording switches to study when the config is a science classification and the user
            // is in study mode; the same rule picks the exam wording below.
            int titleId = AppContext.PermissionConfig.isScienceClassify() && AppContext.UserRole.isStudyMode() ? R.string.cell_button_study : R.string.button_y_du;
            menuBuilder.addItemRes(titleId, (view1) -> onPlayItem(data, view1));
        }
        if (hasPlayExam) {
            menuBuilder.addItemRes(R.string.button_play, (view1) -> onPlayExamItem(data, view1));
        }
        if (hasRecord) {
            int titleId = AppContext.UserRole.isLecturer() ? R.string.button_jiang_jie : R.string.button_ly;
            menuBuilder.addItemRes(titleId, (view1) -> onRecordItem(data, view1));
        }
        if (hasExam) {
            int titleId = AppContext.PermissionConfig.isScienceClassify() && AppContext.UserRole.isStudyMode() ? R.string.cell_button_make_dowork : R.string.button_cell_bottom_exercise;
            menuBuilder.addItemRes(titleId, (view1) -> onExamItem(data, view1));
        }

        if (hasDubbing) { // 配音
            menuBuilder.addItemRes(R.string.button_dub, (view1) -> onDubbingItem(data, view1));
        }

        // Practice is checked again here rather than passed in, and is also left out for sync
        // material and for dubbing entries.
        if (AppContext.PermissionConfig.hasPractice && !AppContext.UserRole.isLecturer() && !AppContext.PermissionConfig.isSyncMaterial && !hasDubbing) {
            menuBuilder.addItemRes(R.string.button_practice, (view1) -> onPractiseItem(data, view1));
        }

        menuBuilder.setStyle(LSSheetMenuPort.Style.itemStyle);
        // The menu is wider for English: 260 rather than 160.
        menuBuilder.setWidth(AppContext.settings.language == eLan.en ? 260 : 160);
        menuBuilder.setAnchor(getActivity(), view);
        menuBuilder.show();
    }

    /**
     * Unlike the direct open in onBookClick, this menu item passes no open type.
     */
    private void onPlayItem(BookEntry data, View view) {
        openBook(data, eBVShowType.Play, null);
    }

    private void onPlayExamItem(BookEntry data, View view) {
        openBook(data, eBVShowType.Exam, eOpenType.play);
    }

    private void onRecordItem(BookEntry data, View view) {
        openBook(data, eBVShowType.Record, null);
    }

    private void onExamItem(BookEntry data, View view) {
        openBook(data, eBVShowType.Exam, eOpenType.exam);
    }

    private void onDubbingItem(BookEntry data, View view) {
        openBook(data, eBVShowType.VideoDubbing, null);
    }

    private void onPractiseItem(BookEntry data, View view) {
        openBook(data, eBVShowType.Practise, null);
    }

    /**
     * Positions the function menu at the anchor's window coordinates with a scaled 250 by 367
     * size. Each chosen item opens the book and dismisses the menu.
     */
    private void showFunctionMenu(View view, BookEntry data, boolean hasPlay, boolean hasRecord, boolean hasExam, boolean hasPlayExam, boolean hasDubbing) {
        int location[] = new int[2];
        view.getLocationInWindow(location);
        FunctionMenu functionMenu = new FunctionMenu(hasPlay, hasRecord, hasExam, hasPlayExam, hasDubbing);
        functionMenu.showAt(getActivity(), R.layout.dialog_select_function, location[0], location[1], AppContext.AppModules.layoutScaler.scaleWidth(250), AppContext.AppModules.layoutScaler.scaleHeight(367));
        // Listeners are attached after showAt, and the chain ends in show.
        functionMenu.setPlayListener((view1 -> onPlayFunction(data, functionMenu, view1)))
                .setRecordListener((view1 -> onRecordFunction(data, functionMenu, view1)))
                .setExamListener((view1 -> onExamFunction(data, functionMenu, view1)))
                .setExamPlayListener((view1 -> onPlayExamFunction(data, functionMenu, view1)))
                .setDubbingListener((view1) -> onDubbingFunction(data, functionMenu, view1))
                .setPractiseListener((view1 -> {
                    onPractiseTapped(data, view1);
                    functionMenu.dismiss();
                })).show();
    }

    /**
     * The function-menu handlers mirror the sheet-menu items but also dismiss the menu after
     * opening.
     */
    private void onPlayFunction(BookEntry data, FunctionMenu functionMenu, View view1) {
        openBook(data, eBVShowType.Play, null);
        functionMenu.dismiss();

    }

    private void onRecordFunction(BookEntry data, FunctionMenu functionMenu, View view1) {
        openBook(data, eBVShowType.Record, null);
        functionMenu.dismiss();
    }

    private void onExamFunction(BookEntry data, FunctionMenu functionMenu, View view1) {
        openBook(data, eBVShowType.Exam, eOpenType.exam);
        functionMenu.dismiss();
    }

    private void onPlayExamFunction(BookEntry data, FunctionMenu functionMenu, View view1) {
        openBook(data, eBVShowType.Exam, eOpenType.play);
        functionMenu.dismiss();
    }

    private void onDubbingFunction(BookEntry data, FunctionMenu functionMenu, View view1) {
        openBook(data, eBVShowType.VideoDubbing, null);
        functionMenu.dismiss();
    }

    /**
     * Dismissal for practice happens in the listener that calls this.
     */
    private void onPractiseTapped(BookEntry data, View view1) {
        openBook(data, eBVShowType.Practise, null);
    }

    /**
     * Both branches open without recording; entries with a lesson id also pass it and report back
     * to onPlayFinished, and the rest report to onExamFinished.
     */
    private void openBook(BookEntry data, eBVShowType showType, eOpenType openType) {
        boolean hasLessonId = data.getRow().lessonId != null;
        if (hasLessonId) {
            BookDownloader.openBook(getActivity(), data.getBookId(), data.getLectureCount(), eLoadStoryType.noRecord, showType, openType, finished -> onPlayFinished(finished), data.getRow().lessonId);
        } else {
            BookDownloader.openBook(getActivity(), data.getBookId(), data.getLectureCount(), eLoadStoryType.noRecord, showType, openType, finished -> onExamFinished(finished));
        }

    }

    /**
     * The finished flag is ignored; the list is refreshed in either case so rows show current data
     * after the book closes.
     */
    private void onPlayFinished(boolean finished) {
        if (null != bookPager) {
            bookPager.refresh();
        }
    }

    /**
     * Same as onPlayFinished for entries without a lesson id.
     */
    private void onExamFinished(boolean finished) {
        if (null != bookPager) {
            bookPager.refresh();
        }
    }

    /**
     * Every row uses the portrait book item layout.
     */
    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.createView(getContext(), parent, R.layout.book_item_layout_port);
    }

    /**
     * Tells the pager which holder type bindCell receives through the view tag.
     */
    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    /**
     * Ignored, and mode left unchanged, until initViews has created bookPager. Afterwards it
     * rebinds every cell so send buttons appear or disappear.
     */
    public void setMode(int mode) {
        if (null != bookPager) {
            this.mode = mode;
            bookPager.notifyDataChanged();
        }
    }

    /**
     * Does nothing with an empty selection. Dubbing lists go straight to the share dialog; other
     * lists first ask where to publish.
     */
    public void shareSelected() {
        if (selectedBooks.size() == 0) {
            return;
        }

        ShareBuilder shareBuilder = new ShareBuilder(allShares);

        if (booktype == eBookType.dubbing_video) {
            collectDubbingSelection();
            DubbingShareRequest request = new DubbingShareRequest(booktype, dubbingShares);
            // Busy is set when the selection mixes in non-dubbing books. Example: three selected,
            // two of them dubbing, gives 3 > 2.
            if (allShares.size() > dubbingShares.size()) {
                request.setBusy(true);
            }
            shareBuilder.setContentType(eContentType.EduBook, eBookType.all);
            if (AppContext.PermissionConfig.hasShareToOther) {
                shareBuilder.enableShareToOther(eBookType.all, true);
            }

            // The dubbing share option needs a role that can share dubbing or is premium, and
            // dubbing enabled in both the config and the profile.
            if ((AppContext.UserRole.canShareDubbing() || AppContext.UserRole.isPremium()
            ) && AppContext.PermissionConfig.hasDubbing && AppContext.UserRole.profile.hasDubbing) {
                shareBuilder.addOption(request);
            }
            ShareHelper.share(getActivity(), shareBuilder);
        } else {
            collectNonDubbingSelection();
            shareBuilder.setContentType(eContentType.EduBook, eBookType.all);
            showPublishPlaceDialog(shareBuilder, allShares);
        }

    }

    /**
     * Reuses a dialog already registered under the class-name tag; only a newly created dialog
     * gets the listener, and show is skipped if it is already added, so at most one copy is
     * displayed.
     */
    private void showPublishPlaceDialog(ShareBuilder shareBuilder, List<ShareParamter> allShares) {
        SelectPublishPlaceDialogFragment selectPublishPlaceDialogFragment = (SelectPublishPlaceDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(SelectPublishPlaceDialogFragment.class.getName());
        if (selectPublishPlaceDialogFragment == null) {
            selectPublishPlaceDialogFragment = new SelectPublishPlaceDialogFragment();
            selectPublishPlaceDialogFragment.setListener(tag -> onPublishPlace(shareBuilder, allShares, tag));
        }
        if (!selectPublishPlaceDialogFragment.isAdded()) {
            selectPublishPlaceDialogFragment.show(getActivity().getSupportFragmentManager(), SelectPublishPlaceDialogFragment.class.getName());
        }
    }

    private void onPublishPlace(ShareBuilder shareBuilder, List allShares, int tag) {
        publishToPlace(tag, shareBuilder, allShares);
    }

    /**
     * Tag 0 starts the category flow with the collected shares; tag 1 shares through the builder's
     * first item; other tags do nothing.
     */
    private void publishToPlace(int tag, ShareBuilder shareBuilder, List<ShareParamter> allShares) {
        switch (tag) {
            case 0:
                chooseCategory(allShares);
                break;

            case 1:
                List<ShareDialogItem> items = shareBuilder.getItems();
                items.get(0).share(getActivity());
                break;
        }
    }

    /**
     * Categories are fetched asynchronously; the chosen or created category receives the shares.
     */
    private void chooseCategory(List<ShareParamter> allShares) {
        // The progress indicator is hidden in onShareFinished, onDialogFinished or onCategoryCreated.
        showProgress();
        loadCategories((categories) -> onCategoriesChosen(allShares, categories));
    }

    /**
     * A null list (failed load) or an empty one creates a default category and shares into it;
     * otherwise the user picks one in the category dialog.
     */
    private void onCategoriesChosen(List allShares, List<LSCategory> categories) {
        if (categories == null || categories.isEmpty()) {
            createCategory(solid.ren.skinlibrary.b.h.c(R.string.title_latest_course), allShares);
        } else {
            com.quanevan.tyty.common.tools.share.category.CreateAgcArgs.show(getActivity(), allShares, categories, finished -> onShareFinished(finished));
        }
    }

    /**
     * The selection is cleared only when sharing finished, but progress is hidden either way.
     */
    private void onShareFinished(boolean finished) {
        if (finished) {
            clearSelection();
        }
        hideProgress();
    }

    /**
     * Returns to mode 0: empties the selection, restores the function button label and shows it,
     * hides the bottom bar and disables confirm.
     */
    @Override
    public void clearSelection() {
        selectedBooks.clear();
        setMode(0);
        solid.ren.skinlibrary.b.h.a(functionButton, R.string.button_f_bu);
        setVisible(functionButton, true);
        setVisible(bottomBar, false);
        ViewUtils.setEnabled(confirmButton, false);
    }

    /**
     * The result reaches the callback through onCategoriesFetched.
     */
    private void loadCategories(ResultCallback<List<LSCategory>> callback) {
        ServiceApi.categoryService.getCategories(0, 0, false, (response, exception) -> onCategoriesFetched(callback, response, exception));
    }

    /**
     * Static so it uses no fragment state. Success delivers the fetched categories; failure
     * delivers null, which onCategoriesChosen treats like an empty list.
     */
    private static void onCategoriesFetched(ResultCallback callback, CategoriesResponse response, Exception exception) {
        if (ResponseChecker.check(response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqfl))) {
            if (callback != null) {
                callback.onFinish(response.categories);
            }
        } else {
            callback.onFinish(null);
        }

    }

    /**
     * Title and description both use the given name, and the index is 0.
     */
    private void createCategory(String categoryName, List<ShareParamter> allShares) {
        LSCategory category = new LSCategory();
        category.title = categoryName;
        category.desc = categoryName;
        category.index = 0;
        ServiceApi.categoryService.saveCategory(category, (response, exception) -> onCategoryCreated(allShares, response, exception), false);
    }

    /**
     * On success the new category is stored and the shares go into it, with progress hidden later
     * by onDialogFinished. On failure progress is hidden here, because no dialog follows.
     */
    private void onCategoryCreated(List allShares, CategoryResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.description_xznrfl))) {
            AppContext.AppModules.categoryStore.save(126, response.category);
            com.quanevan.tyty.common.tools.share.category.CreateAgcArgs cs = new com.quanevan.tyty.common.tools.share.category.CreateAgcArgs(getActivity(), allShares, finished -> onDialogFinished(finished));
            cs.shareTo(response.category, allShares);
        } else {
            hideProgress();
        }
    }

    /**
     * Ends the progress started in chooseCategory; the finished flag is not used.
     */
    private void onDialogFinished(boolean finished) {
        hideProgress();
    }

    /**
     * Left empty, so the pager's requests to hide or show a cell have no effect.
     */
    @Override
    public void setCellVisible(View cell, boolean visible) {

    }

    /**
     * Each selected book gets one ShareParamter in allShares; the same object is also put in
     * dubbingShares when the book is a dubbing video. Returns true only if all were dubbing, which
     * includes an empty selection.
     */
    private boolean collectDubbingSelection() {
        allShares.clear();
        dubbingShares.clear();
        boolean allDubbing = true;

        for (BookEntry book : selectedBooks) {
            ShareParamter paramter = new ShareParamter(book);
            allShares.add(paramter);
            if (book.getBookType() == eBookType.dubbing_video) {
                dubbingShares.add(paramter);
            } else {
                allDubbing = false;
            }
        }
        return allDubbing;
    }

    /**
     * Refills both lists from the selection: every book goes into allShares and books that are not
     * dubbing videos also go into dubbingShares. Returns true if any selected book is a dubbing
     * video.
     */
    private boolean collectNonDubbingSelection() {
        allShares.clear();
        dubbingShares.clear();
        boolean containsDubbing = false;
        for (BookEntry book : selectedBooks) {
            ShareParamter paramter = new ShareParamter(book);
            allShares.add(paramter);
            if (book.getBookType() == eBookType.dubbing_video) {
                containsDubbing = true;
            } else {
                dubbingShares.add(paramter);
            }
        }
        return containsDubbing;
    }
}
