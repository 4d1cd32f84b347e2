/*
 * Backs a paged, pull-to-refresh list of shared books with role-based headers, search, and
 * selection modes (collect, share, sort, delete). The current mode lives in showType. Each toggle
 * flips showType, shows or hides the bottom confirm/cancel bar and the search entry, then redraws
 * the list. toggleSelection fills selectedShares and enables the confirm button, and
 * confirmSelection either hands the selection to the subclass's deleteItems or shares it. A search
 * stores searchText and reloads the list controller. onCreateView must run first, since it builds
 * the controller and buttons the other methods use.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.data.DataLoader;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.subjectmodel.SubjectModel;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.FilterDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.Utils.SelectionHelper;
import com.quanevan.tyty.inst.ui.books.BookShareAdapter;
import com.quanevan.tyty.inst.ui.books.callbacks.CategoryPageListener;
import com.quanevan.tyty.inst.ui.common.RightBaseFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public abstract class BookBaseQPFragment extends RightBaseFragment {

    /**
     * Evaluated per instance, so it holds the concrete subclass's simple name, not this base
     * class's.
     */
    public final String tagName = this.getClass().getSimpleName();
    /**
     * True while a query is in effect; resetSearch and showSearchInput read it to decide between
     * clearing a search and starting one.
     */
    protected boolean searching;
    /**
     * Each toggle moves between its own mode and eNormal, so only one mode is active at a time.
     */
    public eShowType showType = eShowType.eNormal;

    /**
     * Created by initHeader or updateCollectView and null otherwise, which is why the search code
     * checks it before disabling or enabling.
     */
    public SelectionHelper toolbarController;
    public CellCallback adapter;
    protected NotifyHandle dataLoader;
    /**
     * Static, so it is shared by every instance; it is both the default page size and the cap on a
     * page when getInitialCount is positive.
     */
    private static int pageSize = 20;
    public PagedListController<SShare, ListView> listController;

    private PullToRefreshListView listView;

    /**
     * toggleSelection adds and removes entries; the list is cleared whenever a mode ends or reset
     * runs.
     */
    public List<SShare> selectedShares = new ArrayList<>();
    protected BookShareAdapter bookAdapter;
    private LSCategory category;
    public String source;

    private ViewStub bottomStub;
    protected View headerView;
    private TextView collectView;
    private ColorFiltButton confirmButton;
    private CategoryPageListener bookSelector;

    public boolean autoLoad = true;
    public enum eFromType {bookActivity, selectActivity}
    /**
     * initSearch reads this only once, during onCreateView, so setFromType must be called before
     * the view is created for the book/lesson switch to appear.
     */
    private eFromType fromType;
    public void setFromType(eFromType fromType) {
        this.fromType = fromType;
    }

    public ActivityLauncher activityHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: initBookAdapter runs before initListView so the adapter it sets is the
        // one given to the controller, and initContent follows initListView because it sets the
        // empty view on listController.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        bookAdapter = new BookShareAdapter(getBaseActivity());
        initBookAdapter();
        activityHelper = new ActivityLauncher(getActivity());

        initListView();
        ViewUtils.applyTypeface(getActivity(), view);

        initContent();
        initBottomButtons();
        if (sharedHelper == null) {
            sharedHelper = ActionTracker.create(getActivity());
        }
        return view;
    }

    public void setAdapter(CellCallback adapter) {
        this.adapter = adapter;
    }

    public abstract void initBookAdapter();

    /**
     * Example: getInitialCount 45 gives a page size of 20 with max 45; 8 gives page 8 and max 8;
     * the default -1 gives page 20 and no cap. reload then starts loading at once.
     */
    public void initListView() {
        PullToRefreshListView listView = getListView();
        int initialCount = getInitialCount();
        if (initialCount > 0) {
            int size = initialCount > pageSize ? pageSize : initialCount;
            listController = new PagedListController<SShare, ListView>(getBaseActivity(), adapter, listView, size);
            listController.setMaxCount(initialCount);
        } else {
            listController = new PagedListController<SShare, ListView>(getBaseActivity(), adapter, listView, pageSize);
        }
        listController.reload();
    }

    /**
     * 大于0时，只显示initialCount条
     */
    protected int getInitialCount() {
        // Subclasses override this; -1 leaves the list uncapped.
        return -1;
    }

    /**
     * Simple mode gets no header at all; otherwise teachers and admins get the managing header and
     * other roles the user header. initSearch returns early on its own in simple mode.
     */
    protected void initContent() {
        if (!AppContext.isSimpleMode()) {
            if (AppContext.UserRole.isTeacher() || AppContext.UserRole.isAdmin()) {
                initHeader();
            } else {
                initUserHeader();
            }
        }
        initSearch();
        listController.setEmptyView(R.drawable.ls_default_class_icon,
                h.c(R.string.nodata_message_header_no_content_for_this_category), "", h.a(R.color.white), R.dimen.font_text_t2);
    }

    protected void initBottomButtons() {

        // The bar starts hidden and confirm disabled; a mode toggle shows the bar, and a selection
        // enables confirm.
        bottomStub = inflateBottomStub(R.layout.include_commom_bottom_btn_layout);
        confirmButton = (ColorFiltButton) findView(R.id.btn_confirm);
        cancelButton = (ColorFiltButton) findView(R.id.btn_cancel);
        confirmButton.setOnClickListener(v -> {
            confirmSelection();
        });
        cancelButton.setOnClickListener(v -> {
            reset();
        });
        bottomStub.setVisibility(View.GONE);
        ViewUtils.setEnabled(confirmButton, false);
    }

    private EditText searchInput;
    private ColorFiltButton searchButton;

    /**
     * Two styles: an inline text field with an optional book/lesson switch, or a header button
     * that opens a dialog.
     */
    private void initSearch() {

        if (AppContext.isSimpleMode()) {
            return;
        }
        if (AppContext.isInlineSearch()) {
            searchInput = (EditText) findView(R.id.search_btn);
            ImageView close = (ImageView) findView(R.id.search_close_iv);
            close.setOnClickListener(v -> {
                resetSearch();
            });

            View typeContainer = findView(R.id.type_container);
            TextView bookTitleTv = (TextView) findView(R.id.book_title_tv);
            TextView lessonTitleTv = (TextView) findView(R.id.lesson_title_view);
            // Highlights the tapped title, clears the other's background, and reruns the current
            // field text as a book search; with an empty field only the type is stored.
            bookTitleTv.setOnClickListener(v -> {
                h.a((View) bookTitleTv, R.drawable.ls_qp_bg_btn_solid_round);
                h.b(bookTitleTv, R.color.white);
                h.b(lessonTitleTv, R.color.ls_new_color_assist);
                lessonTitleTv.setBackground(null);
                searchByType(eSearchType.book);
            });
            lessonTitleTv.setOnClickListener(v -> {
                h.a((View) lessonTitleTv, R.drawable.ls_qp_bg_btn_solid_round);
                h.b(lessonTitleTv, R.color.white);
                h.b(bookTitleTv, R.color.ls_new_color_assist);
                bookTitleTv.setBackground(null);
                searchByType(eSearchType.lesson);
            });
            // The book/lesson switch only appears on the book screen.
            typeContainer.setVisibility(fromType == eFromType.bookActivity ? View.VISIBLE : View.GONE);

            // Blank or whitespace-only text shows a toast and leaves the list as is. Otherwise the
            // trimmed text becomes searchText and the list reloads. Returning true consumes the
            // editor action.
            searchInput.setOnEditorActionListener((v, actionId, event) -> {
                if ((TextUtils.getTrimmedLength(searchInput.getText().toString())) > 0) {
                    searchInput.clearFocus();
                    String input = searchInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        searching = true;
                        searchText = input;
                        doSearch(input);
                    }

                    // A lesson search disables the toolbar and pull-to-refresh until resetSearch
                    // re-enables them.
                    if (toolbarController != null && searchType == eSearchType.lesson) {
                        toolbarController.disable();
                        listController.setPullEnabled(false);
                    }
                    KeyboardUtils.hideKeyboard(searchInput);
                } else {
                    ToastUtils.show(getActivity(), h.c(R.string.description_qsrkbmc));
                }
                return true;
            });
        } else {
            // Dialog-based search; the button is hidden in read-only mode.
            searchButton = (ColorFiltButton) findView(R.id.header_book_search_btn);
            h.a(searchButton, R.string.button_s_suo);
            searchButton.setVisibility(AppContext.isReadOnlyMode() ? View.GONE : View.VISIBLE);
            searchButton.setOnClickListener(v -> {
                showSearchInput();
            });
        }
    }

    /**
     * Stores the type even when the field is empty, so the next submitted search uses it.
     */
    private void searchByType(eSearchType searchType) {
        this.searchType = searchType;
        String input = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            searchText = input;
            searching = true;
            doSearch(input);
        }
    }

    /**
     * Inline mode hides the field's parent, i.e. the whole search row, while button mode hides
     * only the button. Either way nothing happens if that view was never created, as in simple
     * mode.
     */
    private void setSearchVisible(int visibility) {
        if (AppContext.isInlineSearch()) {
            if (searchInput != null) {
                ViewGroup parent = (ViewGroup) searchInput.getParent();
                parent.setVisibility(visibility);
            }
        } else {
            if (searchButton != null) {
                searchButton.setVisibility(visibility);
            }
        }
    }

    private ColorFiltButton cancelButton;

    /**
     * In sort mode confirm acts as "done" and just ends the mode. Other modes refuse an empty
     * selection with a toast. Delete asks for confirmation first, and share goes straight to the
     * share sheet; collect and normal do nothing.
     */
    public void confirmSelection() {
        if (eShowType.eSort == showType) {
            reset();
            return;
        }
        if (selectedShares != null) {
            if (selectedShares.size() == 0) {
                ToastUtil.showToast(getActivity(), h.c(R.string.message_tst_please_choose_textbook_first));
                return;
            }
        }
        if (eShowType.eDelete == showType) {
            showDeleteDialog();
        } else if (eShowType.eShare == showType) {
            shareSelected(selectedShares);
        }
    }

    /**
     * confirm and delete
     */
    private void showDeleteDialog() {
        // The iterator given to deleteItems walks selectedShares itself, not a copy, so calling
        // remove on it shrinks the selection.
        ConfirmDialog dialog = new ConfirmDialog(getBaseActivity());
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(h.c(R.string.message_dia_delete_select_book));
        dialog.setNegativeText(h.c(R.string.button_q_xiao));
        dialog.setPositiveButton(h.c(R.string.button_q_ding), v -> {
            deleteItems(selectedShares.iterator());
        });
        dialog.show();
    }

    public abstract void deleteItems(Iterator<SShare> iterator);

    /**
     * Depends on setCategory having been called before onCreateView, because category is read
     * here. The how-to tip shows only for dubbing categories when the tip is not hidden. The
     * manager button is always hidden.
     */
    protected void initHeader() {
        int res = VersionSelector.chooseIntWhenL(R.layout.header_books, R.layout.header_books_port);
        shareSelectedHeaderPlaceholder(res);
        TextView howToMake = (TextView) findView(R.id.how_to_make);
        howToMake.setVisibility((category.isDubbing && !AppContext.isDubbingTipHidden()) ? View.VISIBLE : View.GONE);
        howToMake.setOnClickListener(v -> {
            TipDialog.showTip(getBaseActivity(), String.format(h.c(R.string.how_make_dub_tips_s), h.c(R.string.button_zzjc)), "", h.c(R.string.button_wzdl_le), null);
        });
        SheetMenuControllerView sheetMenuControllerView = (SheetMenuControllerView) findView(R.id.books_manager_btn);
        sheetMenuControllerView.setVisibility(View.GONE);
        toolbarController = new SelectionHelper();
    }

    /**
     * Stores the view that reset shows or hides and that openMenu clicks.
     */
    public void attachHeader(Activity activity, View header) {
        this.headerView = header;
    }

    /**
     * Unlike the other toggles, this leaves the bottom bar and the selection alone and hides
     * search in both directions.
     */
    public void toggleCollect() {
        showType = showType != eShowType.eCollect ? eShowType.eCollect : eShowType.eNormal;
        setSearchVisible(View.GONE);
        listController.notifyDataChanged();
    }

    /**
     * Example: from eNormal a tap gives eShare, showing the bar and hiding search. A second tap
     * gives eNormal, which hides the bar, restores search and clears the selection. From eDelete a
     * tap goes straight to eShare.
     */
    public void toggleShare() {
        showType = showType != eShowType.eShare ? eShowType.eShare : eShowType.eNormal;
        applyToggledMode(showType == eShowType.eShare);
        listController.notifyDataChanged();
    }

    public void toggleSort() {
        showType = showType != eShowType.eSort ? eShowType.eSort : eShowType.eNormal;
        applyToggledMode(showType == eShowType.eSort);
        listController.notifyDataChanged();
    }

    public void toggleDelete() {
        showType = showType != eShowType.eDelete ? eShowType.eDelete : eShowType.eNormal;
        applyToggledMode(showType == eShowType.eDelete);
        listController.notifyDataChanged();
    }

    /**
     * updateButtons reads showType, so callers must assign the new mode before calling this.
     */
    private void applyToggledMode(boolean active) {
        updateButtons(bottomStub, active);
        setSearchVisible(active ? View.GONE : View.VISIBLE);
        if (!active && selectedShares != null) {
            selectedShares.clear();
            ViewUtils.setEnabled(confirmButton, false);
        }
    }

    /**
     * Add starts the add flow (reloadData) rather than a mode.
     */
    public void toggleAdd() {
        reloadData();
    }

    /**
     * Lets go of the header icon, if it is the one bound by attachHeader.
     */
    public void unbindHeader(View header) {
        // Compares by identity, so only the exact bound view is released.
        if (headerView == header) {
            headerView = null;
        }
    }

    /**
     * Opens the bound header icon's menu, as a tap on it does.
     */
    public void openMenu() {
        // Runs the header's own click listener; does nothing when no header is bound.
        if (headerView != null) {
            headerView.performClick();
        }
    }

    public void setListener(CategoryPageListener listener) {
        setBookSelector(listener);
    }

    // The custom content screen's names for the same actions.

    public void addBooks() {
        toggleAdd();
    }

    public void deleteBooks() {
        toggleDelete();
    }

    public void sortBooks() {
        toggleSort();
    }

    public void collectBooks() {
        toggleCollect();
    }

    public void shareBooks() {
        toggleShare();
    }

    public void attachManagerButton(Activity activity, View managerButton) {
        attachHeader(activity, managerButton);
    }

    public void detachManagerButton(View managerButton) {
        unbindHeader(managerButton);
    }

    public void detachCollectView() {
        setCollectView(null);
    }

    /**
     * Asks the subclass to reload, then redraws with whatever items the controller holds now.
     */
    public void refresh() {
        reloadData();
        listController.notifyDataChanged();
    }

    public abstract void reloadData();

    /**
     * Labels follow the showType field, not showButtons. Sort needs no selection, so confirm is
     * enabled and cancel hidden. Requires initBottomButtons to have run, since both buttons are
     * used without null checks.
     */
    public void updateButtons(View bottomStub, boolean showButtons) {

        if (bottomStub != null) {
            bottomStub.setVisibility(showButtons ? View.VISIBLE : View.GONE);
        }
        if (showType == eShowType.eSort) {
            cancelButton.setVisibility(View.GONE);
            confirmButton.setText(h.c(R.string.button_w_cheng));
            ViewUtils.setEnabled(confirmButton, true);
        } else {
            confirmButton.setText(h.c(R.string.button_q_ding));
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    public void setCategory(LSCategory category) {
        this.category = category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Passing null just stores it; updateCollectView then returns without wiring anything.
     */
    public void setCollectView(TextView collectView) {
        this.collectView = collectView;

        updateCollectView();
    }

    private ActionTracker sharedHelper;

    private void updateCollectView() {
        if (collectView == null) {
            return;
        }

        collectView.setVisibility(AppContext.isReadOnlyMode() ? View.GONE : View.VISIBLE);
        h.a(collectView, R.string.button_s_cang);
        // Search goes INVISIBLE here, keeping its layout space, rather than GONE as in the
        // toggles. While collecting, the label switches to the cancel text.
        collectView.setOnClickListener(v -> {
            showType = (showType != eShowType.eCollect) ? eShowType.eCollect : eShowType.eNormal;
            setSearchVisible(showType == eShowType.eCollect ? View.INVISIBLE : View.VISIBLE);
            h.a(collectView, showType != eShowType.eCollect ? R.string.button_s_cang : R.string.button_q_xiao);
            listController.notifyDataChanged();
        });
        // Replaces any SelectionHelper that initHeader created.
        toolbarController = new SelectionHelper();
        if (!AppContext.isSimpleMode() && AppContext.UserRole.canShare()) {
            //分享
            ColorFiltButton shareButton = (ColorFiltButton) findView(R.id.share_btn);
            h.a(shareButton, R.string.button_f_xiang);
            shareButton.setVisibility(SubjectModel.isShareEnabled() ? View.VISIBLE : View.GONE);
            // Confirm shows only in share mode and starts disabled. Collect is hidden during
            // share, and on the way back its label is restored and the selection cleared.
            shareButton.setOnClickListener(v -> {
                showType = (showType != eShowType.eShare) ? eShowType.eShare : eShowType.eNormal;
                h.a(shareButton, showType != eShowType.eShare ? R.string.button_f_xiang : R.string.button_q_xiao);
                setSearchVisible(showType == eShowType.eShare ? View.INVISIBLE : View.VISIBLE);
                confirmButton.setVisibility(showType == eShowType.eShare ? View.VISIBLE : View.GONE);

                ViewUtils.setEnabled(confirmButton, false);

                collectView.setVisibility(showType == eShowType.eShare ? View.GONE : View.VISIBLE);
                if (collectView.getVisibility() == View.VISIBLE) {
                    h.a(collectView, R.string.button_s_cang);
                    if (selectedShares != null) {
                        selectedShares.clear();
                    }
                }
                listController.notifyDataChanged();
            });

            // Reassigns the confirmButton field to this button, so toggleSelection, updateButtons
            // and reset then act on it instead of the bottom bar's button. Its listener only
            // shares; it never deletes.
            h.a(confirmButton = (ColorFiltButton) findView(R.id.sure_btn), R.string.button_q_ding);
            ViewUtils.setEnabled(confirmButton, false);
            confirmButton.setOnClickListener(v -> {
                if (selectedShares != null) {
                    if (selectedShares.size() == 0) {
                        ToastUtil.showToast(getActivity(), h.c(R.string.message_tst_please_choose_textbook_first));
                        return;
                    }
                }
                if (eShowType.eShare == showType) {
                    shareSelected(selectedShares);
                }
            });
            // Handing all three views over lets a lesson search disable them together.
            toolbarController.setViews(collectView, shareButton, confirmButton);
        } else {
            toolbarController.setViews(collectView);
        }
    }

    /**
     * 用户角色的抬头
     */
    private void initUserHeader() {
        int res = VersionSelector.chooseIntWhenL(R.layout.header_books_user, R.layout.header_books_user_port);
        shareSelectedHeaderPlaceholder(res);
    }

    /**
     * Created once and cached. The list gets a left padding taken from the
     * constructure_margin_left_port dimension and a one-pixel divider.
     */
    private PullToRefreshListView getListView() {
        if (listView == null) {
            listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
            int margin_left = com.zhy.autolayout.c.b_2.a(getActivity().getResources().getDimensionPixelOffset(R.dimen.constructure_margin_left_port));
            listView.getRefreshableView().setPadding(margin_left, 0, 0, 0);
            listView.getRefreshableView().setDividerHeight(1);
        }
        return listView;
    }

    public void setBookSelector(CategoryPageListener bookSelector) {
        this.bookSelector = bookSelector;
    }

    /**
     * While a search is active the button cancels it. Otherwise the book screen without
     * myMaterialLibrary opens FilterDialog, which also picks book or lesson; every other case
     * opens a plain InputDialog. Empty results are ignored.
     */
    protected void showSearchInput() {
        if (searching) {
            resetSearch();
        } else {
            if (fromType == eFromType.bookActivity) {
                if (AppContext.settings.myMaterialLibrary == null) {
                    FilterDialog textDialog = new FilterDialog(getBaseActivity(), "", h.c(R.string.description_qsrkbmc), result -> {
                        if (!TextUtils.isEmpty(result)) {
                            searching = true;
                            // Same lesson-search lockdown as the inline field; searchType here is
                            // whatever the dialog's type listener last set.
                            if (toolbarController != null && searchType == eSearchType.lesson) {
                                toolbarController.disable();
                                listController.setPullEnabled(false);
                            }
                            h.a(searchButton, R.string.button_q_xiao);
                            doSearch(result);
                        }
                    });
                    textDialog.setOnTypeSelectedListener(type -> {
                        setSearchType(type);
                    });
                    textDialog.show();
                } else {
                    InputDialog textDialog = new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsrkbmc), result -> {
                        if (!TextUtils.isEmpty(result)) {
                            searching = true;
                            h.a(searchButton, R.string.button_q_xiao);
                            doSearch(result);
                        }
                    });
                    textDialog.show();
                }
            } else {
                InputDialog textDialog = new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsrkbmc), result -> {
                    if (!TextUtils.isEmpty(result)) {
                        searching = true;
                        h.a(searchButton, R.string.button_q_xiao);
                        doSearch(result);
                    }
                });
                textDialog.show();
            }
        }
    }

    /**
     * Defaults to book and returns to book whenever a search is reset.
     */
    public eSearchType searchType = eSearchType.book;

    private void setSearchType(eSearchType searchType) {
        this.searchType = searchType;
    }

    /**
     * Inline: an active search clears its state, empties the field and reloads with a null query;
     * otherwise the list is only redrawn. Button mode: reloads with null if searching, then always
     * clears the flag and restores the button label. Both paths re-enable the toolbar and
     * pull-to-refresh.
     */
    private void resetSearch() {
        if (AppContext.isInlineSearch()) {
            if (searching && searchInput != null) {
                searching = false;
                searchText = null;
                searchType = eSearchType.book;
                searchInput.setText("");
                doSearch(searchText);
            } else {
                if (listController != null) {
                    listController.notifyDataChanged();
                }
            }
        } else {
            if (searching) {
                searchType = eSearchType.book;
                doSearch((String) null);
            } else {
                if (listController != null) {
                    listController.notifyDataChanged();
                }
            }
            searching = false;
            if (searchButton != null) {
                h.a(searchButton, R.string.button_s_suo);
            }
        }
        if (toolbarController != null) {
            toolbarController.enable();
            listController.setPullEnabled(true);
        }
    }

    /**
     * Storing the text before reload means the load that follows sees the new query; null clears
     * it.
     */
    private void doSearch(String search) {
        searchText = search;
        listController.reload();
    }

    /**
     * Returns everything to normal mode: search cleared, bar hidden, selection emptied. Header
     * visibility is set by AccessGuard.
     */
    public void reset() {
        showType = eShowType.eNormal;
        setSearchVisible(View.VISIBLE);
        resetSearch();
        updateButtons(bottomStub, false);
        headerView.setVisibility(AccessGuard.isHeaderAllowed() ? View.VISIBLE : View.GONE);
        if (selectedShares != null) {
            selectedShares.clear();
            ViewUtils.setEnabled(confirmButton, false);
        }
    }

    /**
     * Same steps as reset, but it binds the given header and leaves that header's visibility
     * alone.
     */
    public void bindHeaderView(View header) {
        this.headerView = header;
        showType = eShowType.eNormal;
        setSearchVisible(View.VISIBLE);
        resetSearch();
        updateButtons(bottomStub, false);
        if (selectedShares != null) {
            selectedShares.clear();
            ViewUtils.setEnabled(confirmButton, false);
        }
    }


    /**
     * Membership uses contains/remove, so it follows SShare equality. Example: select A and B
     * (size 2, confirm on), tap A (size 1), tap B (size 0, confirm off).
     */
    public void toggleSelection(SShare book) {
        if (selectedShares.contains(book)) {
            selectedShares.remove(book);
        } else {
            selectedShares.add(book);
        }
        if (confirmButton != null) {
            ViewUtils.setEnabled(confirmButton, selectedShares.size() > 0);
        }
        listController.notifyDataChanged();

    }


    /**
     * The item is removed before insertion, so toPosition indexes the shortened list. Example:
     * [A,B,C,D] with 0 to 2 removes A to get [B,C,D], then inserts to give [B,C,A,D]. Negative
     * targets clamp to 0.
     */
    public void moveItem(int fromPosition, int toPosition) {

        SShare book = listController.getItems().get(fromPosition);
        listController.getItems().remove(fromPosition);
        if (toPosition < 0) {
            toPosition = 0;
        }
        if (toPosition > listController.getItems().size()) {
            toPosition = listController.getCount();
        }
        listController.getItems().add(toPosition, book);
        listController.notifyDataChanged();
    }

    /**
     * Drops references so callbacks arriving after destruction find null; onUserVisible checks for
     * that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        listController = null;
        activityHelper = null;
        bookAdapter = null;
    }

    /**
     * Forwards visibility only while the controller exists, since onDestroyView and onDestroy null
     * it.
     */
    @Override
    public void onUserVisible(boolean willVisible) {
        super.onUserVisible(willVisible);
        if (listController != null) {
            listController.setUserVisible(willVisible);
        }
    }

    /**
     * Each book becomes one ShareParamter. The first book's snapshotUrl goes along with them, and
     * an empty list passes null.
     */
    protected void shareSelected(List<SShare> mSelectedBooks) {
        if (mSelectedBooks == null) {
            return;
        }
        List<ShareParamter> tmpT = new ArrayList();

        for (SShare book : mSelectedBooks) {
            ShareParamter shareParamter = new ShareParamter(book);
            tmpT.add(shareParamter);
        }
        String snap = mSelectedBooks.size() > 0 ? mSelectedBooks.get(0).snapshotUrl : null;

        ShareHelper.share(getBaseActivity(), null, null, false, tmpT, snap);

    }

    /**
     * Releases the controller with the view, so it does not outlive the list widget it drives.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (listController != null) {
            listController.release();
            listController = null;
        }
    }
}
