/*
 * Shows a portrait page in one of two modes chosen from launch extras: a web container for link
 * content, or a list of category tabs, each backed by an OpenCourseCategoryFragment. In category
 * mode the tabs come either from categoryService for itemId (custom modules) or from one local
 * category with id "1" (system modules given MODULE_ACTION_TYPE). Per-category state is spread
 * over parallel structures: categories in server order, categoryViews, categoryTabs keyed by the
 * id string, and categoryListeners keyed by the id parsed as an int, so category ids must be
 * numeric. Each add, delete, rename or reorder sends a request, then reloads the full list and
 * patches the existing tab views and listeners rather than rebuilding the fragments. The header
 * manager button or favourite text view is detached from the previous fragment and attached to the
 * new one whenever a tab is selected.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.TabFragment;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.CategoryViewHolder;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.HorizontalScrollButtonsView;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.commonqp.ui.base.FragmentSplitActivityPort;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.NoDataCategoryFragment;
import com.quanevan.tyty.inst.ui.books.callbacks.CategoryPageListener;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryClickListener;
import com.quanevan.tyty.qpinst.ui.books.dialog.EditCategoryDialogFragment;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * （小）教材页面Activity—竖屏
 */
public class CustomContentActivityPort extends FragmentSplitActivityPort implements CategoryPageListener {

    /**
     * Latest category list from the server, cleared and refilled after each load or reload; the
     * same list object is handed to EditCategoryDialogFragment when that dialog is created.
     */
    protected List<LSCategory> categories = new ArrayList<>();// 总的分类
    /**
     * Item views appended by addCategoryTab and walked by resetItemStates to hide their edit
     * controls.
     */
    protected List<View> categoryViews = new ArrayList<>();
    /**
     * Keyed by the category id parsed as an int, so a non-numeric id makes addCategoryTab throw
     * NumberFormatException.
     */
    protected SparseArray<CategoryActions> categoryListeners = new SparseArray<>();
    /**
     * showCategories reuses a fragment found here instead of creating a new one, and deletion and
     * reorder look tab views up here by id.
     */
    protected HashMap<String, CategoryTab> categoryTabs = new HashMap<>();
    protected ScrollContainer scrollView;
    protected boolean inEditMode;
    /**
     * addCategoryTab reads this to decide which of the index, delete and rename controls start
     * visible; refreshCategoryList forces eNormal only while it selects the first tab.
     */
    protected eShowType showType = eShowType.eNormal;
    /**
     * Placeholder fragment and its invisible tab for an empty category list; both are non-null
     * only between showNoData and hideNoData.
     */
    private NoDataCategoryFragment noDataFragment;
    private CategoryViewHolder placeholderTab;
    private ColorFiltImageView managerButton;// 课本管理的按钮
    private ColorFiltButton confirmButton;
    private TextView favButton;
    /**
     * Fragment of the selected tab; it receives the header view wiring and every command from the
     * manager menu.
     */
    private OpenCourseCategoryFragment currentCategoryFragment;
    /**
     * Read from the CUSTOM_TYPE extra, which launch does not set; when it is null the page falls
     * back to MODULE_ACTION_TYPE.
     */
    private eApplyType customType;
    private WebContainer webViewHelper;
    private String moduleName;
    private String itemId;// 用于获取分类的id
    private String itemLinkUrl;
    private EditCategoryDialogFragment editDialog;
    private eMainItemActionType moduleActionType; // 系统的模块类型

