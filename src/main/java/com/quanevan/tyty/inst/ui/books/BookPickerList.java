/*
 * Shows a paged four-column grid of books fetched from the paper search service, either for
 * browsing or for picking inside a selection flow. In browse mode the title-bar buttons switch the
 * shared showType between normal, collect and share. bindCellView reads that mode together with
 * collectedIds and selectedShares to choose each cell's action icon, and taps go through
 * onShareItemClick. In select mode the category list is fetched first, its first entry becomes the
 * filter and the grid reloads, while taps are handed to the ShareListener. The PagedListController
 * asks onRequesterData for every page using the current searchType, categoryId and searchKeyword,
 * so each change to those fields is followed by a reload.
 */
package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.subjectmodel.SubjectModel;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.FilterDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;

import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the page source (PagedRequester) and the cell binder (CellBinder) for pagedLoader,
 * so the controller calls back into this object for data and for every visible cell.
 */
public class BookPickerList extends BaseListFragment implements PagedRequester<SShare>, CellBinder<SShare> {
    public String categoryTitle;
    protected BookShareAdapter actionHelper;
    public boolean isSearching;
    public ColorFiltButton searchButton;
    public ColorFiltButton confirmButton;
    public ColorFiltButton collectButton;
    public ColorFiltButton shareButton;
    public String searchKeyword;
    /**
     * Starts as book and is put back to book by resetSearch; the filter dialog can switch it
     * before a search is accepted.
     */
    public eSearchType searchType = eSearchType.book;
    /**
     * Decides the whole setup: which title buttons exist, whether the first load waits for
     * categories, and whether taps go to selectListener or to onShareItemClick.
     */
    public boolean selectMode = false;
    protected ShareListener selectListener;
    PullToRefreshGridView pullToRefreshGrid;
    public PagedListController<SShare, GridView> pagedLoader;
    /**
     * Collects the shares picked for a batch share or a picker result; bindCellView checks
     * membership with contains, and shareBooks takes the first entry's snapshot as the share
     * image.
     */
    public List<SShare> selectedShares = new ArrayList<>();
    private String categoryId;
    /**
     * Drives both tap handling and cell icons, so every change is followed by notifyDataChanged or
     * a refresh to redraw the grid.
     */
    private eShowType showType = eShowType.eNormal;
    /**
     * Only ever grows: ids are added after a collect succeeds and are never removed, so collected
     * cells keep their icon until the fragment is rebuilt.
     */
    private List<String> collectedIds = new ArrayList<>();
    private ButtonBar titleBar;
    private String subjectCode;
    private List<LSCategory> categories;
    private LSSheetMenu categoryMenu;
    private String[] categoryTitles;
    /**
     * Starts at 0, which matches the first category chosen by loadCategories; it is used to
     * highlight the current entry when the menu opens.
     */
    private int selectedCategoryIndex;
    private ImageView titleImage;
    /**
     * Holds the anchor and a flag when the category menu is asked for before categories have
     * loaded, so the category callback can open it later.
     */
    private View pendingAnchorView;
    private boolean pendingMenuShow;
    private String fromSource;
    private SimpleLessonSelectListener resultListener;

    /**
     * Leaves fromSource and resultListener null, so isFromPickerSource is false and
     * finishWithResult returns an empty intent.
     */
    public BookPickerList(BaseActivity activity, ShareListener selectListener, boolean selectMode, String subjectCode) {
        super(activity);
        this.selectListener = selectListener;
        this.selectMode = selectMode;
        this.subjectCode = subjectCode;
    }

    /**
     * Used by picker flows; fromSource picks the picker behaviour checked by isFromPickerSource,
     * and resultListener fills the intent returned on confirm.
     */
    public BookPickerList(BaseActivity activity, ShareListener selectListener, boolean selectMode, String subjectCode, String fromSource, SimpleLessonSelectListener resultListener) {
        super(activity);
        this.selectListener = selectListener;
        this.selectMode = selectMode;
        this.subjectCode = subjectCode;
        this.fromSource = fromSource;
        this.resultListener = resultListener;
    }

