/*
 * Shows a paged, pull-to-refresh grid of SShare items under a header whose buttons switch the grid
 * between display modes held in showType (normal, delete, sort, collect, share). onCreateView
 * builds the data helper, lets the subclass run initViews, wraps the grid in a PagedListController
 * fed by pageLoader and reloads it, then builds either the manager or the user header depending on
 * AppConfig.isManager. Mode buttons toggle showType and refresh the grid. toggleShare gathers
 * chosen items in selectedShares, which the confirm button hands to deleteShares or shareSelected.
 * Search stores a keyword and reloads, and resetState returns everything to normal mode. category
 * must be set before onCreateView on the manager path, and pageLoader must be set by the time
 * initGridView runs, which is after initViews.
 */
package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.request.RequestManager;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.app.subjectmodel.SubjectModel;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.FilterDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.SelectionHelper;
import com.quanevan.tyty.inst.ui.books.callbacks.CategoryPageListener;
import com.quanevan.tyty.inst.ui.common.RightBaseFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BookBaseFragment extends RightBaseFragment {

    /**
     * True while a keyword filter is active; onSearchClick reads it to decide between opening a
     * search dialog and cancelling the current search.
     */
    protected boolean searching;

    /**
     * Chooses which dialog onSearchClick opens: only bookActivity can reach the FilterDialog that
     * lets the user switch searchType.
     */
    public enum eFromType {
        bookActivity,
        selectActivity
    }

    /**
     * Page size given to every PagedListController; it is static, so all instances share it.
     */
    private static int pageSize = 20;

    protected RequestManager requestManager;
    protected BookShareAdapter pageDataHelper;
    public CellCallback pageLoader;
    /**
     * Created in initGridView, then released and set to null in onDestroyView, so callbacks that
     * may run after that check it for null.
     */
    public PagedListController<SShare, GridView> gridAdapter;
    private PullToRefreshGridView gridView;

    public final String tag = this.getClass().getSimpleName();

    private ActionTracker appHelper;
    public ActivityLauncher activityHelper;

    //图书馆类型
    private LSCategory category;

    public String titleText;

    private boolean hasHeader;

    public boolean selectMode;

    /**
     * Current display mode; each mode handler toggles it, so pressing the same mode button twice
     * returns it to eNormal, and the grid refresh redraws cells for the new mode.
     */
    public eShowType showType = eShowType.eNormal;
    /**
     * Items picked in delete or share mode; toggleShare changes it, and resetState clears it, as
     * does leaving share mode in the user header.
     */
    public List<SShare> selectedShares = new ArrayList<>();
    private CategoryPageListener selectionListener;

    public static final int defaultTitleRes = R.string.title_xxqbnrjgly;
    public static final int allContentTitleRes = R.string.title_xxqbnr;

    public boolean enabled = true;

    /**
     * selectMode later hides the manager button in initManagerHeader, leaving the confirm button
     * as the only one the SelectionHelper controls.
     */
    public BookBaseFragment(boolean hasHeader, boolean selectMode) {
        this.hasHeader = hasHeader;
        this.selectMode = selectMode;
    }

    private TextView titleView;

    //内容库/素材库搜索类型
    public eSearchType searchType = eSearchType.book;
    /**
     * Stays null unless setFromType is called, and in that case onSearchClick takes the plain
     * InputDialog branch.
     */
    private eFromType fromType;

    public void setFromType(eFromType fromType) {
        this.fromType = fromType;
    }

    /**
     * Order matters: pageDataHelper exists before initViews so subclasses can use it; initGridView
     * runs before initSearchHeader because the header sets the empty view on gridAdapter; the
     * tracker is created only once per instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        pageDataHelper = new BookShareAdapter(getBaseActivity());

        initViews();

        activityHelper = new ActivityLauncher(getActivity());

        initGridView();

        initData();

        ViewUtils.applyTypeface(getActivity(), view);

        initSearchHeader();
        if (appHelper == null) {
            appHelper = ActionTracker.create(getActivity());
        }
        return view;
    }

    public void setPageLoader(CellCallback pageLoader){
        this.pageLoader = pageLoader;
    }

    /**
     * Gets the lazily created grid view, wraps it with the current pageLoader and pageSize, and
     * reload fetches the first page.
     */
    public void initGridView() {

        PullToRefreshGridView gridView = getGridView();

        gridAdapter = new PagedListController<>(getBaseActivity(), pageLoader, gridView, pageSize);
        gridAdapter.reload();
    }

    /**
     * Both header layouts are searched for header_book_search_btn only after setHeaderLayout runs,
     * so each layout must contain that id for the calls that follow.
     */
    private void initSearchHeader() {

        if (AppConfig.isManager())
            initManagerHeader();
        else
            initUserHeader();

        searchBtn = (ColorFiltButton) findViewById(R.id.header_book_search_btn);
        h.a(searchBtn, R.string.button_s_suo);
        // The search button is hidden in trial mode.
        searchBtn.setVisibility(AppContext.isTrialMode()?View.GONE:View.VISIBLE);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick();
            }
        });
        gridAdapter.setEmptyView(ResourceUtils.getImage(101), h.c(R.string.nodata_message_header_no_content_for_this_category), "", h.a(R.color.white), R.dimen.font_text_t2);
    }

    //内容库/素材库搜索按钮
    private ColorFiltButton searchBtn;

    /**
     * The positive button passes an iterator over selectedShares to the subclass's deleteShares,
     * which decides how the deletion is done.
     */
    private void showDeleteDialog() {
        MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitle(h.c(R.string.title_t_shi));
        dialog.setMessage(h.c(R.string.message_dia_delete_select_book));
        dialog.setNegativeButton(h.c(R.string.button_q_xiao));
        dialog.setPositiveButton(h.c(R.string.button_q_ding), view -> {
                Iterator<SShare> iterator = selectedShares.iterator();
                deleteShares(iterator);
        });
        dialog.show();
    }

    private ColorFiltButton confirmBtn;
    SheetMenuControllerView managerButton;

    /**
     * Reads category.isDubbing, so setCategory must have been called first. The sheet menu items
     * depend on guest status and the AppConfig permissions, and dismissing the sheet runs
     * onManagerClick, which resets the fragment to normal mode.
     */
    private void initManagerHeader() {

        setHeaderLayout(R.layout.header_books);

        confirmBtn = (ColorFiltButton) findViewById(R.id.header_book_confirm_btn);
        h.a(confirmBtn, R.string.button_q_ding);
        // Confirm starts disabled and is enabled only once toggleShare leaves a non-empty
        // selection.
        ViewUtils.setEnabled(confirmBtn, false);
        confirmBtn.setOnClickListener(this::onConfirmClick);

        TextView howToMake = (TextView) findViewById(R.id.how_to_make);
        // The how-to-make link is shown only for dubbing categories and only to non-guests.
        howToMake.setVisibility((category.isDubbing && !AppContext.isGuest()) ? View.VISIBLE : View.GONE);
        howToMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialog.show(getBaseActivity(), String.format(h.c(R.string.how_make_dub_tips_s), h.c(R.string.button_zzjc)), "", h.c(com.quanevan.tyty.common.R.string.button_zdl), null);
            }
        });

        managerButton = (SheetMenuControllerView)findViewById(R.id.books_manager_btn);
        managerButton.setArrowHidden(false);


        SheetMenuPresenter.SheetMenuBuilder sheetBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        // Guests get no add, delete or sort items. The collect item below depends only on
        // hasFavContent.
        if(!AppContext.isGuest()) {
            if(AppConfig.canAdd())
                sheetBuilder.addItem(h.c(R.string.button_t_jia), this::onAddClick);
            if(AppConfig.canDelete())
                sheetBuilder.addItem(h.c(R.string.button_s_chu), true, this::onDeleteModeClick);
            sheetBuilder.addItem(h.c(R.string.button_p_xu), true, this::onSortClick);
        }
        //'收藏'功能是没有身份限制的
        if(AppContext.PermissionConfig.hasFavContent)
            sheetBuilder.addItem(h.c(R.string.button_s_cang), true, this::onCollectModeClick);

        if(AppConfig.canShare())
            sheetBuilder.addItem(h.c(R.string.button_f_xiang), true, this::onShareModeClick);
        sheetBuilder.setOnDismissListener(() -> onManagerClick(null))
                .setYOffset(AppContext.AppModules.dimens.toDp(5))
                .setTitle(h.c(category.isDubbing?R.string.button_c_zuo:R.string.button_g_li))
                .attachTo(getActivity(), managerButton)
                .show();
        titleView = (TextView)findViewById(R.id.title);
        // Falls back to defaultTitleRes when setTitle was not called before the view was built.
        titleView.setText(titleText==null?h.c(defaultTitleRes):titleText);

        buttonStateHelper = new SelectionHelper();

        // In select mode the manager button is hidden and the helper manages confirm alone.
        if (selectMode) {
            managerButton.setVisibility(View.GONE);
            buttonStateHelper.setViews(confirmBtn);
        } else {
            buttonStateHelper.setViews(confirmBtn, managerButton);
        }
    }

    /**
     * An empty selection only shows a toast. Delete mode asks for confirmation first, share mode
     * shares at once, and other modes do nothing.
     */
    private void onConfirmClick(View view) {
        if (selectedShares != null && selectedShares.size() == 0) {
            ToastUtil.showToast(getActivity(), h.c(R.string.message_tst_please_choose_textbook_first));
        } else {
            if (eShowType.eDelete == showType) {
                showDeleteDialog();
            } else if (eShowType.eShare == showType) {
                shareSelected(selectedShares);
            }
        }
    }

    /**
     * Hands the add action to the subclass through onResetAction and hides confirm without
     * changing showType.
     */
    private void onAddClick(View view) {
        onResetAction();

        setViewVisible(confirmBtn, false);
        gridAdapter.refresh();
    }

    /**
     * For example, eNormal becomes eDelete and eDelete becomes eNormal; confirm is shown so the
     * selection can be submitted, and search is hidden while in this mode.
     */
    private void onDeleteModeClick(View view) {
        showType = showType != eShowType.eDelete ? eShowType.eDelete : eShowType.eNormal;

        setViewVisible(confirmBtn, true);
        setViewVisible(searchBtn, false);
        gridAdapter.refresh();
    }

    /**
     * Sort mode needs no confirmation, so confirm and search are both hidden.
     */
    private void onSortClick(View view) {
        showType = showType != eShowType.eSort ? eShowType.eSort : eShowType.eNormal;

        setViewVisible(confirmBtn, false);
        setViewVisible(searchBtn, false);
        gridAdapter.refresh();
    }

    /**
     * Collect mode works like sort mode: it toggles, hides confirm and search, and redraws.
     */
    private void onCollectModeClick(View view) {
        showType = showType != eShowType.eCollect ? eShowType.eCollect : eShowType.eNormal;

        setViewVisible(confirmBtn, false);
        setViewVisible(searchBtn, false);
        gridAdapter.refresh();
    }

    /**
     * Share mode shows confirm so that the selected items can be shared.
     */
    private void onShareModeClick(View view) {
        showType = showType != eShowType.eShare ? eShowType.eShare : eShowType.eNormal;

        setViewVisible(confirmBtn, true);
        setViewVisible(searchBtn, false);
        gridAdapter.refresh();
    }

    /**
     * Called with null by the sheet's dismiss listener.
     */
    private void onManagerClick(View rootView){
        resetState();
    }

    /**
     * Null-safe because confirmBtn is assigned only in the manager header or in the teacher branch
     * of the user header.
     */
    public void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCategory(LSCategory category) {
        this.category = category;
    }

    /**
     * Stores the title so a header built later picks it up, and also updates the view if it
     * already exists.
     */
    public void setTitle(String title) {
        this.titleText = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleVisible(boolean show) {
        if (show) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
    //功能按钮状态管理
    public SelectionHelper buttonStateHelper;

    /**
     * Every user gets the collect button; only teachers get the share and confirm buttons. The
     * collect click toggles eCollect and switches its label to the cancel text while the mode is
     * active.
     */
    private void initUserHeader() {

        setHeaderLayout(R.layout.header_books_user);

        final ColorFiltButton collectBtn = (ColorFiltButton) findViewById(R.id.collect_btn);
        collectBtn.setVisibility(AppContext.isTrialMode()?View.GONE:View.VISIBLE);
        h.a(collectBtn, R.string.button_s_cang);

        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(titleText==null?h.c(defaultTitleRes):titleText);
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showType = showType != eShowType.eCollect ? eShowType.eCollect : eShowType.eNormal;

                if (showType == eShowType.eCollect) {
                    // INVISIBLE rather than GONE keeps the search button's space in the header
                    // layout.
                    searchBtn.setVisibility(View.INVISIBLE);
                } else {
                    searchBtn.setVisibility(View.VISIBLE);
                }

                h.a(collectBtn, showType != eShowType.eCollect ? R.string.button_s_cang : R.string.button_q_xiao);

                gridAdapter.refresh();
            }
        });
        buttonStateHelper = new SelectionHelper();

        if (AppContext.UserRole.isTeacher()) {
            final ColorFiltButton shareBtn = (ColorFiltButton) findViewById(R.id.share_btn);
            h.a(shareBtn, R.string.button_f_xiang);
            shareBtn.setVisibility(SubjectModel.isAvailable()?View.VISIBLE:View.GONE);
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showType = showType != eShowType.eShare ? eShowType.eShare : eShowType.eNormal;

                    h.a(shareBtn, showType != eShowType.eShare ? R.string.button_f_xiang : R.string.button_q_xiao);

                    if (showType == eShowType.eShare) {
                        searchBtn.setVisibility(View.INVISIBLE);
                    } else {
                        searchBtn.setVisibility(View.VISIBLE);
                    }

                    // Confirm is visible only in share mode and starts disabled each time the mode
                    // is toggled.
                    confirmBtn.setVisibility(showType == eShowType.eShare ? View.VISIBLE : View.GONE);

                    ViewUtils.setEnabled(confirmBtn, false);

                    // Leaving share mode shows collect again, restores its label and clears the
                    // selection, so the next share starts empty.
                    collectBtn.setVisibility(showType == eShowType.eShare ? View.GONE : View.VISIBLE);
                    if (collectBtn.getVisibility() == View.VISIBLE) {
                        h.a(collectBtn, R.string.button_s_cang);
                        if (selectedShares != null) {
                            selectedShares.clear();
                        }
                    }

                    gridAdapter.refresh();
                }
            });

            // The user header's confirm button uses the sure_btn id, and for non-teachers
            // confirmBtn is never assigned here.
            confirmBtn = (ColorFiltButton) findViewById(R.id.sure_btn);
            h.a(confirmBtn, R.string.button_q_ding);
            ViewUtils.setEnabled(confirmBtn, false);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedShares != null && selectedShares.size() == 0) {
                        ToastUtil.showToast(getActivity(),
                                h.c(R.string.message_tst_please_choose_textbook_first));
                    } else {
                        if (eShowType.eShare == showType) {
                            shareSelected(selectedShares);
                        }
                    }
                }
            });
            buttonStateHelper.setViews(collectBtn, shareBtn, confirmBtn);
        } else {
            buttonStateHelper.setViews(collectBtn);
        }
    }

    /**
     * Created once per instance through createContentView with the pull-to-refresh grid style, and
     * reused after that.
     */
    private PullToRefreshGridView getGridView() {
        if (gridView == null) {
            gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        }
        return gridView;
    }

    public void setSelectionListener(CategoryPageListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * If a search is active this cancels it. Otherwise, from bookActivity without
     * myMaterialLibrary it opens a FilterDialog; every other case gets an InputDialog. An empty
     * keyword is ignored, so searching stays false.
     */
    protected void onSearchClick() {
        if (searching) {
            resetSearch();
        } else {
            if (fromType == eFromType.bookActivity) {
                if (AppContext.PermissionConfig.myMaterialLibrary == null) {
                    FilterDialog dialog = new FilterDialog(getBaseActivity(), "", h.c(R.string.description_qsrkbmc), keyword -> {
                        if (!TextUtils.isEmpty(keyword)) {
                            searching = true;
                            // Lesson searches disable the header buttons and pull-to-refresh until
                            // resetSearch turns them back on.
                            if (buttonStateHelper != null && searchType == eSearchType.lesson) {
                                buttonStateHelper.disable();
                                gridAdapter.setPullEnabled(false);
                            }
                            h.a(searchBtn, R.string.button_q_xiao);
                            searchKeyword(keyword);
                        }
                    });
                    dialog.setBookTypeChangeListener(new FilterDialog.BookTypeChangeListener() {
                        @Override
                        public void bookTypeExChange(eSearchType type) {
                            // The type chosen in the dialog stays in effect until resetSearch sets
                            // it back to book.
                            searchType = type;
                        }
                    });
                    dialog.show();
                } else {
                    InputDialog dialog = new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsrkbmc),
                            keyword -> {
                                if (!TextUtils.isEmpty(keyword)) {
                                    searching = true;
                                    h.a(searchBtn, R.string.button_q_xiao);
                                    searchKeyword(keyword);
                                }
                            });
                    dialog.show();
                }
            } else {
                InputDialog dialog = new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsrkbmc),
                        keyword -> {
                            if (!TextUtils.isEmpty(keyword)) {
                                searching = true;
                                h.a(searchBtn, R.string.button_q_xiao);
                                searchKeyword(keyword);
                            }
                        });
                dialog.show();
            }
        }
    }

    /**
     * While searching, it restores the book search type and reloads with a null keyword; otherwise
     * it only redraws. In both cases it then re-enables the buttons and pull, and sets the search
     * label back.
     */
    private void resetSearch() {
        if (searching) {
            searchType = eSearchType.book;
            searchKeyword(null);
        } else {
            if (gridAdapter != null) {
                gridAdapter.refresh();
            }
        }
        searching = false;
        if (buttonStateHelper != null) {
            buttonStateHelper.enable();
            gridAdapter.setPullEnabled(true);
        }
        if (searchBtn != null) {
            h.a(searchBtn, R.string.button_s_suo);
        }
    }

    /**
     * Stores the keyword in directInput and then reloads the grid; resetSearch passes null to drop
     * the keyword.
     */
    private void searchKeyword(String keyword) {
        directInput = keyword;
        gridAdapter.reload();
    }

    public abstract void onResetAction();

    /**
     * Reads managerButton and category, which only initManagerHeader and setCategory provide, and
     * restores the manager button text to match the category type.
     */
    public void resetState() {
        showType = eShowType.eNormal;
        setViewVisible(searchBtn, true);
        resetSearch();
        setViewVisible(confirmBtn, false);

        managerButton.setArrowHidden(false);
        managerButton.setText(h.c(category.isDubbing?R.string.button_c_zuo:R.string.button_g_li));

        if (selectedShares != null) {
            selectedShares.clear();
            ViewUtils.setEnabled(confirmBtn, false);
        }
    }

    //图书删除
    public abstract void deleteShares(Iterator<SShare> iterator);

    /**
     * Uses SShare equality through contains and remove. For example, tapping A adds it and enables
     * confirm, and tapping A again empties the list and disables confirm.
     */
    public void toggleShare(SShare share) {
        if (selectedShares.contains(share))
            selectedShares.remove(share);
        else
            selectedShares.add(share);
        if (confirmBtn != null)
            ViewUtils.setEnabled(confirmBtn, selectedShares.size()>0);
        gridAdapter.refresh();
    }

    private LoadingDialog dialog;

    /**
     * Creates the dialog lazily on first use and never shows it twice.
     */
    public void showLoading(boolean show) {
        if (dialog == null) {
            dialog = new LoadingDialog(getActivity());
        }
        if (show) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Removes the item before inserting it into the same list, and a negative target is clamped to
     * 0. For example, with [A,B,C] and a move from 0 to 2: removal gives [B,C] of size 2, 2 is not
     * greater than 2, so A is inserted at 2, giving [B,C,A].
     */
    public void moveShare(int fromPosition, int toPosition) {
        SShare book = gridAdapter.getItems().get(fromPosition);
        gridAdapter.getItems().remove(fromPosition);
        if (toPosition < 0) toPosition = 0;
        toPosition = toPosition > gridAdapter.getItems().size() ? gridAdapter.getCount() : toPosition;
        gridAdapter.getItems().add(toPosition, book);
        gridAdapter.refresh();
    }

    /**
     * Clears the remaining helper references once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        gridAdapter = null;
        activityHelper = null;
        pageDataHelper = null;
    }

    /**
     * Passes visibility on to the grid controller while it still exists.
     */
    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        super.setUserVisible(isVisibleToUser);
        if (gridAdapter != null) {
            gridAdapter.setUserVisible(isVisibleToUser);
        }
    }

    public void initData() {}

    /**
     * Returns on a null list. Each item becomes a ShareParamter, and the cover is the first item's
     * snapshotUrl, or null when the list is empty.
     */
    protected void shareSelected(List<SShare> shareList) {

        if(null == shareList)
            return;
        List<ShareParamter> paramteres = new ArrayList<>();
        for(SShare s :shareList){
            paramteres.add(new ShareParamter(s));
        }
        String coverUrl = shareList.size()  > 0 ? shareList.get(0).snapshotUrl : null;
        ShareHelper.share(getBaseActivity(), null, null, false, paramteres, coverUrl);
    }

    public abstract void initViews();

    /**
     * Releases the controller when the view goes away; a later onCreateView builds a new one in
     * initGridView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != gridAdapter) {
            gridAdapter.release();
            gridAdapter = null;
        }
    }
}
