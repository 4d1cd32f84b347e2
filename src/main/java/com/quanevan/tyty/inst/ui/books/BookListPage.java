/*
 * Shows books as a paged four-column grid that pulls in more items as it is scrolled, and works in
 * one of three modes chosen by the constructor: browsing, picking for a ShareListener, or binding.
 * In bind mode a tapped book is bound and opened, and then the activity finishes. initViews builds
 * the toolbar buttons and the grid, then creates a PagedListController. That controller calls
 * onRequesterData for each page and createCellView/bindCell for each cell. The search type,
 * category id and keyword feed every request, so changing one and then calling reload or refresh
 * fetches again. showMode, selectedShares and collectedIds decide both what a tap does and which
 * action icon bindCell draws, so each change to them is followed by notifyDataChanged.
 */
package com.quanevan.tyty.inst.ui.books;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.social.model.BindBookResponse;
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
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the data source and the cell binder for the controller, which receives this
 * instance twice in initViews.
 */
public class BookListPage extends BaseListFragment implements PagedRequester<SShare>, CellBinder<SShare> {

    /**
     * Pull-to-refresh grid created in initViews; releaseViews sets it to null.
     */
    PullToRefreshGridView gridView;
    /**
     * Loads pages of 20 items; releaseViews releases it and sets it to null.
     */
    public PagedListController<SShare, GridView> pageLoader;
    /**
     * Runs the collect and open actions for tapped items; created in initViews after the first
     * load is started, and used only from click handlers.
     */
    protected BookShareAdapter collectHelper;

    // 跟图书馆相关的内容
    private String categoryId;

    /**
     * Created only in select mode, and only select-mode paths use it: loadCategories runs only in
     * select mode, and the category menu exists only after loadCategories succeeds.
     */
    private ButtonBar toolbar;
    /**
     * Created only outside select mode, so exitSearch's non-null check is true only outside select
     * mode.
     */
    public com.quanevan.tyty.inst.Utils.SelectionHelper selectionHelper;

    /**
     * Gets picked items in select mode; it is null when the bind-mode constructor is used.
     */
    protected ShareListener selectListener;

    /**
     * Holds the categories from the last successful load; categoryNames is built from it in the
     * same order, so a menu position indexes both.
     */
    private List<LSCategory> categories;
    private String[] categoryNames;
    /**
     * Menu position of the current category; it starts at 0, which matches the first category that
     * loadCategories picks.
     */
    private int selectedCategory;
    /**
     * Stays null until categories load, and showCategoryMenu treats null as "not ready yet".
     */
    private LSSheetMenu sheetMenu;

    // 分类未加载完成时，暂存待弹出菜单的视图
    private View pendingView;
    /**
     * Set when a menu request arrives before categories load; loadCategories clears it and shows
     * the menu once the data exists.
     */
    private boolean pendingShowMenu;

    /**
     * Passed to the category and bind requests and to book opening, and compared with two literal
     * type strings to choose titles and hide buttons. The public-manage button is visible only
     * when this is null.
     */
    private String bookType;

    /**
     * Constructor for browse and select use; addLesson is stored as directInput, which makes
     * search use a plain input dialog instead of the filter dialog.
     */
    public BookListPage(BaseActivity activity, String categoryId, String categoryTitle, boolean selectMode,
                        boolean addLesson, String bookType, ShareListener selectListener) {
        super(activity);

        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle;
        this.selectMode = selectMode;
        this.bookType = bookType;
        this.selectListener = selectListener;
        this.directInput = addLesson;
    }

    /**
     * Constructor for bind mode; selectListener and categoryTitle stay null.
     */
    public BookListPage(BaseActivity activity, String categoryId, boolean bindMode, String bookType, eBindType bindType) {
        super(activity);

        this.categoryId = categoryId;
        this.bindMode = bindMode;
        this.bookType = bookType;
        this.bindType = bindType;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Must run before bindClicks, which sets listeners on searchButton and other buttons that
        // initButtons creates.
        initButtons();
        gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        gridView.getRefreshableView().setNumColumns(4);

        pageLoader = new PagedListController<SShare, GridView>(getBaseActivity(), this, this, gridView, 20);
        // In select mode the first load waits for loadCategories, so the first request already
        // carries the first category's id; otherwise the id from the constructor is used right
        // away.
        if (!selectMode) {
            pageLoader.refresh();
        } else {
            loadCategories();
        }

        collectHelper = new BookShareAdapter(getBaseActivity());
        pageLoader.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object item) {

                return handleClick(position, (SShare) item);
            }

