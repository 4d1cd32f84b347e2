/*
 * Shows the user's own books of one book type as a list and lets them pick several to publish or
 * delete. The tab icon's more button opens a sheet menu whose items switch the page into share or
 * remove mode, which shows a bottom bar with cancel and confirm buttons. While in a mode, item
 * taps reach toggleSelect through a BookSelectionHost. Confirm either deletes the picked books one
 * after another through an iterator chain, or builds share parameters and opens a share dialog or
 * a publish-place dialog, which may load or create a category first. resetState is the common way
 * back: it empties the selection and parameter lists, restores normal status, and shows the search
 * controls and tab icon again.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.SearchTypeProvider;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.tools.share.ShareBuilder;
import com.quanevan.tyty.common.tools.share.ShareDialogItem;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;

import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.mine.BookSelectionHost;
import com.quanevan.tyty.inst.ui.mine.DubbingShareRequest;
import com.quanevan.tyty.inst.ui.mine.MyProductionActionListener;
import com.quanevan.tyty.qpinst.ui.mine.MyProductionSubviewPort;
import com.quanevan.tyty.qpinst.ui.mine.SelectPublishPlaceDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Answers search queries from the list with searchKey and searchType, and receives per-item
 * collect and delete taps through MyProductionActionListener.
 */
public class MyBookSelectPage extends BaseListFragment implements SearchKeyProvider, SearchTypeProvider, MyProductionActionListener {

    /**
     * Built in initPageViews, so it stays null until onRefresh has run; resetState and deleteNext
     * check for null for that reason.
     */
    private MyProductionSubviewPort productionView;
    /**
     * Current mode; onConfirmClick and onMoreClick branch on it, and resetState compares the old
     * value to decide whether edit mode must be left.
     */
    private MyProductionSubviewPort.eStatus status = MyProductionSubviewPort.eStatus.normal;
    /**
     * Holds each picked entry at most once, matched by id in toggleSelect; the same list object is
     * returned by the selection host, so the list view sees changes directly.
     */
    private ArrayList<BookEntry> selectedBooks = new ArrayList<>();
    private BookSelectionHost selectListener;

    /**
     * Created only on the first initPageViews call, so later refreshes reuse one tracker.
     */
    private ActionTracker shareHelper;
    private DubbingShareRequest dubbingRequest;
    /**
     * Both lists are rebuilt from selectedBooks on every share: allParams gets one entry per
     * picked book, matchedParams only those of the kind the current path handles.
     */
    private List<ShareParamter> matchedParams = new ArrayList<>();
    private List<ShareParamter> allParams = new ArrayList<>();

    private View searchContainer;
    private EditText searchEdit;
    private ColorFiltButton filterButton;
    private TextView bookTypeText, assistTypeText;

    private String title;
    private eBookType bookType;
    private String searchKey;
    private eSearchType searchType = eSearchType.book;
    /**
     * True while a search filter is applied; refreshSearchState clears it and reloads the list
     * without a filter.
     */
    private boolean searchActive;
    private ImageView tabIcon;

    /**
     * Only stores its arguments; no views exist until onRefresh calls initPageViews.
     */
    public MyBookSelectPage(BaseActivity baseFragmentActivity, String title, eBookType type, ImageView tabIcon) {
        super(baseFragmentActivity);
        this.title = title;
        this.bookType = type;
        this.tabIcon = tabIcon;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        initPageViews();
        // Each refresh also registers a handler for notification code 125 that resets the page to
        // normal mode.
        getBaseActivity().addNotifyListener(125, (notification, sender) -> {
            onRefreshEvent(notification, sender);
        });

    }

    private void onRefreshEvent(int notification, Object sender) {
        resetState();
    }

    private ColorFiltButton cancelButton, confirmButton;

    private View bottomBar;