    /**
     * Sets only MODULE_ACTION_TYPE, MODULE_NAME and ITEM_ID, so onCreate sees a null CUSTOM_TYPE
     * and builds the read-only category page.
     */
    public static void launch(BaseActivity activity, String customName, eMainItemActionType actionType, String itemId) {
        Intent intent = new Intent(activity, CustomContentActivityPort.class);
        intent.putExtra("MODULE_ACTION_TYPE", actionType);
        intent.putExtra("MODULE_NAME", customName);
        intent.putExtra("ITEM_ID", itemId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customType = (eApplyType) getIntent().getSerializableExtra("CUSTOM_TYPE");
        moduleActionType = (eMainItemActionType) getIntent().getSerializableExtra("MODULE_ACTION_TYPE");
        moduleName = getIntent().getStringExtra("MODULE_NAME");
        itemId = getIntent().getStringExtra("ITEM_ID");
        itemLinkUrl = getIntent().getStringExtra("ITEM_LINK_URL");
        // A non-null custom type decides the page: link opens the web container, teaching opens
        // editable categories, and any other value builds nothing here. Without a custom type, a
        // module type opens a read-only category page; with neither, nothing is built.
        if (customType != null) {
            switch (customType) {
                case link:
                    initWebView();
                    break;
                case teaching:
                    setupCategoryPage(true);
                    break;
                default:
                    break;
            }
        } else if (moduleActionType != null) {
            setupCategoryPage(false);
        }
    }

    private void initWebView() {
        // Lets the device sensor choose the orientation for the web page.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(VersionSelector.chooseIntWhenL(R.layout.layout_custom_webview, R.layout.layout_custom_webview_port));

        webViewHelper = new WebContainer(activity, R.id.custom_webview_container, R.id.custom_webview);
        webViewHelper.loadUrl(itemLinkUrl);
        // Any load event the container reports goes to onWebAction.
        webViewHelper.setLoadListener(this::onWebAction);   // 设置一个监听

        // 设置返回按钮
        ((ColorFiltImageView) findView(R.id.back_btn)).setOnClickListener(this::onBackClicked);

        // 设置活动标题
        TextView textView = (TextView) findView(R.id.custom_tv);
        if (!TextUtils.isEmpty(moduleName))
            textView.setText(moduleName);

    }

    /**
     * Both arguments are ignored, so every event from the web container's load listener asks the
     * user whether to leave.
     */
    private void onWebAction(int i, String s) {
        confirmExit();
    }

    private void onBackClicked(View view) {
        goBackOrFinish();
    }

    /**
     * Shared by the on-screen back button and onBackPressed in link mode: it steps back through
     * web history first and finishes only when there is no page to go back to. In category mode
     * webViewHelper is null, so it finishes at once.
     */
    private void goBackOrFinish() {
        if (webViewHelper != null && webViewHelper.canGoBack())
            webViewHelper.goBack();
        else
            finish();
    }

    private void confirmExit() {
        // Skips the dialog when isActive reports false, so a late web event does not open a dialog
        // on a closing screen.
        if (!isActive()) return;

        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessageText(h.c(R.string.description_bqnfwdymccl));
        // The dialog is passed to registerDialog before it is shown; only a positive button is
        // set, and it finishes the activity.
        registerDialog(dialog);
        dialog.setPositiveButton(h.c(R.string.dl_ok), this::onConfirmExit);
        dialog.show();
    }

    private void onConfirmExit(View view) {
        finish();
    }

    /**
     * canEdit true adds a header with the manager and confirm buttons; false adds only a favourite
     * text view. Either way it then lays out the list, starts the tracker, wires tab selection,
     * and finally either adds the local module tab or requests the categories.
     */
    private void setupCategoryPage(boolean canEdit) {
        setLeftContent(R.layout.view_left_books_port);

        scrollView = (ScrollContainer) findViewById(R.id.scrollview);

        ((HorizontalScrollButtonsView) scrollView).setCheckOne(!canEdit);

        if (canEdit) {// 处理编辑小三角的点击事件
            View topView = addHeaderView(R.layout.books_container_category_manage_port);
            confirmButton = topView.findViewById(R.id.header_book_confirm_btn);
            managerButton = topView.findViewById(R.id.books_manager_btn);
            managerButton.setVisibility(AppConfig.canManageBooks() ? View.VISIBLE : View.GONE);
            managerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    // Every menu item forwards to currentCategoryFragment, so before any tab is
                    // selected the click does nothing.
                    if (currentCategoryFragment != null) {

                        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();

                        // Restricted users get none of add, delete and sort; add and delete also
                        // depend on AppConfig flags, while sort does not.
                        if (!AppContext.isRestrictedUser()) {
                            if (AppConfig.canAddBooks()) {
                                builder.addItem(h.c(R.string.button_t_jia), this::onAddClick);
                            }
                            if (AppConfig.canDeleteBooks()) {
                                builder.addItem(h.c(R.string.button_s_chu), this::onDeleteClick);
                            }
                            builder.addItem(h.c(R.string.button_p_xu), true, this::onSortClick);
                        }

                        // The favourite item needs hasFavContent, and is hidden only when parent
                        // mode and compact mode are both on.
                        if (AppContext.PermissionConfig.hasFavContent && (!AppContext.isParentMode() || !AppContext.isCompactMode())) {
                            builder.addItem(h.c(R.string.button_s_cang), true, this::onCollectClick);
                        }

                        if (AppConfig.canShareBooks()) {
                            builder.addItem(h.c(R.string.button_f_xiang), true, this::onShareClick);
                        }

                        // Dismissing the menu calls onResetClick, which leaves any category edit
                        // state through exitEditState; the menu is 220 wide with a scaled margin
                        // of 5 and opens to the bottom right of the button.
                        builder.setOnCancelListener(this::onResetClick).setMargin(AppContext.AppModules.screenAdapter.scale(5)).setWidth(220).setGravity(LSSheetMenuPort.PopwindowGravity.Right)
                                .create(getHostActivity(), v2).show(LSPopupContainerPort.eDirection.eBottomRight);
                    }
                }

                private void onAddClick(View view) {
                    currentCategoryFragment.addBooks();
                }

                private void onDeleteClick(View view) {
                    currentCategoryFragment.deleteBooks();
                }

                private void onSortClick(View view) {
                    currentCategoryFragment.sortBooks();
                }

                private void onCollectClick(View view) {
                    currentCategoryFragment.collectBooks();
                }

                private void onShareClick(View view) {
                    currentCategoryFragment.shareBooks();
                }

                private void onResetClick(View view) {
                    exitEditState();
                }
            });

        } else {// 只显示收藏按钮
            favButton = addHeaderTextView(h.c(R.string.button_s_cang), 12);
        }

        setupListLayout();

        // The tracker starts only on category pages; the web page path does not create it here.
        actionTracker = ActionTracker.create(this);
        actionTracker.start();

        // 选择分类事件
        tabController.setOnTabSelectedListener(this::onCategorySelected);

        if (!TextUtils.isEmpty(moduleName)) {// 设置标题
            setTitleText(moduleName);
        }

        // For a system module one tab is built from a local category with index 0 and id "1", with
        // a paid book type derived from the module type, and no categories request is sent. For a
        // custom module removeTitlePaddingRight sends that request instead.
        if (moduleActionType != null) {// 若是其他模块，直接创建一个Fragment
            OpenCourseCategoryFragment openCourseCategoryFragment = new OpenCourseCategoryFragment(new CategoryActions(null));
            Bundle args = new Bundle();
            LSCategory lsCategory = new LSCategory();
            lsCategory.index = 0;
            // The id must parse as an int because addCategoryTab uses it as the title view id and
            // as the listener key.
            lsCategory.id = "1";
            args.putSerializable("category", lsCategory);
            args.putString("paid_book_type", PaidBookTypeConstant.getPaidBookType(moduleActionType));
            openCourseCategoryFragment.setBookSelector(this);
            openCourseCategoryFragment.setArguments(args);
            openCourseCategoryFragment.setFromType(BookBaseQPFragment.eFromType.bookActivity);
            addCategoryTab(openCourseCategoryFragment, lsCategory);
            // Selects tab 0, which makes the single tab's fragment the current one through the tab
            // listener.
            refreshCategoryList((List<LSCategory>) null);
        } else {// 自定义模块，需要继续请求分类
            removeTitlePaddingRight();
        }

    }

    private void onCategorySelected(View tab, TabFragment f) {
        switchCategoryFragment((OpenCourseCategoryFragment) f);
    }

    /**
     * With a manager button (editable page) it detaches that button from the old fragment and
     * attaches it to the new one; otherwise it moves the favourite view. currentCategoryFragment
     * is updated only inside these branches, so it stays null when neither header view exists.
     */
    private void switchCategoryFragment(OpenCourseCategoryFragment fragment) {
        if (managerButton != null) {
            if (currentCategoryFragment != null) {
                currentCategoryFragment.detachManagerButton(managerButton);
            }
            currentCategoryFragment = fragment;
            if (currentCategoryFragment != null) {
                currentCategoryFragment.attachManagerButton(getHostActivity(), managerButton);
            }

        } else if (favButton != null) {
            if (currentCategoryFragment != null) {
                currentCategoryFragment.detachCollectView();
            }
            currentCategoryFragment = fragment;
            if (currentCategoryFragment != null) {
                currentCategoryFragment.setCollectView(favButton);
            }
        }
    }

    private void setupListLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Offsets the tab content below the header with a scaled top margin of 120; outside
        // compact mode it also adds a bottom margin of 24 and bottom padding of 20, all passed
        // through screenAdapter.scale.
        params.topMargin = AppContext.AppModules.screenAdapter.scale(120);
        params.bottomMargin = AppContext.AppModules.screenAdapter.scale(AppContext.isCompactMode() ? 0 : 24);

        ViewGroup listContainer = (ViewGroup) findView(com.quanevan.tyty.common.R.id.list_container);
        listContainer.setPadding(
                AppContext.AppModules.screenAdapter.scale(10),
                AppContext.AppModules.screenAdapter.scale(0),
                0,
                AppContext.AppModules.screenAdapter.scale(AppContext.isCompactMode() ? 0 : 20)
        );
        listContainer.setLayoutParams(params);

        ColorFiltImageView categoryButton = findViewById(R.id.category_btn);
        // The category edit button is hidden when config disallows editing or for system modules,
        // but its click handler is still attached.
        if (!AppConfig.canEditCategories() || moduleActionType != null) {
            categoryButton.setVisibility(View.GONE);
        }
        categoryButton.setOnClickListener(this::onCategoryButtonClick);
    }

    private void onCategoryButtonClick(View v) {

        showEditCategoryDialog();
    }

    /**
     * 显示编辑分类的弹窗
     */
    private void showEditCategoryDialog() {
        // Looks for a dialog already known to the fragment manager under the class-name tag before
        // creating one, and isAdded stops a second show of a dialog already on screen.
        editDialog = (EditCategoryDialogFragment) getHostActivity()
                .getSupportFragmentManager().findFragmentByTag(EditCategoryDialogFragment.class.getName());
        if (editDialog == null) {
            // The new dialog gets the shared categories list and a CategoryActions with no bound
            // category; selectCategory can bind one later.
            editDialog = new EditCategoryDialogFragment(categories, new CategoryActions(null));
        }
        if (!editDialog.isAdded()) {
            editDialog.show(getHostActivity().getSupportFragmentManager(), EditCategoryDialogFragment.class.getName());
        }
    }

    /**
     * 请求分类列表
     */
    protected void removeTitlePaddingRight() {

        // The loading indicator stays until onCategoriesLoaded runs; the request passes itemId
        // with both leading arguments set to 0.
        showLoading();
        ServiceApi.categoryService.getCategories(0, 0, itemId, (response, ex) -> onCategoriesLoaded(response, ex));
    }

    private void onCategoriesLoaded(CategoriesResponse response, Exception error) {
        hideLoading();
        // A failed check or a null activity closes the page, so a failed first load does not leave
        // an empty category screen.
        if (!ResponseChecker.check(this, response, error, h.c(R.string.message_tst_hqfl)) || activity == null) {
            finish();
            return;
        }

        // A null or empty list shows the placeholder tab; otherwise the tabs are built from the
        // response before categories is replaced.
        if (response.categories == null || response.categories.size() == 0) {
            // show no data
            showNoData();
        } else {
            hideNoData();

            // show category tabs
            showCategories(response.categories);
            categories.clear();
            categories.addAll(response.categories);
        }
    }

    /**
     * 显示没结果
     */
    private void showNoData() {
        // Drops all local categories, tab entries and controller tabs before adding the
        // placeholder.
        categories.clear();
        categoryTabs.clear();
        tabController.clear();

        noDataFragment = new NoDataCategoryFragment();
        String categoryName = moduleName == null ? "" : moduleName;
        Bundle args = new Bundle();
        args.putString("title", categoryName);
        noDataFragment.setArguments(args);

        if (scrollView == null) {
            scrollView = (ScrollContainer) findViewById(R.id.scrollview);
        }

        // The placeholder tab uses id 0 and is transparent and disabled, so it cannot be seen or
        // tapped, yet selecting it shows noDataFragment with the module name as title, or an empty
        // title when the name is null.
        placeholderTab = (CategoryViewHolder) scrollView.createItem(this);
        placeholderTab.titleView.setId(0);
        placeholderTab.titleView.setAlpha(0);
        placeholderTab.titleView.setEnabled(false);

        addTextTab(placeholderTab, " ", noDataFragment);

        tabController.selectTab(placeholderTab.titleView);
    }

    private void hideNoData() {
        // Only acts after showNoData has run; with no placeholder present it does nothing.
        if (placeholderTab != null && noDataFragment != null) {
            scrollView.removeItem(placeholderTab.itemView);
            removeTab(noDataFragment);
            placeholderTab = null;
            noDataFragment = null;
        }
    }

    /**
     * 显示分类，只在服务端返回数据的时候才重新显示分类
     */
    protected void showCategories(List<LSCategory> categories) {
        OpenCourseCategoryFragment categoryFragment;
        // Fragments already in categoryTabs are reused, but addCategoryTab still creates a new tab
        // view and listener for every category and overwrites the map entries.
        for (LSCategory category : categories) {
            if (categoryTabs.containsKey(category.id)) {
                categoryFragment = (OpenCourseCategoryFragment) categoryTabs.get(category.id).fragment;
            } else {
                categoryFragment = new OpenCourseCategoryFragment(new CategoryActions(null));
                Bundle args = new Bundle();
                args.putSerializable("category", category);
                categoryFragment.setBookSelector(this);
                categoryFragment.setArguments(args);
            }

            categoryFragment.setFromType(BookBaseQPFragment.eFromType.bookActivity);

            addCategoryTab(categoryFragment, category);
        }

        refreshCategoryList(categories);
    }

    /**
     * 添加一个分类页面
     *
     * @param fragment 页面
     * @param category 分类
     */
    protected void addCategoryTab(TabFragment fragment, LSCategory category) {
        // Looks the scroll view up when it has not been assigned yet.
        if (scrollView == null) {
            scrollView = (ScrollContainer) findViewById(R.id.scrollview);
        }
        CategoryViewHolder holder = (CategoryViewHolder) scrollView.createItem(this);  // 显示分类的按钮容器
        CategoryActions listener = new CategoryActions(category);
        holder.indexView.setOnClickListener(listener.serialListener);
        // Initial controls follow showType: the index shows only in eSort, delete only in eDelete
        // (GONE otherwise), rename only in eEdit.
        holder.indexView.setVisibility(showType == eShowType.eSort ? View.VISIBLE : View.INVISIBLE);

        holder.deleteButton.setOnClickListener(listener.deleteListener);
        holder.deleteButton.setVisibility(showType == eShowType.eDelete ? View.VISIBLE : View.GONE);


        holder.editTitleButton.setOnClickListener(listener.renameListener);
        holder.editTitleButton.setVisibility(showType == eShowType.eEdit ? View.VISIBLE : View.INVISIBLE);

        // The index label is 1-based: a category with index 2 shows 3.
        holder.indexView.setText(String.valueOf(category.index + 1));
        // The title view takes the numeric category id as its view id, which onReloadAfterUpdate
        // later uses to find the title.
        holder.titleView.setId(Integer.parseInt(category.id));
        addTextTab(holder, category.title, fragment);

        categoryViews.add(holder.itemView);
        categoryTabs.put(category.id, new CategoryTab(holder.itemView, fragment));
        categoryListeners.put(Integer.parseInt(category.id), listener);
    }

    /**
     * 刷新分类列表
     */
    protected void refreshCategoryList(List<LSCategory> categories) {
        // Forces eNormal while tab 0 is selected, then restores the previous mode, so selection
        // always returns to the first tab.
        eShowType saveType = showType;
        showType = eShowType.eNormal;
        tabController.selectTab(0);
        showType = saveType;
    }

    /**
     * 退出分类编辑状态
     */
    public void exitEditState() {
        if (showType != eShowType.eNormal) {// 恢复普通状态
            resetItemStates();
        }
    }

    /**
     * 删除分类--发起请求
     */
    private void deleteCategory(LSCategory category) {
        // The result callback keeps the category so the matching tab can be removed afterwards.
        ServiceApi.categoryService.deleteCategory(category.id, (response, ex) -> onDeleteResult(category, response, ex));
    }

    /**
     * 删除分类--请求删除分类成功后
     */
    private void onDeleteResult(LSCategory category, ServiceResponse response, Exception error) {
        // On a failed check nothing local changes.
        if (!ResponseChecker.check(this, response, error, h.c(R.string.message_dia_delete), true)) return;

        // The tab view and fragment are removed before the reload, so the reload only has to
        // renumber the remaining tabs; categoryListeners keeps the deleted id until
        // onReloadAfterDelete removes it.
        CategoryTab tab = categoryTabs.get(category.id);
        scrollView.removeItem(tab.tabView);
        removeTab(tab.fragment);
        categoryTabs.remove(category.id);

        // delete successfully. try refresh the left category list
        ServiceApi.categoryService.getCategories(0, 0, itemId, (response1, ex) -> onReloadAfterDelete(category, response1, ex));
    }

    /**
     * 刷新小分类
     */
    private void onReloadAfterDelete(LSCategory category, CategoriesResponse response, Exception error) {
        // The edit dialog receives the new list even when it is empty.
        if (!ResponseChecker.check(this, response, error, h.c(R.string.message_tst_hqfl))) return;
        if (editDialog != null)
            editDialog.replaceCategories(true, response.categories);

        if (response.categories == null || response.categories.size() == 0) {
            showNoData();
        } else {
            hideNoData();

            // reorder categories
            categories.clear();
            categories.addAll(response.categories);

            // reorder views
            for (LSCategory remain : response.categories) {
                CategoryTab categoryTab = categoryTabs.get(remain.id);
                IndexView indexView = (IndexView) categoryTab.tabView.findViewById(R.id.index_btn);
                CategoryActions listener = new CategoryActions(remain);
                indexView.setOnClickListener(listener.serialListener);
                indexView.setText(String.valueOf(remain.index + 1));
                categoryListeners.put(Integer.parseInt(remain.id), listener);
            }
            // Removed after the loop so a listener re-put for a surviving id is not affected.
            categoryListeners.remove(Integer.parseInt(category.id));
            // refresh category list
            refreshCategoryList(response.categories);
        }

    }

    /**
     * 排序某个分类
     */
    private void changeCategoryIndex(LSCategory category) {
        //更改分类排序
        String categoryID = category.id;
        // The index is already 0-based and clamped by changeSerial; it is sent as a string
        // together with itemId.
        String categoryIndex = String.valueOf(category.index);
        String keywordId = itemId;

        ServiceApi.categoryService.sortCategory(categoryID, categoryIndex, keywordId, (response, ex) -> onSortResult(category, response, ex));
    }

    /**
     * 排序服务端请求返回之后
     */
    private void onSortResult(LSCategory category, ServiceResponse response, Exception error) {
        if (!ResponseChecker.check(this, response, error, h.c(R.string.message_tst_category_sort))) return;

        // A successful sort reloads the whole list, since other categories' indexes can change
        // too.
        ServiceApi.categoryService.getCategories(0, 0, itemId, (response1, ex) -> onReloadAfterSort(category, response1, ex));
    }

    /**
     * 更新排序的全部分类
     *
     * @param category 当前被修改排序的分类
     * @param response 服务端刷新分类的返回结果
     */
    private void onReloadAfterSort(LSCategory category, CategoriesResponse response, Exception error) {
        if (!ResponseChecker.check(this, response, error, h.c(R.string.message_tst_hqfl)) || response.categories == null) return;

        // Removes only the views; the fragments and maps stay, so the same tab views are re-added
        // below.
        scrollView.removeAllItems();

        // resort
        Collections.sort(response.categories, (LSCategory o1, LSCategory o2) -> Integer.compare(o1.index, o2.index));

        categories.clear();
        categories.addAll(response.categories);


        if (editDialog != null)
            editDialog.refreshCategories(true, response.categories);

        // refresh views
        for (LSCategory sequent : response.categories) {
            // Every id in the reload must exist in categoryTabs, otherwise sequentTab is null.
            CategoryTab sequentTab = categoryTabs.get(sequent.id);
            scrollView.addItem(sequentTab.tabView);

            IndexView indexView = (IndexView) sequentTab.tabView.findViewById(R.id.index_btn);
            CategoryActions listener = new CategoryActions(sequent);
            indexView.setOnClickListener(listener.serialListener);
            indexView.setText(String.valueOf(sequent.index + 1));
            categoryListeners.put(Integer.parseInt(sequent.id), listener);
        }

        showToast(h.c(R.string.message_tst_successfully_modified));
    }

    /**
     * 修改当前分类
     */
    private void updateCategory(LSCategory category) {
        // The callback keeps the category sent, so the reload can find the tab by its id.
        ServiceApi.categoryService.updateCategory(category, (response, ex) -> onUpdateResult(category, response, ex));
    }

    /**
     * 当后台返回修改的结果，进行下一步处理
     */
    private void onUpdateResult(LSCategory category, CategoryResponse response, Exception error) {
        if (!ResponseChecker.check(this, response, error, h.c(R.string.description_xgflmc))) {
            return;
        }
        // The server's returned category supplies the new title and is passed to the reload
        // together with the one that was sent.
        LSCategory updatedCategory = response.category;
        ServiceApi.categoryService.getCategories(0, 0, itemId,
                (response1, ex) -> onReloadAfterUpdate(category, updatedCategory, response1, ex));
    }

    /**
     * 处理“修改后请求全部数据”返回的数据
     *
     * @param beforeUpdate  修改之前的category
     * @param afterUpdate   修改之后的category
     * @param categoriesRes 全部的数据，里面包含afterUpdate数据
     * @param error         处理过程中出现的错误
     */
    private void onReloadAfterUpdate(
            LSCategory beforeUpdate,
            LSCategory afterUpdate,
            CategoriesResponse categoriesRes,
            Exception error
    ) {
        if (!ResponseChecker.check(this, categoriesRes, error, h.c(R.string.message_tst_hqfl))) {
            return;
        }
        // replace categories
        categories.clear();
        categories.addAll(categoriesRes.categories);
        if (editDialog != null) {
            editDialog.updateCategories(true, categoriesRes.categories);
        }
        // update fragment
        CategoryTab tab = categoryTabs.get(beforeUpdate.id);
        TextView title = (TextView) tab.tabView.findViewById(Integer.parseInt(beforeUpdate.id));
        title.setText(afterUpdate.title);
        ((OpenCourseCategoryFragment) tab.fragment).setSource(afterUpdate.title);
        // The handlers are method references on the same CategoryActions, so they read the rebound
        // category on their next click.
        categoryListeners.get(Integer.parseInt(beforeUpdate.id)).bindCategory(afterUpdate);
        showToast(h.c(R.string.message_tst_successfully_modified));
    }

    private void resetItemStates() {
        // Hides every visible index, delete or rename control on each tab, then returns to normal
        // mode; delete goes INVISIBLE here, not GONE as in addCategoryTab.
        for (View categoryView : categoryViews) {
            View indexView = categoryView.findViewById(R.id.index_btn);
            Button deleteButton = (Button) categoryView.findViewById(R.id.delete_btn);
            CircleImageView renameButton = (CircleImageView) categoryView.findViewById(R.id.edit_title_btn);

            if (deleteButton.getVisibility() == View.VISIBLE) {
                deleteButton.setVisibility(View.INVISIBLE);
            }
            if (indexView.getVisibility() == View.VISIBLE) {
                indexView.setVisibility(View.INVISIBLE);
            }
            if (renameButton.getVisibility() == View.VISIBLE) {
                renameButton.setVisibility(View.INVISIBLE);
            }

        }
        showType = eShowType.eNormal;
        inEditMode = false;
    }

    @Override
    public void onBackPressed() {
        // In link mode the hardware back key steps through web history like the on-screen back
        // button.
        if (customType == eApplyType.link) {
            goBackOrFinish();
        } else {

            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the references to tab views and fragments before the base teardown.
        categoryTabs.clear();
        super.onDestroy();
    }

    /**
     * Pairs one tab's item view with its fragment so both can be removed or re-added by category
     * id.
     */
    protected static class CategoryTab {
        View tabView;
        public TabFragment fragment;

        public CategoryTab(View tabView, TabFragment fragment) {
            this.tabView = tabView;
            this.fragment = fragment;
        }
    }

    /**
     * Holds one category and its click handlers. The handlers are method references on this
     * object, so they read whatever category is bound when clicked; bindCategory and
     * selectCategory change it.
     */
    private class CategoryActions implements CategoryClickListener {
        LSCategory category = null;
        public View.OnClickListener addListener;
        View.OnClickListener deleteListener;
        View.OnClickListener serialListener;
        View.OnClickListener renameListener;

        public CategoryActions(LSCategory category) {
            bindCategory(category);
        }

        /**
         * Resets all four handlers to this object's methods each time, besides storing the
         * category.
         */
        public void bindCategory(LSCategory category) {

            this.category = category;
            // when Add button clicked
            addListener = this::showAddDialog;

            // when Delete button clicked
            deleteListener = this::showDeleteConfirm;

            // when index-changing button clicked
            serialListener = this::showSerialDialog;

            // when rename button clicked
            renameListener = this::showRenameDialog;
        }

        private void showAddDialog(View v) {

            // Empty initial text with a prompt; the dialog is limited to 50 characters on one
            // line, and confirming calls addCategory.
            InputDialog dialog = new InputDialog(
                    getHostActivity()
                    , ""
                    , h.c(R.string.description_qsrxzdflmc), this::addCategory);

            dialog.setCancelOnTouchOutside(false);
            dialog.setMaxLength(50);
            dialog.setSingleLine(true);
            dialog.show();

        }

        private void addCategory(String input) {
            // Blank or whitespace-only input shows a toast and sends nothing.
            if (input == null || input.trim().equals("")) {
                ToastUtils.makeText(getHostActivity(), h.c(R.string.message_tst_category_name_can_not_be_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            LSCategory category = new LSCategory();
            category.title = input;
            category.desc = category.title;
            // The new index is size plus one: with 3 categories it sends 4. The untrimmed input is
            // used as both title and desc.
            category.index = categories.size() + 1;
            ServiceApi.categoryService.addCategory(category,
                    (response, ex) -> onAddResult(input, response, ex),
                    itemId);
        }

        private void onAddResult(String input, CategoryResponse response, Exception error) {

            // On failure the edit dialog is told setCategories(false, null) and no tab is added.
            if (!ResponseChecker.check(getHostActivity(), response, error, h.c(R.string.description_xznrfl))) {
                if (editDialog != null) {
                    editDialog.setCategories(false, null);
                }
                return;
            }

            // hide no data
            hideNoData();

            // create category fragment and tab
            OpenCourseCategoryFragment categoryFragment = new OpenCourseCategoryFragment(this);
            Bundle args = new Bundle();
            // The server's category is used, so its id keys the new tab and listener.
            args.putSerializable("category", response.category);
            categoryFragment.setArguments(args);
            categoryFragment.setBookSelector(CustomContentActivityPort.this);
            addCategoryTab(categoryFragment, response.category);
            categories.add(response.category);
            if (editDialog != null) {
                editDialog.setCategories(true, categories);
            }
            // Selects the first tab again, not the new one.
            refreshCategoryList(categories);
            ToastUtils.makeText(getHostActivity(), String.format(h.c(R.string.message_tst_add_new_classify_success_enq_s), input), Toast.LENGTH_SHORT).show();
        }

        private void showDeleteConfirm(View v) {
            // With no bound category, as in the dialog's own CategoryActions before
            // selectCategory, the click is ignored.
            if (category == null) {
                return;
            }
            MessageDialog.create(getHostActivity())

                    .setTitleText(h.c(R.string.title_t_shi))

                    .setMessageText(String.format(h.c(R.string.message_dia_delete_classify_enq_s), category.title))

                    .setNegativeButton(h.c(R.string.button_q_xiao), null)

                    .setPositiveButton(h.c(R.string.button_q_ding), this::confirmDelete)

                    .show();
        }

        private void confirmDelete(View v) {
            deleteCategory(category);
        }

        private void showSerialDialog(View v) {
            // The prompt shows the current 1-based position, so index 0 shows 1; confirming calls
            // changeSerial.
            InputDialog dialog = new InputDialog(
                    CustomContentActivityPort.this
                    , ""
                    , String.format(h.c(R.string.message_dia_show_now_serialNum_enq_s), category.index + 1), this::changeSerial);

            dialog.setCancelOnTouchOutside(false);
            dialog.show();

        }

        private void changeSerial(String input) {
            // Accepts only a positive int once whitespace is trimmed. Anything else shows a
            // toast and sends nothing.
            if (input == null || input.trim().equals("") || !PasswordValidator.isNumber(input.trim()) || !PasswordValidator.isPositiveInt(input.trim())) {
                showToast(h.c(R.string.message_tst_input_right_serial_num));
            } else {
                // sequent refers to the bound category itself, so the new index below is stored on
                // it before the request is sent.
                LSCategory sequent = category;
                sequent.id = category.id;
                sequent.title = category.title;
                // Converts the 1-based number typed by the user to a 0-based index. For example,
                // with 5 categories, input 3 gives index 2 and input 5 gives index 4. Input 9 is
                // above size, so it becomes size - 1, which is 4.
                if (Integer.parseInt(input.trim()) <= categories.size()) {
                    sequent.index = Integer.parseInt(input.trim()) - 1;
                } else {
                    sequent.index = categories.size() - 1;
                }
                sequent.userId = category.userId;
                sequent.desc = category.desc;
                changeCategoryIndex(sequent);
            }
        }

        private void showRenameDialog(View v) {

            // Pre-filled with the current title, limited to 50 characters on one line.
            InputDialog dialog = new InputDialog(
                    CustomContentActivityPort.this
                    , category.title
                    , h.c(R.string.description_qsrxdmc)
                    , this::renameCategory);
            dialog.setCancelOnTouchOutside(false);
            dialog.setMaxLength(50);
            dialog.setSingleLine(true);
            dialog.show();

        }

        private void renameCategory(String input) {
            // Blank input closes with no request and no message.
            if (input == null || input.trim().equals("")) {
                return;
            }
            // A new object is sent, but the bound category's title changes at once, before the
            // server replies.
            LSCategory renameCate = new LSCategory();
            renameCate.id = category.id;
            renameCate.title = input;
            renameCate.index = category.index;
            renameCate.userId = category.userId;
            renameCate.desc = renameCate.title;
            category.title = input;
            updateCategory(renameCate);
        }

        /**
         * These getters expose the four handlers to CategoryClickListener users such as
         * EditCategoryDialogFragment, which is given a CategoryActions.
         */
        @Override
        public View.OnClickListener getAddClickListener() {
            return addListener;
        }

        @Override
        public View.OnClickListener getDeleteClickListener() {
            return deleteListener;
        }

        @Override
        public View.OnClickListener getEditClickListener() {
            return renameListener;
        }

        @Override
        public View.OnClickListener getIndexClickListener() {
            return serialListener;
        }

        @Override
        public void selectCategory(LSCategory category) {
            // Only the target category changes; the existing handlers pick it up on their next
            // click.
            this.category = category;
        }
    }

    /**
     * eNormal hides every tab edit control; the other three show the index, delete or rename
     * control in addCategoryTab.
     */
    private enum eShowType {eNormal, eDelete, eSort, eEdit}
}