            // Bind mode takes priority over select mode. In select share mode a successful pick is
            // added once, the contains check stops duplicates, and a refresh redraws the icons.
            // Returns false in every case.
            public boolean handleClick(final int position, final SShare share) {
                if (bindMode) {
                    downloadAndOpenBook(share);
                } else if (selectListener != null && selectMode) {
                    if (selectListener.isShareMode()) {
                        // Switching to eShare here makes bindCell draw the selection icons for the
                        // picked items.
                        showMode = eShowType.eShare;
                        selectListener.selectShare(share, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    if (!selectedShares.contains(share)){
                                        selectedShares.add(share);
                                    }
                                    pageLoader.refresh();
                                }
                            }
                        });
                    } else {
                        // A pick outside share mode passes no callback, so this page keeps no
                        // record of it.
                        selectListener.selectShare(share, null);
                    }
                } else
                    handleItemClick(position, share);

                return false;
            }
        });

        pageLoader.setEmptyView(ResourceUtils.getImage(101), h.c(R.string.nodata_message_header_no_content_for_this_category), "", h.a(R.color.ls_color_white), R.dimen.font_text_t2);

        // Runs after the buttons exist, because it sets listeners on them.
        bindClicks();
    }

    /**
     * hideLoading runs before anything else in the response, so the spinner is dismissed even when
     * the bind call fails. The book is opened only after a successful response. The activity
     * finishes once opening ends, and a toast appears first if it failed.
     */
    private void downloadAndOpenBook(final SShare share) {
        // Paired with hideLoading at the start of the callback.
        showLoading();

        ServiceApi.bookService.bindBook(share.mediaId, bindType, new ServiceCallback<BindBookResponse>() {
            @Override
            public void onFinish(BindBookResponse result, Exception e) {
                handleResponse(result, e);
            }

            public void handleResponse(BindBookResponse result, Exception e) {
                hideLoading();
                if (!ResponseChecker.checkAndToast(getBaseActivity(), result, e, h.c(R.string.message_tst_download_book_fail))) {
                    return;
                }
                // The book is opened with the noRecord load type; bookType and bindType are passed
                // through to the downloader.
                BookDownloader.openBook(getBaseActivity(), share, eLoadStoryType.noRecord, null, null, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (!success) {
                            ToastUtils.makeText(getBaseActivity(), h.c(R.string.message_tst_download_book_fail), Toast.LENGTH_SHORT).show();
                        }

                        // 立即结束当前页面
                        getBaseActivity().finish();
                    }
                }, bookType, bindType);
            }
        });
    }

    public SheetMenuControllerView menuController;
    /**
     * Which of these exist depends on mode, role and permissions, so any of them may be null.
     */
    public ColorFiltButton searchButton, confirmButton, collectButton, shareButton;

    /**
     * Outside select mode, admins and managers get an optional public-manage button, search, a
     * hidden confirm button, and then either a menu controller (with favourite permission) or
     * collect and share buttons. Other roles get search and collect; teachers also get share and a
     * hidden confirm button. Select mode gets only a toolbar with search.
     */
    private void initButtons() {
        if (!selectMode) {
            ButtonBar buttonBar = new ButtonBar();
            addButtonBar(buttonBar);
            selectionHelper = new com.quanevan.tyty.inst.Utils.SelectionHelper();

            if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
                if (AppContext.PermissionConfig.hasPublicOperate) {
                    publicManageButton = buttonBar.addButton(h.c(R.string.button_rhbj));
                    // For example, a child library, or any non-null bookType, hides this button.
                    publicManageButton.setVisibility(!AppContext.isChildLibrary() && bookType == null ? View.VISIBLE : View.GONE);
                    publicManageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TipDialog.showTip(getBaseActivity(), h.c(R.string.message_dig_public_content_manage_explain), "", h.c(com.quanevan.tyty.common.R.string.button_wzdl_le), null);
                        }
                    });
                }

                searchButton = buttonBar.addButton(h.c(R.string.button_s_suo));

                confirmButton = buttonBar.addButton(h.c(R.string.button_q_ding));
                // Stays hidden until share mode is entered.
                confirmButton.setVisibility(View.GONE);

                if (AppContext.PermissionConfig.hasFavContent) {
                    menuController = buttonBar.addMenuController(ViewUtils.getDimension(getBaseActivity(), R.dimen.spinner_4_length_w));
                    // With the favourite permission, the menu controller takes the place of
                    // separate collect and share buttons, and the selection helper works with it
                    // instead.
                    selectionHelper.setViews(menuController);
                } else {
                    collectButton = buttonBar.addButton(h.c(R.string.button_s_cang));
                    shareButton = buttonBar.addButton(h.c(R.string.button_f_xiang));
                    setButtonVisible(shareButton, SubjectModel.isShareEnabled());

                    selectionHelper.setViews(shareButton, collectButton);
                }
            } else {
                searchButton = buttonBar.addButton(h.c(R.string.button_s_suo));
                collectButton = buttonBar.addButton(h.c(R.string.button_s_cang));
                if (AppContext.UserRole.isTeacher()) {
                    shareButton = buttonBar.addButton(h.c(R.string.button_f_xiang));
                    setButtonVisible(shareButton, SubjectModel.isShareEnabled());

                    confirmButton = buttonBar.addButton(h.c(R.string.button_q_ding));
                    confirmButton.setVisibility(View.GONE);
                    selectionHelper.setViews(shareButton, collectButton);
                } else {
                    selectionHelper.setViews(collectButton);
                }
            }

            // Bind mode picks a title for the two special book types or a generic one, and hides
            // collect so a tap can only bind.
            if (bindMode) {
                int resId;
                if ("Champion_Book".equals(bookType) || "Hulala_Book".equals(bookType)) {
                    resId = R.string.title_select_champion_book;
                } else {
                    resId = R.string.title_xztbjc;
                }

                buttonBar.setTitle(h.c(resId));
                if (collectButton != null) {
                    collectButton.setVisibility(View.GONE);
                }
            }
        } else {
            // A default title is used only when the caller gave none; it depends on bookType.
            if (TextUtils.isEmpty(categoryTitle)) {
                if ("Champion_Book".equals(bookType)) {
                    categoryTitle = h.c(R.string.button_champion_book);
                } else if ("Hulala_Book".equals(bookType)) {
                    categoryTitle = h.c(R.string.button_hulala_content);
                } else {
                    categoryTitle = h.c(R.string.title_gljc);
                }
            }

            toolbar = new ButtonBar();
            addButtonBar(toolbar);
            searchButton = toolbar.addButton(h.c(R.string.button_s_suo));


        }

        // Runs last so permission and book-type rules override the visibility set above.
        updateButtonVisibility();
    }

    /**
     * Admins without the favourite permission get a collect button in initButtons, and this pass
     * then hides it, so they never see it.
     */
    private void updateButtonVisibility() {
        if (collectButton != null) {
            if (!AppContext.PermissionConfig.hasFavContent) {
                collectButton.setVisibility(View.GONE);
            }
        }

        if (menuController != null) {
            if (!AppContext.PermissionConfig.hasFavContent) {
                menuController.setVisibility(View.GONE);
            }
        }

        // Champion Book、Hulala Book 隐藏分享、搜索按钮和操作菜单
        if ("Champion_Book".equals(bookType) || "Hulala_Book".equals(bookType)) {
            setButtonVisible(shareButton, false);
            setButtonVisible(searchButton, false);
            if (menuController != null) {
                menuController.setVisibility(View.GONE);
            }
        }
    }

    /**
     * searchButton is created on every path through initButtons, so it is always non-null here.
     */
    private void bindClicks() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
        if (!selectMode) {
            // Matches the initButtons cases that create collectButton (other roles, or
            // admins/managers without the favourite permission), so collectButton is non-null
            // inside this branch.
            if (!AppContext.UserRole.isAdmin() && !AppContext.UserRole.isManager() || !AppContext.PermissionConfig.hasFavContent) {
                collectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles between collect and normal; from eShare a tap goes to eCollect,
                        // for example eShare → eCollect → eNormal.
                        showMode = showMode != eShowType.eCollect ? eShowType.eCollect : eShowType.eNormal;
                        setButtonText(collectButton, showMode == eShowType.eCollect ? R.string.button_q_xiao : R.string.button_s_cang);

                        if (showMode == eShowType.eCollect) {
                            searchButton.setVisibility(View.INVISIBLE);
                        } else {
                            searchButton.setVisibility(View.VISIBLE);
                        }

                        // Redraws the visible cells so bindCell shows the action icons for the new
                        // mode.
                        pageLoader.notifyDataChanged();
                    }
                });

                // Each path that creates shareButton also creates confirmButton, so confirmButton
                // is non-null in this listener.
                if (shareButton != null) {
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMode = showMode != eShowType.eShare ? eShowType.eShare : eShowType.eNormal;
                            setButtonText(shareButton, showMode == eShowType.eShare ? R.string.button_q_xiao : R.string.button_f_xiang);

                            if (showMode == eShowType.eShare) {
                                searchButton.setVisibility(View.INVISIBLE);
                            } else {
                                searchButton.setVisibility(View.VISIBLE);
                            }

                            // Confirm shows only in share mode and starts disabled;
                            // toggleSelection enables it once something is selected.
                            confirmButton.setVisibility(showMode == eShowType.eShare ? View.VISIBLE : View.GONE);
                            ViewUtils.setEnabled(confirmButton, false);

                            // Collect comes back only when leaving share mode with the favourite
                            // permission; the selection is then cleared so the next share starts
                            // empty.
                            collectButton.setVisibility(showMode != eShowType.eShare && AppContext.PermissionConfig.hasFavContent ? View.VISIBLE : View.GONE);
                            if (collectButton.getVisibility() == View.VISIBLE) {
                                h.a(collectButton, R.string.button_s_cang);
                                if (selectedShares != null) {
                                    selectedShares.clear();
                                }
                            }

                            pageLoader.notifyDataChanged();
                        }
                    });
                }

                if (confirmButton != null) {
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareList(selectedShares);
                        }
                    });
                }
            } else {
                // Admins and managers with the favourite permission: confirmButton and
                // menuController both exist here.
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareList(selectedShares);
                    }
                });

                // Builds the operation menu: collect, share when sharing is enabled, and a reset
                // item that returns to normal mode. It is attached to menuController and shown.
                SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
                builder.addItem(h.c(R.string.button_s_cang), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setButtonVisible(confirmButton, false);
                        setButtonVisible(searchButton, false);
                        showMode = showMode != eShowType.eCollect ? eShowType.eCollect : eShowType.eNormal;
                        pageLoader.notifyDataChanged();
                    }
                });

                if (SubjectModel.isShareEnabled()) {
                    builder.addItem(h.c(R.string.button_f_xiang), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setButtonVisible(confirmButton, true);
                            setButtonVisible(searchButton, false);
                            showMode = showMode != eShowType.eShare ? eShowType.eShare : eShowType.eNormal;
                            pageLoader.notifyDataChanged();
                        }
                    });
                }
                builder.setResetListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setButtonVisible(confirmButton, false);
                        setButtonVisible(searchButton, true);
                        // Clears selections, collected marks and search, and returns to normal
                        // mode.
                        resetState();
                    }
                }).setItemSpacing(AppContext.AppModules.screenScaler.scaleHeight(5)).setTitle(h.c(R.string.button_c_zuo))
                        .setWidth(ViewUtils.getDimension(getBaseActivity(), R.dimen.spinner_5_length_w)).attachTo(getBaseActivity(), menuController).show();
            }
        }

    }

    /**
     * Does nothing for a null or empty list; otherwise each item becomes a share parameter, and
     * the first item's snapshot URL goes along as the preview.
     */
    protected void shareList(List<SShare> selectedShares) {
        if (selectedShares == null || selectedShares.size() == 0) {
            return;
        }

        List<ShareParamter> shareParamters = new ArrayList<>();
        for (SShare share : selectedShares) {
            shareParamters.add(new ShareParamter(share));
        }

        String snapshotUrl = selectedShares.size() > 0 ? selectedShares.get(0).snapshotUrl : null;
        ShareHelper.share(getBaseActivity(), null, null, false, shareParamters, snapshotUrl);
    }

    /**
     * Clears both lists and returns to normal mode; exitSearch reloads if a search was active, and
     * the final notify redraws the icons in either case.
     */
    public void resetState() {
        if (selectedShares != null) {
            selectedShares.clear();
        }
        if (collectedIds != null) {
            collectedIds.clear();
        }

        showMode = eShowType.eNormal;
        exitSearch();

        pageLoader.notifyDataChanged();
    }

    /**
     * IDs collected while in collect mode; bindCell uses them to switch a cell's icon to the
     * "sent" image.
     */
    private List<String> collectedIds = new ArrayList<>();

    //选中的图书，-- 分享模式用到
    public List<SShare> selectedShares = new ArrayList<>();
    public eShowType showMode = eShowType.eNormal;

    /**
     * Set only by the first constructor; the field initializer runs before the constructor body,
     * so the constructor's value wins.
     */
    public boolean selectMode = false;
    private boolean bindMode = false;

    /**
     * Sent with every page request and returned to book by exitSearch.
     */
    public eSearchType searchType = eSearchType.book;
    public boolean searching;
    /**
     * Null means no keyword filter; search(null) clears it.
     */
    public String keyword;

    ColorFiltButton publicManageButton = null;

    /**
     * eCollect collects the item and records its id only on success; eShare toggles the item's
     * selection; eSort, eDelete and eNormal open the item. Any other mode does nothing.
     */
    public void handleItemClick(int position, final SShare share) {
        switch (showMode) {
            case eCollect:
                collectHelper.collect(share, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            collectedIds.add(share.getID());
                            pageLoader.notifyDataChanged();
                        }
                    }
                });
                break;
            case eShare:
                toggleSelection(share);
                break;
            case eSort:
            case eDelete:
            case eNormal:
                if (searching && searchType == eSearchType.lesson) {
                    // 课件可以点击进入预览
                    collectHelper.open(share, false);
                } else {
                    collectHelper.open(share, false);
                }
                break;

            default:

                break;
        }
    }

    /**
     * contains and remove depend on how SShare defines equality. Example: tapping A gives [A] and
     * enables confirm; tapping A again gives [] and disables it.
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
        pageLoader.notifyDataChanged();
    }

    private boolean directInput;

    /**
     * The search button works as a toggle: while searching, a tap exits the search instead of
     * opening a dialog. Empty input is ignored, so the page stays out of search mode.
     */
    protected void showSearchDialog() {
        if (searching) {
            exitSearch();
        } else {
            if (!directInput) {
                FilterDialog d = new FilterDialog(getBaseActivity(), "", h.c(R.string.description_qsrkbmc),
                        new InputDialog.OnAcceptListener() {
                            @Override
                            public void OnAcceptClick(String text) {
                                if (!TextUtils.isEmpty(text)) {
                                    searching = true;
                                    if (publicManageButton != null) {
                                        publicManageButton.setVisibility(View.GONE);
                                    }
                                    // A lesson search turns off selection and pull-to-refresh
                                    // until exitSearch turns them back on.
                                    if (selectionHelper != null && searchType == eSearchType.lesson) {
                                        selectionHelper.disable();
                                        pageLoader.setPullEnabled(false);
                                    }
                                    h.a(searchButton, R.string.button_q_xiao);
                                    search(text);
                                }
                            }
                        });
                // The type chosen in the filter dialog is stored at once, before the user accepts,
                // and the next request uses it.
                d.setBookTypeChangeListener(new FilterDialog.BookTypeChangeListener() {
                    @Override
                    public void bookTypeExChange(eSearchType type) {
                        searchType = type;
                    }
                });
                d.show();
            } else {
                // Direct-input mode offers no type choice, so the current searchType is used.
                new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsrkbmc), new InputDialog.OnAcceptListener() {
                    @Override
                    public void OnAcceptClick(String text) {
                        if (!TextUtils.isEmpty(text)) {
                            searching = true;
                            h.a(searchButton, R.string.button_q_xiao);
                            search(text);
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * Only an active search triggers a reload with no keyword; otherwise the cells are just
     * redrawn. searching is cleared in both cases.
     */
    private void exitSearch() {
        if (searching) {
            searchType = eSearchType.book;
            search(null);
        } else {
            if (pageLoader != null) {
                pageLoader.notifyDataChanged();
            }
        }

        searching = false;

        if (publicManageButton != null) {
            publicManageButton.setVisibility(View.VISIBLE);
        }
        // selectionHelper exists only outside select mode, so pull-to-refresh is turned back on
        // only there.
        if (selectionHelper != null) {
            selectionHelper.enable();
            pageLoader.setPullEnabled(true);
        }

        if (searchButton != null) {
            h.a(searchButton, R.string.button_s_suo);
        }
    }

    /**
     * onRequesterData reads the keyword, and reload fetches again from the first page with it.
     */
    public void search(String name) {
        keyword = name;
        pageLoader.reload();
    }

    /**
     * Only a successful response with at least one category changes anything. It selects the first
     * category, sets the title, reloads, builds the menu and replays any deferred menu request. On
     * failure or an empty list, sheetMenu stays null and menu taps keep being deferred.
     */
    private void loadCategories() {
        ServiceApi.bookService.getCategories(0, 0, bookType, new ServiceCallback<CategoriesResponse>() {
            @Override
            public void onFinish(CategoriesResponse result, Exception e) {
                handleCategories(result, e);
            }

            public void handleCategories(CategoriesResponse result, Exception e) {
                if (ResponseChecker.checkAndToast(getBaseActivity(), result, e, h.c(R.string.message_tst_hqfl)) && result.categories != null && result.categories.size() > 0) {
                    categories = result.categories;

                    categoryId = categories.get(0).id;
                    categoryTitle = categories.get(0).title;
                    toolbar.setTitle(categoryTitle);

                    pageLoader.reload();

                    List<String> list = new ArrayList<>();
                    for (LSCategory category : categories) {
                        list.add(category.title);
                    }

                    // The names array has the same order as categories, so a menu position maps
                    // straight to a category.
                    categoryNames = list.toArray(new String[list.size()]);
                    sheetMenu = new LSSheetMenu(activity, categoryNames);

                    if (pendingShowMenu) {
                        pendingShowMenu = false;
                        showCategoryMenu(pendingView);
                    }
                }
            }
        });
    }

    /**
     * Shows the category menu on finger-up; returning false leaves the event unconsumed, so the
     * view still handles it.
     */
    public View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showCategoryMenu(v);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }

                return false;
            }
        };
    }

    /** A tap on the page's tab button lists the page's categories (showCategoryMenu). */
    public View.OnTouchListener getTouchListener() {
        return (v, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                showCategoryMenu(v);
            }
            return false;
        };
    }

    /**
     * Before categories load, this only remembers the view. After that, it sizes the menu to the
     * space from the view's top to the screen bottom, with a floor of six item heights.
     */
    private void showCategoryMenu(View v) {
        if (sheetMenu == null) {
            pendingView = v;
            pendingShowMenu = true;
        } else {
            int[] position = ViewUtils.getScreenSize(getBaseActivity());

            int[] location = new int[2];
            v.getLocationInWindow(location);

            // Example: screen height 1920 and view top 1700 give 220; with an item height of 80
            // the floor of 480 applies.
            int height = position[1] - location[1];
            sheetMenu.setSelection(selectedCategory);

            if (height < sheetMenu.getItemHeight() * 6) {
                height = sheetMenu.getItemHeight() * 6;
            }
            sheetMenu.show(v, AppContext.AppModules.screenScaler.scaleWidth(250), 0, 5, true, height);
            // Picking a category updates the index, title and id, then reloads the grid with the
            // new id.
            sheetMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedCategory = position;
                    categoryTitle = categories.get(position).title;
                    categoryId = categories.get(position).id;

                    toolbar.setTitle(categoryTitle);
                    pageLoader.reload();
                }
            });
        }
    }

    @Override
    public void onRequesterData(int start, int count, final ArrayReceiver<SShare> receiver) {
        ServiceApi.paperService.searchPapers(searchType, categoryId, keyword, start, count, new ServiceCallback<PapersResponse>() {
            @Override
            public void onFinish(PapersResponse result, Exception e) {
                handleResponse(result, e);
            }

            public void handleResponse(PapersResponse result, Exception e) {
                if (ResponseChecker.isSuccess(result, e, "") && result.papers != null) {
                    List<SShare> data = new ArrayList<>();

                    for (Paper p : result.papers) {
                        data.add(p.toShare());
                    }

                    receiver.receiveArray(data, null);
                } else {
                    if (result != null) {
                        receiver.receiveArray(null, new ResponseError(result));
                    } else {
                        receiver.receiveArray(null, new ResponseError(e));
                    }
                }
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.create(getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
        // Only tags of type AdapterItemView are shown or hidden; other cells are left as they are.
        if (cell.getTag() instanceof AdapterItemView) {
            AdapterItemView holder = (AdapterItemView) cell.getTag();
            holder.setVisible(visible);
        }
    }

    @Override
    public void bindCell(int position, View cell, final SShare share) {
        // The tag is expected to be the BookCell attached by BookCell.create in createCellView.
        BookCell bookCell = (BookCell) cell.getTag();

        bookCell.bind(position, share, false);
        bookCell.updateState(share);

        // The exam icon is updated only when a listener exists and the select-visibility check
        // passes.
        if (selectListener != null && SelectBookActivity.applyShowSelectVisibility(selectListener.getSelectType(), bookCell.selectFlag)) {
            bookCell.examIcon.setVisibility(share.hasExam ? View.VISIBLE : View.INVISIBLE);
        }
        bookCell.cornerIcon.setVisibility(View.INVISIBLE);
        bookCell.cornerLabel.setVisibility(View.INVISIBLE);
        // The action icon shows only in collect and share modes; the branches below choose its
        // image.
        bookCell.actionIcon.setVisibility(showMode == eShowType.eCollect || showMode == eShowType.eShare ? View.VISIBLE : View.INVISIBLE);

        if (showMode == eShowType.eCollect) {
            h.a(bookCell.actionIcon, R.drawable.ls_plus_btn);

            // Every collected id is compared with no early exit; a match switches the icon to the
            // "sent" image.
            for (int i = 0; i < collectedIds.size(); i++) {
                if (share.getID().equals(collectedIds.get(i))) {
                    h.a(bookCell.actionIcon, R.drawable.ls_icon_send);
                }
            }
        } else {
            if (showMode == eShowType.eShare) {
                // When a share listener is in share mode, only selected items show an icon;
                // otherwise each item shows the unsent icon, and selected ones show the sent icon.
                if (selectListener != null && selectListener.isShareMode()) {
                    // 在分享已选择的图书时只显示选择图标，不用分享图标
                    if (selectedShares.contains(share)) {
                        h.a(bookCell.actionIcon, R.drawable.ls_plus_btn);
                    } else {
                        bookCell.actionIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    h.a(bookCell.actionIcon, R.drawable.ls_icon_send_n);
                    if (selectedShares.contains(share)) {
                        h.a(bookCell.actionIcon, R.drawable.ls_icon_send);
                    }
                }
            }
        }
    }

    public String categoryTitle;
    /**
     * Used only in bind mode, for the bind request and for opening the book.
     */
    private eBindType bindType;

    @Override
    public void releaseViews() {
        super.releaseViews();

        if (pageLoader != null) {
            pageLoader.release();
            pageLoader = null;
        }

        if (gridView != null) {
            gridView = null;
        }

        if (menuController != null) {
            menuController = null;
        }

        if (collectHelper != null) {
            collectHelper = null;
        }
    }
}