    private void initPageViews() {
        // The bottom bar starts hidden and confirm starts disabled; both change only when a
        // selection mode is entered or left.
        bottomBar = addBottomLayout(R.layout.include_commom_bottom_btn_layout);
        cancelButton = (ColorFiltButton) findView(R.id.btn_cancel);
        confirmButton = (ColorFiltButton) findView(R.id.btn_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this:: onCancelClick);
        ViewUtils.setEnabled(confirmButton, false);
        bottomBar.setVisibility(View.GONE);

        // Item taps toggle the entry in selectedBooks, and the live list is handed back for the
        // view to mark selected items.
        selectListener = new BookSelectionHost() {
            @Override
            public void onBookSelected(BookEntry entry) {
                toggleSelect(entry);
            }

            @Override
            public List<BookEntry> getSelectedBooks() {
                return selectedBooks;
            }
        };
        productionView = new MyProductionSubviewPort(getBaseActivity(), this, this, this, selectListener);
        productionView.bind(bookType, confirmButton);
        ViewGroup parent = getContentView();
        parent.setBackgroundColor(h.a(R.color.ls_new_color_bg));
        parent.setPadding(0, com.zhy.autolayout.c.b_2.d(20), 0, 0);
        productionView.attachTo(parent);

        // Null check keeps a second onRefresh from replacing the tracker and tracking PAGE_SETUP
        // again.
        if (shareHelper == null) {
            shareHelper = ActionTracker.create(getBaseActivity());
            shareHelper.track(SoundEffectIds.PAGE_SETUP);
        }
    }

    private void onConfirmClick(View v) {
        // In remove mode confirm asks before deleting; in every other status it shares the
        // selection.
        if (status == MyProductionSubviewPort.eStatus.remove) {
            showDeleteConfirm();
        } else {
            share();
        }
    }

    private void onCancelClick(View v) {
        resetState();
    }

    /**
     * Share mode hides the search controls and tab icon and shows the cancel/confirm bar.
     */
    private void enterShareMode() {
        status = MyProductionSubviewPort.eStatus.share;
        productionView.enterShareMode();
        setSearchVisible(false);
        setViewVisible(tabIcon, false);
        setViewVisible(bottomBar, true);
    }