    /**
     * The title buttons must exist before bindButtonListeners attaches handlers to them, and
     * titleBar must exist before the category callback sets its title.
     */
    @Override
    protected void initContent() {
        super.initContent();

        initTitleButtons();

        pullToRefreshGrid = (PullToRefreshGridView) addContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        GridView gridView = pullToRefreshGrid.getRefreshableView();
        gridView.setNumColumns(4);

        // Page size is 20; this fragment is passed twice, once as requester and once as cell
        // binder.
        pagedLoader = new PagedListController<>(getBaseActivity(), this, this, pullToRefreshGrid, 20);
        pagedLoader.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_book_list), "");
        // Browse mode loads at once with no category. Select mode loads nothing here; the first
        // reload comes from the categories callback, so the first page already carries a
        // categoryId.
        if (!selectMode) {
            pagedLoader.refresh();
        } else {
            loadCategories();
        }

        actionHelper = new BookShareAdapter(getBaseActivity());
        pagedLoader.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object data) {
                return onClickItem(position, (SShare) data);
            }

            // Select mode with share mode forces showType to eShare and updates the selection only
            // after the listener reports success. Picker sources toggle the share in or out and
            // just redraw, while other sources only add it and do a full refresh. Without share
            // mode the listener gets a null callback and no local state changes. Always returns
            // false.
            boolean onClickItem(int position, SShare data) {
                if (selectListener != null && selectMode) {
                    if (selectListener.isShareMode()){
                        showType = eShowType.eShare;
                        selectListener.selectShare(data, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    if (isFromPickerSource()) {
                                        if (!selectedShares.contains(data)) {
                                            selectedShares.add(data);
                                        } else {
                                            selectedShares.remove(data);
                                        }
                                        pagedLoader.notifyDataChanged();
                                    } else {
                                        if (!selectedShares.contains(data)) {
                                            selectedShares.add(data);
                                        }
                                        pagedLoader.refresh();
                                    }
                                }
                            }
                        });
                    }else {
                        selectListener.selectShare(data, null);
                    }
                } else {
                    onShareItemClick(position, data);
                }
                return false;
            }

        });
        bindButtonListeners();
    }

    /**
     * Fetches every category of subjectCode; an error or an empty list leaves categoryId unset, so
     * the select-mode grid is never loaded.
     */
    private void loadCategories() {
        ServiceApi.categoryService.getCategories(0, 0, subjectCode, new ServiceCallback<CategoriesResponse>() {
            @Override
            public void onFinish(CategoriesResponse response, Exception e) {
                handleCategoriesResponse(response, e);
            }

            void handleCategoriesResponse(CategoriesResponse response, Exception e) {
                if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_hqfl)) && response.categories != null && response.categories.size() > 0) {
                    categories = response.categories;
                    // The first category becomes the default filter and title, in line with
                    // selectedCategoryIndex starting at 0.
                    categoryId = categories.get(0).id;
                    categoryTitle = categories.get(0).title;
                    titleBar.setTitle(categoryTitle);
                    pagedLoader.reload();
                    List<String> categoryTitleList = new ArrayList<>();
                    for (LSCategory category : categories) {
                        categoryTitleList.add(category.title);
                    }
                    // Titles are built in the same order as categories, so a menu position can
                    // index categories directly in showCategoryMenu.
                    categoryTitles = categoryTitleList.toArray(new String[categoryTitleList.size()]);
                    categoryMenu = new LSSheetMenu(activity, categoryTitles);

                    // 分类菜单在分类加载前被点开过，加载完成后补上显示
                    if (pendingMenuShow) {
                        pendingMenuShow = false;
                        showCategoryMenu(pendingAnchorView);
                    }
                }
            }
        });
    }

    /**
     * searchButton is always added and opens the search dialog. Browse mode adds collect, and for
     * teacher or manager roles also share and a confirm button that stays hidden until share mode
     * turns on. Select mode adds only a confirm button, and only for picker sources.
     */
    private void initTitleButtons() {
        this.titleBar = new ButtonBar(categoryTitle);
        this.setTitleBar(titleBar);
        searchButton = titleBar.addButton(h.c(R.string.button_s_suo));
        if (!selectMode) {
            collectButton = titleBar.addButton(h.c(R.string.button_s_cang));
            if (AppContext.UserRole.isTeacherRole() || AppContext.UserRole.isManagerRole()) {
                shareButton = titleBar.addButton(h.c(R.string.button_f_xiang));
                setButtonText(shareButton, SubjectModel.getShareTitleRes());
                confirmButton = titleBar.addButton(h.c(R.string.button_q_ding));
                confirmButton.setVisibility(View.GONE);
            }
        } else {
            if (isFromPickerSource()) {
                // Picker sources start in share mode, so bindCellView shows send icons on every
                // cell from the first bind.
                showType = eShowType.eShare;
                confirmButton = titleBar.addButton(h.c(R.string.button_q_ding));
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishWithResult();
                    }
                });
            }
        }
    }

    /**
     * Compares fromSource against three fixed literals; a null or any other value gives false.
     */
    private boolean isFromPickerSource() {
        return "eFromPractiseSelect".equals(fromSource)
                || "eFromListenMusic".equals(fromSource)
                || "eFromLetureBooks".equals(fromSource);
    }

    /**
     * Returns RESULT_OK even when resultListener is null, in which case the intent carries no
     * extras; the hosting activity is then closed.
     */
    public void finishWithResult() {
        Intent resultIntent = new Intent();
        if (resultListener != null) {
            resultListener.fillResult(resultIntent);
        }
        getBaseActivity().setResult(Activity.RESULT_OK, resultIntent);
        getBaseActivity().finish();
    }

    /**
     * Collect mode collects the book and records its id for the cell icon, share mode toggles it
     * in the selection, and any other mode opens the book.
     */
    public void onShareItemClick(int position, SShare data) {
        switch (showType) {
            default:
                if (isSearching && searchType == eSearchType.lesson) {
                    actionHelper.open(data, false);
                } else {
                    actionHelper.open(data, false);
                }
                break;
            case eCollect:
                actionHelper.collect(data, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            collectedIds.add(data.getID());
                            pagedLoader.notifyDataChanged();
                        }
                    }
                });
                break;
            case eShare:
                toggleSelection(data);
                break;
        }
    }

    /**
     * Teachers and managers who have the favourite-content permission get the confirm handler
     * first. Everyone gets collect and, when the buttons exist, share and confirm handlers.
     */
    private void bindButtonListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchDialog();
            }
        });
        if (!selectMode) {
            if ((AppContext.UserRole.isTeacherRole() || AppContext.UserRole.isManagerRole()) && AppContext.PermissionConfig.hasFavContent) {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareBooks(selectedShares);
                    }
                });
            }
            {
                collectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles between collect and normal: normal → eCollect, eCollect →
                        // eNormal, and eShare also → eCollect because only eCollect maps back to
                        // normal.
                        showType = (showType != eShowType.eCollect) ? eShowType.eCollect : eShowType.eNormal;
                        setButtonText(collectButton, showType == eShowType.eCollect ? R.string.button_q_xiao : R.string.button_s_cang);
                        searchButton.setVisibility(showType == eShowType.eCollect ? View.INVISIBLE : View.VISIBLE);
                        pagedLoader.notifyDataChanged();
                    }
                });

                if (shareButton != null) {
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Toggles between share and normal in the same way as the collect
                            // handler; the buttons below are shown or hidden to match the new
                            // mode.
                            showType = (showType != eShowType.eShare) ? eShowType.eShare : eShowType.eNormal;
                            setButtonText(shareButton, showType == eShowType.eShare ? R.string.button_q_xiao : R.string.button_f_xiang);
                            searchButton.setVisibility(showType == eShowType.eShare ? View.INVISIBLE : View.VISIBLE);
                            confirmButton.setVisibility(showType == eShowType.eShare ? View.VISIBLE : View.GONE);
                            // Confirm is disabled on every toggle; toggleSelection enables it
                            // again once at least one share is selected.
                            ViewUtils.setEnabled(confirmButton, false);
                            // Collect is hidden while sharing, and is always hidden when the user
                            // lacks the favourite-content permission.
                            collectButton.setVisibility((showType == eShowType.eShare || !AppContext.PermissionConfig.hasFavContent) ? View.GONE : View.VISIBLE);

                            // 退出分享状态时恢复收藏按钮文字，并清除之前的选择
                            if (showType != eShowType.eShare) {
                                h.a(collectButton, R.string.button_s_cang);
                                if (selectedShares != null) {
                                    selectedShares.clear();
                                }
                            }
                            pagedLoader.notifyDataChanged();
                        }
                    });
                }

                if (confirmButton != null) {
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareBooks(selectedShares);
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty list; otherwise builds one ShareParamter per share and
     * passes the first share's snapshot URL as the image.
     */
    protected void shareBooks(List<SShare> selectedShares) {
        if (selectedShares == null || selectedShares.size() == 0) {
            return;
        }

        List<ShareParamter> shareParamters = new ArrayList<>();
        for (SShare selectedShare : selectedShares) {
            shareParamters.add(new ShareParamter(selectedShare));
        }
        String imageUrl = (selectedShares.size() > 0) ? selectedShares.get(0).snapshotUrl : null;
        ShareHelper.share(getBaseActivity(), null, null, false, shareParamters, imageUrl);
    }

    /**
     * Adds the share if absent and removes it if present, so two taps on one book cancel out;
     * confirm is enabled only while the selection is non-empty.
     */
    public void toggleSelection(SShare share) {
        if (selectedShares.contains(share)) {
            selectedShares.remove(share);
        } else {
            selectedShares.add(share);
        }
        if (confirmButton != null) {
            ViewUtils.setEnabled(confirmButton, selectedShares.size() > 0);
        }
        pagedLoader.notifyDataChanged();
    }


    /**
     * Works as a toggle: while a search is active the button cancels it, otherwise it opens the
     * filter dialog.
     */
    protected void showSearchDialog() {
        if (this.isSearching) {
            resetSearch();
        } else {
            FilterDialog dialog = new FilterDialog(getBaseActivity(), "", h.c(R.string.description_qsrkbmc), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String data) {
                    // An empty entry is ignored and leaves the search state unchanged; a type
                    // picked in the dialog is kept in searchType either way.
                    if (!TextUtils.isEmpty(data)) {
                        isSearching = true;
                        h.a(searchButton, R.string.button_q_xiao);
                        applySearchKeyword(data);
                    }
                }
            });
            dialog.setOnBookTypeChangeListener(new FilterDialog.BookTypeChangeListener() {
                @Override
                public void bookTypeExChange(eSearchType type) {
                    searchType = type;
                }
            });

            dialog.show();
        }
    }

    /**
     * An active search is cleared by putting searchType back to book and reloading with a null
     * keyword; otherwise the grid is just redrawn. isSearching is false in both cases.
     */
    private void resetSearch() {
        if (this.isSearching) {
            this.searchType = eSearchType.book;
            applySearchKeyword(null);
        } else if (pagedLoader != null) {
            pagedLoader.notifyDataChanged();
        }
        this.isSearching = false;
        if (searchButton != null) {
            h.a(searchButton, R.string.button_s_suo);
        }
    }

    /**
     * Stores the keyword, null meaning no keyword, and reloads so the next onRequesterData call
     * sends it.
     */
    public void applySearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        this.pagedLoader.reload();
    }

    /**
     * start and count are passed straight to searchPapers as the paging arguments supplied by pagedLoader,
     * along with the current type, category and keyword.
     */
    @Override
    public void onRequesterData(int start, int count, final ArrayReceiver<SShare> receiver) {
        ServiceApi.paperService.searchPapers(searchType, categoryId, searchKeyword, start, count, new ServiceCallback<PapersResponse>() {
            @Override
            public void onFinish(PapersResponse response, Exception e) {
                handlePapersResponse(response, e);
            }

            void handlePapersResponse(PapersResponse response, Exception e) {
                // Each Paper is turned into an SShare for the grid. A successful response with
                // null papers falls into the response branch below, and only a missing response
                // reports the exception.
                if (ResponseChecker.isSuccess(response, e, "") && response.papers != null) {

                    List<SShare> shares = new ArrayList<SShare>();
                    for (Paper paper : response.papers) {
                        shares.add(paper.toShare());
                    }
                    receiver.receiveArray(shares, null);
                } else if (response != null) {
                    receiver.receiveArray(null, new ResponseError(response));
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.create(getContext(), parent);
    }

    /**
     * Binding is done in steps: base data, an exam icon that depends on the listener's select
     * type, hidden status and badge icons, then an action icon chosen by showType.
     */
    @Override
    public void bindCell(int position, View cellView, SShare data) {
        BookCell bookCell = (BookCell) cellView.getTag();

        bookCell.bind(position, data, false);
        bookCell.setShare(data);

        if (selectListener != null) {
            if (SelectBookActivity.applyShowSelectVisibility(selectListener.getSelectType(), bookCell.cellType)) {
                bookCell.examIcon.setVisibility(data.hasExam ? View.VISIBLE : View.INVISIBLE);
            }
        }
        bookCell.statusIcon.setVisibility(View.INVISIBLE);
        bookCell.badgeIcon.setVisibility(View.INVISIBLE);

        bookCell.actionIcon.setVisibility(((showType == eShowType.eCollect) || (showType == eShowType.eShare)) ? View.VISIBLE : View.INVISIBLE);
        if (showType == eShowType.eCollect) {
            h.a(bookCell.actionIcon, R.drawable.ls_plus_btn);
            // Any id in collectedIds that matches this share swaps in the collected icon; the scan
            // does not stop at the first match.
            for (int i = 0; i < collectedIds.size(); i++) {
                String collectId = collectedIds.get(i);
                if (data.getID().equals(collectId)) {
                    h.a(bookCell.actionIcon, R.drawable.ls_icon_send);
                }
            }
        } else if (showType == eShowType.eShare) {
            // When a share-mode listener comes from a non-picker source, only selected cells show
            // an icon. In all other share cases every cell shows an icon, and selected ones get
            // the alternate drawable.
            if (selectListener != null && selectListener.isShareMode()&& !isFromPickerSource()) {
                if (selectedShares.contains(data)) {
                    h.a(bookCell.actionIcon, R.drawable.ls_plus_btn);
                } else {
                    bookCell.actionIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                h.a(bookCell.actionIcon, R.drawable.ls_icon_send_n);
                if (selectedShares.contains(data)) {
                    h.a(bookCell.actionIcon, R.drawable.ls_icon_send);
                }
            }
        }
    }

    /**
     * Only cells whose tag is an AdapterItemView are updated; others are left as they are.
     */
    @Override
    public void setCellVisible(View cellView, boolean isVisible) {
        if (cellView.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) cellView.getTag()).setVisible(isVisible);
        }
    }

    /**
     * Opens the category menu when the finger lifts and always returns false, so the touched view
     * still handles the event normally.
     */
    public View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    showCategoryMenu(view);
                    return false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                }
                return false;
            }
        };

    }

    /**
     * Before categories arrive the request is only recorded and replayed by loadCategories.
     * offsetY is the distance from the anchor's top to the screen bottom, e.g. a 1920-pixel-high
     * screen and an anchor at y 200 give 1720.
     */
    private void showCategoryMenu(View view) {
        if (categoryMenu == null) {
            pendingAnchorView = view;
            pendingMenuShow = true;
            return;
        }
        int[] screenSize = ViewUtils.getScreenSize(getBaseActivity());
        int[] buttonAnchor = new int[2];
        view.getLocationInWindow(buttonAnchor);
        int offsetY = screenSize[1] - buttonAnchor[1];

        categoryMenu.setSelection(selectedCategoryIndex);
        categoryMenu.showAt(view, AppContext.AppModules.layoutScaler.scale(250), 0, 5, true, offsetY);
        // Picking an entry updates index, title and id together and reloads, so the next page
        // request uses the new categoryId.
        categoryMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectedCategoryIndex = position;
                categoryTitle = categories.get(position).title;
                categoryId = categories.get(position).id;
                titleBar.setTitle(categoryTitle);
                pagedLoader.reload();
            }
        });
    }

    /**
     * Plain accessor pair; nothing in this class reads titleImage.
     */
    public ImageView getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(ImageView titleImage) {
        this.titleImage = titleImage;
    }
}