    private void setSearchVisible(boolean visible) {
        // Large screens toggle the whole search container, other screens only the filter button; a
        // view that is null is skipped.
        if (AppContext.isLargeScreen()) {
            if (searchContainer != null) {
                searchContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else {
            if (filterButton != null) {
                filterButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void showMoreMenu(View anchor) {
        // The first item leads to onMenuAction(0) for share mode, the second to onMenuAction(1)
        // for remove mode; cancelling the menu resets the page.
        new SheetMenuPresenter.SheetMenuBuilder()
                .addCheckableItem(h.c(R.string.button_f_bu), true, this::onPublishMenuClick)
                .addCheckableItem(h.c(R.string.button_s_chu), true, this::onDeleteMenuClick)
                .setCancelListener(this::onCancelMenuClick)
                .setYOffset(AppContext.AppModules.screen.scale(5))
                .setTitle(h.c(R.string.button_g_li)).setWidth(220).setGravity(LSSheetMenuPort.PopwindowGravity.Right)
                .setAnchor(getBaseActivity(), anchor).showPopupAt(LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void onPublishMenuClick(View v) {
        onMenuAction(0);
    }

    private void onDeleteMenuClick(View v) {
        onMenuAction(1);
    }

    private void onCancelMenuClick(View v) {
        resetState();
    }

    private void refreshSearchState() {

        // On large screens nothing happens unless a search is active and the edit field exists.
        if (AppContext.isLargeScreen()) {
            if (searchActive && searchEdit != null) {

                // The flag is cleared before doSearch, so the list receives searchActive false
                // with the null key.
                searchActive = false;
                searchKey = null;
                searchType = eSearchType.book;

                // 按“书本”查找
                h.a((View) bookTypeText, R.drawable.ls_qp_bg_btn_solid_round);
                h.b(bookTypeText, R.color.white);
                h.b(assistTypeText, R.color.ls_new_color_assist);
                assistTypeText.setBackground(null);

                searchEdit.setText("");

                doSearch(searchKey);
            }
        } else {
            // Here doSearch runs while searchActive is still true, because the flag is only
            // cleared after this branch; without an active search the list is just refreshed.
            if (searchActive) {
                searchType = eSearchType.book;
                doSearch((String) null);
            } else {
                if (productionView != null) {
                    productionView.refresh();
                }
            }
            searchActive = false;
            if (filterButton != null) {
                h.a(filterButton, R.string.button_s_suo);
            }
            // On small screens the tab icon is shown again in every case, undoing the hide done by
            // lesson searches.
            tabIcon.setVisibility(View.VISIBLE);
        }

    }

    private void doSearch(String key) {
        // The key is stored first so getSearchKey returns it while the list reloads.
        searchKey = key;
        productionView.search(searchKey, searchType, searchActive);

        // Lesson searches hide the tab icon; refreshSearchState brings it back.
        if (searchType == eSearchType.lesson) {
            tabIcon.setVisibility(View.GONE);
        }

    }

    private void toggleSelect(BookEntry entry) {
        // Matches by id rather than by object: if A is picked and a different object with A's id
        // is tapped, A is removed and the list becomes empty. entry.getId() must not be null,
        // since equals is called on it.
        boolean founded = false;
        for (int i = 0; i < selectedBooks.size(); i++) {
            if (entry.getId().equals(selectedBooks.get(i).getId())) {
                selectedBooks.remove(i);
                founded = true;
                break;
            }
        }
        if (!founded) {
            selectedBooks.add(entry);
        }
    }

    @Override
    public void onCollectClick(int position, final BookEntry bookEntry) {
        final String sbookId = bookEntry.getId();
        final ConfirmDialog dialog = new ConfirmDialog(getBaseActivity());
        dialog.setTitle(h.c(R.string.title_sckb_shou));
        dialog.setMessage(String.format(h.c(R.string.message_dia_put_book_in_collect_enq_s), bookEntry.getTitle()));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), view -> {
            collectBook(sbookId, bookEntry, view);
        });
        dialog.show();
        shareHelper.track(SoundEffectIds.COLLECT);
    }

    private void collectBook(String sbookId, BookEntry bookEntry, View view) {
        ServiceApi.mediaService.collect(sbookId, "0", (response, exception) -> {
        onCollectResponse(bookEntry, response, exception);
        });
    }

    private void onCollectResponse(BookEntry bookEntry, CreateMediaResponse response, Exception exception) {
        // Only when the check passes is COLLECT_UPDATED posted and the list told about the new
        // collection; on failure ResponseChecker handles the report.
        if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.message_tst_collect), true)) {
            AppContext.AppModules.notifier.post(NotifyCodes.COLLECT_UPDATED, null);
            productionView.onBookCollected(bookEntry);
        }
    }

    public void share() {

        // With nothing picked, confirm does nothing.
        if (selectedBooks.size() == 0)
            return;

        ShareBuilder shareBuilder = new ShareBuilder(allParams);

        // The branch follows the list view's book type, so the dubbing tab takes the dubbing path
        // and every other tab the publish-place path.
        if (productionView.bookType == eBookType.dubbing_video) {//配音
            fillDubbingLists();
            dubbingRequest = new DubbingShareRequest(productionView.bookType, matchedParams);
            // Marks the request busy when some picked books are not dubbing videos: 3 picked with
            // 1 dubbing gives allParams 3 > matchedParams 1, so busy is set.
            if (allParams.size() > matchedParams.size())
                dubbingRequest.setBusy(true);
            shareBuilder.setContentType(eContentType.EduBook, eBookType.all).enableShareToOther(eBookType.all, true);
            // The dubbing option is only added for teacher, researcher or admin roles; other users
            // get the share dialog without it.
            if (AppContext.UserRole.isTeacher() || AppContext.UserRole.isResearcher() || AppContext.UserRole.isAdmin()) {
                shareBuilder.addOption(dubbingRequest);
            }
            ShareHelper.show(getBaseActivity(), shareBuilder);
        } else {
            // The return value is not used, and only allParams is passed on, so non-dubbing and
            // dubbing entries are published alike.
            fillShareLists();// 普通教材

            shareBuilder.setContentType(eContentType.EduBook, eBookType.all);

            showPublishPlace(shareBuilder, allParams);
        }
    }

    // 发布位置选择弹窗
    private void showPublishPlace(final ShareBuilder shareBuilder, final List<ShareParamter> params) {
        // Looks up an existing dialog by its class-name tag; the listener is attached only when a
        // new fragment is created here.
        SelectPublishPlaceDialogFragment fragment = (SelectPublishPlaceDialogFragment) getBaseActivity().getSupportFragmentManager()
                .findFragmentByTag(SelectPublishPlaceDialogFragment.class.getName());
        if (fragment == null) {
            fragment = new SelectPublishPlaceDialogFragment();
            fragment.setListener(index -> {
                onPlaceSelected(shareBuilder, params, index);
            });
        }
        // The isAdded check keeps a second confirm tap from showing the same dialog twice.
        if (!fragment.isAdded()) {
            fragment.show(getBaseActivity().getSupportFragmentManager(), SelectPublishPlaceDialogFragment.class.getName());
        }
    }

    private void onPlaceSelected(ShareBuilder shareBuilder, List params, int index) {
        handlePlace(index, shareBuilder, params);
    }

    private void handlePlace(int index, ShareBuilder shareBuilder, List<ShareParamter> params) {
        // Index 0 publishes into a category; index 1 shares through the first item of the
        // builder's items; any other index does nothing.
        switch (index) {
            case 0:
                shareToCategory(params);
                break;
            case 1: {
                ShareDialogItem shareItem = shareBuilder.getItems().get(0);
                shareItem.share(getBaseActivity());
                break;
            }
        }
    }

    private void shareToCategory(final List<ShareParamter> params) {
        // The loading indicator shown here is hidden in onShareDone, onShareFinished, or on
        // failure in onCategoryCreated.
        showLoading();
        loadCategories(categories -> {
            shareParams(params, categories);
        });
    }

    private void shareParams(List params, List categories) {
        // A failed category load also arrives as null, so both no categories and a load error lead
        // to creating a default category and sharing into it.
        if (categories == null || categories.isEmpty()) {
            String defaultCategoryTitle = h.c(R.string.title_latest_course);
            createCategory(defaultCategoryTitle, params);
        } else {

            // With existing categories the user picks one; the callback reports whether sharing
            // worked.
            com.quanevan.tyty.common.tools.share.category.CreateAgcArgs.show(getBaseActivity(), params, categories, success -> {
                onShareDone(success);
            });
        }
    }

    private void onShareDone(boolean success) {
        // Only a successful share leaves selection mode; loading is hidden either way.
        if (success) {
            resetState();
        }
        hideLoading();
    }

    private void loadCategories(final ResultCallback<List<LSCategory>> callback) {
        ServiceApi.categoryService.getCategories(0, 0, false, (response, exception) -> {
        onCategoriesLoaded(callback, response, exception);
    });
    }

    private static void onCategoriesLoaded(ResultCallback callback, CategoriesResponse response, Exception exception) {
        if (ResponseChecker.checkResponse(response, exception, h.c(R.string.message_tst_hqfl))) {
            if (callback != null) {
                // On a passing check the loaded list is forwarded; on failure null is passed so
                // shareParams takes the create-category path.
                callback.onFinish(response.categories);
            }
        } else {
            callback.onFinish(null);
        }
    }

    private void createCategory(String title, final List params) {
        // The new category uses the same text for title and description and index 0.
        LSCategory category = new LSCategory();
        category.title = title;
        category.desc = title;
        category.index = 0;

        ServiceApi.categoryService.createCategory(category, (response, exception) -> {
        onCategoryCreated(params, response, exception);
        }, false);
    }

    private void onCategoryCreated(List params, CategoryResponse response, Exception exception) {
        if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.description_xznrfl))) {
            // After creating it, notification 126 is posted with the new category and the params
            // are shared straight into it, without a picker.
            AppContext.AppModules.notifier.post(126, response.category);
            com.quanevan.tyty.common.tools.share.category.CreateAgcArgs categoryShare = new com.quanevan.tyty.common.tools.share.category.CreateAgcArgs(getBaseActivity(), params, success -> {
                onShareFinished(success);
            });
            categoryShare.shareTo(response.category, params);
        } else {
            hideLoading();
        }
    }

    /**
     * Unlike onShareDone, this only hides loading and leaves the page in share mode.
     */
    private void onShareFinished(boolean success) {
        hideLoading();
    }

    /**
     * 填充allParams表
     * @return true为选取列表中含有配音视频
     */
    private boolean fillShareLists() {
        // Example: picking a book and a dubbing video gives allParams of 2, matchedParams of 1
        // (the book), and a return of true.
        allParams.clear();
        matchedParams.clear();
        boolean dubbing = false;
        for (BookEntry bookEntry : selectedBooks) {
            ShareParamter param = new ShareParamter(bookEntry);
            allParams.add(param);
            if (bookEntry.getBookType() == eBookType.dubbing_video) {
                dubbing = true;
            } else {
                matchedParams.add(param);
            }
        }
        return dubbing;
    }

    /**
     *
     * @return true为选取列表中全部为配音视频
     */
    private boolean fillDubbingLists() {
        // The flag starts true, so an empty selection would return true; share() returns early on
        // an empty selection before this runs.
        allParams.clear();
        matchedParams.clear();
        boolean dubbing = true;
        for (BookEntry bookEntry : selectedBooks) {
            ShareParamter param = new ShareParamter(bookEntry);
            allParams.add(param);
            if (bookEntry.getBookType() == eBookType.dubbing_video) {
                matchedParams.add(param);
            } else {
                dubbing = false;
            }
        }
        return dubbing;
    }

    @Override
    public void onDeleteClick(int position, BookEntry book) {
        final ConfirmDialog dialog = new ConfirmDialog(getBaseActivity());
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(h.c(R.string.message_dia_delete_self_book_right));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), view -> {
        deleteBook(book, position, view);
    });
        dialog.show();
    }

    private void deleteBook(BookEntry book, int index, View v) {
        AppContext.bookManager.deleteBook(book.getId(), false, true, (success, response) -> {
        onDeleteResult(index, success, response);
        });
    }

    private void onDeleteResult(int index, boolean b, ServiceResponse serviceResponse) {
        // On failure ResponseChecker reports the response with no exception, and the list is left
        // unchanged.
        if (!b) {
            ResponseChecker.check(getBaseActivity(), serviceResponse, null, h.c(R.string.title_t_shi), true);
            return;
        }
        productionView.removeItem(index);
        productionView.refreshList();
    }

    private void showDeleteConfirm() {
        // Bulk delete of all picked books, reached from confirm in remove mode.
        final ConfirmDialog dialog = new ConfirmDialog(getBaseActivity());
        dialog.setTitleVisibility(View.GONE);

        dialog.setMessage(h.c(R.string.message_dia_delete_select_book));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), view -> {
        deleteSelected(view);
        });
        dialog.show();
    }

    @Override
    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public eSearchType getSeachType() {
        return searchType;
    }

    private void deleteSelected(View view) {
        // The iterator walks a copy of selectedBooks, so later changes to the selection do not
        // affect the chain.
        deleteSucceeded = true;
        Iterator<BookEntry> iterator = new ArrayList<>(selectedBooks).iterator();
        deleteNext(iterator);
    }

    /**
     * Set false when any delete in the current chain fails; it picks the message shown at the end.
     */
    public boolean deleteSucceeded = true;

    // 逐本删除，全部完成后提示结果
    public void deleteNext(final Iterator<BookEntry> iterator) {
        // Each book is deleted only after the previous call's callback, so requests run one at a
        // time. Example: with 3 books where the 2nd fails, all 3 are still tried and the
        // partial-failure message is shown.
        if (iterator.hasNext()) {
            BookEntry book = iterator.next();
            // The book cache is invalidated before every delete request.
            AppContext.core.bookCache.invalidate();
            AppContext.bookManager.deleteBook(book.getId(), false, true, (success, response) -> {
            onDeleteNextResult(iterator, success, response);
            });
        } else {
            ToastUtils.show(getBaseActivity(), deleteSucceeded ? h.c(R.string.message_alt_delete_book_success) : h.c(R.string.message_alt_delete_some_book_failed));
            // Once the chain is done the page leaves remove mode and reloads the list, if the list
            // view exists.
            if (this.productionView != null) {
                resetState();
                productionView.refresh();
            }
        }
    }

    private void onDeleteNextResult(Iterator iterator, boolean b, ServiceResponse serviceResponse) {
        // A failed delete does not stop the chain; it only marks the overall result as failed.
        if (!b) {
            deleteSucceeded = false;
        }
        deleteNext(iterator);
    }

    private void onMenuAction(int which) {
        // Case -1 enters collect mode and only hides search; cases 0 and 1 also hide the tab icon
        // and show the bottom bar; other values are ignored.
        switch (which) {
            case -1: {
                status = MyProductionSubviewPort.eStatus.collect;
                productionView.enterCollectMode();
                setSearchVisible(false);
            }
            break;
            case 0: {
                enterShareMode();
            }
            break;
            case 1: {
                status = MyProductionSubviewPort.eStatus.remove;
                productionView.enterRemoveMode();
                setSearchVisible(false);
                setViewVisible(tabIcon, false);
                setViewVisible(bottomBar, true);
            }
            break;
            default:
                break;
        }
    }

    public void resetState() {
        selectedBooks.clear();
        matchedParams.clear();
        allParams.clear();
        // The old status is kept so exitEditMode is called only when actually leaving a selection
        // mode.
        MyProductionSubviewPort.eStatus old = status;
        status = MyProductionSubviewPort.eStatus.normal;
        setViewVisible(tabIcon, true);
        // List-view steps are skipped before onRefresh has created the view; the plain state and
        // visibility changes run regardless.
        if (productionView != null) {
            refreshSearchState();
            productionView.clearSelection();
            if (old != MyProductionSubviewPort.eStatus.normal) {
                productionView.exitEditMode();
            }
        }
        setViewVisible(bottomBar, false);
        ViewUtils.setEnabled(confirmButton, false);
        setSearchVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onMoreClick(View view) {
        // In normal mode the button opens the menu; in any selection mode it acts as cancel.
        if (status == MyProductionSubviewPort.eStatus.normal) {
            showMoreMenu(view);
        } else {
            resetState();
        }
    }
}
