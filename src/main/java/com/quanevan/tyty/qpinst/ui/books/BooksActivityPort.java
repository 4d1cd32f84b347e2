/*
 * Shows the user's book categories as tabs in a side column, each tab backed by a category
 * fragment, and lets the user add, rename, reorder and delete categories through dialogs. onCreate
 * binds the views and calls loadCategories, whose callback either shows a hidden placeholder tab
 * for an empty list or builds one tab per category. Edits start from CategoryActionHandler
 * listeners, which call the category service. After a delete, sort or rename succeeds, the full
 * list is reloaded, copied into categories, cached and pushed into the open edit dialog.
 * categoryHolders (keyed by string id) and categoryHandlers (keyed by numeric id) must be kept in
 * step with the tabs.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.TabFragment;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.customView.CategoryTabHolder;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.commonqp.ui.base.FragmentSplitActivityPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.callbacks;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryClickListener;
import com.quanevan.tyty.qpinst.ui.books.dialog.EditCategoryDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Implements the page listener so each newly added category fragment can report back to this
 * activity through setListener.
 */
public class BooksActivityPort extends FragmentSplitActivityPort implements callbacks.CategoryPageListener {
    protected ScrollContainer scrollContainer;
    protected boolean editMode;
    protected TextView manageButton;
    /**
     * Mirrors the last category list loaded or built here; its size sets the index of a new
     * category and caps the target position when reordering.
     */
    protected List<LSCategory> categories = new ArrayList<>();
    /**
     * Item view of every category tab added; exitEditMode walks this list to hide the per-row edit
     * buttons.
     */
    protected List<View> categoryViews = new ArrayList<>();
    /**
     * Keyed by Integer.valueOf(category.id), so category ids must be numeric strings or
     * Integer.valueOf throws NumberFormatException.
     */
    protected SparseArray<CategoryActionHandler> categoryHandlers = new SparseArray<>();
    /**
     * Keyed by the string category id; gives delete, reorder and rename the tab view and fragment
     * for a category.
     */
    protected HashMap<String, CategoryViewHolder> categoryHolders = new HashMap<>();
    protected eShowType showType = eShowType.eNormal;
    /**
     * Non-null only while the empty-list placeholder tab is shown.
     */
    private NoDataCategoryBookFragment noDataFragment;
    private ColorFiltImageView categoryButton;
    private EditCategoryDialogFragment editCategoryDialog;
    private TextView menuTitleView;
    private View menuIconView;
    /**
     * Taken from the "isshowMenu" extra and cleared after the first category fragment is shown, so
     * the menu opens at most once.
     */
    private boolean showMenu;
    /**
     * Fragment of the selected category tab; the title sheet menu and the header icon act on it.
     */
    private OpenCourseCategoryFragment currentCategoryFragment;
    /**
     * Bar holding the invisible placeholder tab; it is reused by showNoDataPlaceholder and nulled
     * by removeNoDataPlaceholder.
     */
    private ButtonBar placeholderHolder;

    /**
     * Starts this screen for a result; the callback receives the outcome when it finishes.
     */
    public static void launch(BaseActivity activity, final ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, BooksActivityPort.class);
        activity.startForResult(intent, callback);
    }

    /**
     * Same as launch but sets the extra that makes the first shown category fragment open its
     * menu.
     */
    public static void launchWithMenu(BaseActivity activity, final ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, BooksActivityPort.class);
        intent.putExtra("isshowMenu", true);
        activity.startForResult(intent, callback);
    }

    /**
     * Called after every successful reload or add, so the stored list follows the latest server
     * order.
     */
    private void cacheCategories(List<LSCategory> categories) {
        AppContext.AppModules.categoryStore.save(126, categories);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The left layout must be set before the scrollview lookup below, which searches the
        // inflated views.
        setLeftContent(R.layout.view_left_books_port);
        setTitle(h.c(R.string.title_qygkke));
        scrollContainer = (ScrollContainer) findViewById(R.id.scrollview);
        showMenu = getIntent().getBooleanExtra("isshowMenu", false);

        bindCategoryButton();
        loadCategories();
        actionTracker = ActionTracker.create(this);
        actionTracker.start();

        // Every tab selection passes through onTabSelected, which keeps currentCategoryFragment
        // and the header icon up to date.
        tabController.setOnTabSelectedListener((view, fragment) -> onTabSelected(view, fragment));
    }

    private void onTabSelected(final View v, final TabFragment fragment) {
        // Selecting the placeholder tab keeps the previous fragment; every other tab fragment is
        // assumed to be an OpenCourseCategoryFragment by the cast below.
        if (fragment instanceof NoDataCategoryBookFragment) return;

        showCategoryFragment((OpenCourseCategoryFragment) fragment);
    }

    @Override
    protected void inflateTitleContent() {
        // Premium users get a title with a right icon that opens the sheet menu; others get a
        // centered title and menuIconView stays null, so showCategoryFragment then does nothing
        // for them.
        if (AccessGuard.isPremiumUser()) {
            menuTitleView = addTitleWithRightIcon(h.c(R.string.title_qygkke)
                    , R.drawable.icon_more_vertical_portrait, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The menu opens only once a category fragment has been selected, so
                            // the helper methods below never run against a null fragment.
                            if (currentCategoryFragment != null) {
                                SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();

                                // Add, delete and sort are offered only when the app is not
                                // restricted, and add and delete are each further gated by config.
                                if (!AppContext.isRestricted()) {
                                    if (AppConfig.canAddItem()) builder.addItem(h.c(R.string.button_t_jia), view -> onAddClick(view));
                                    if (AppConfig.canDeleteItem()) builder.addItem(h.c(R.string.button_s_chu), view -> onDeleteClick(view));
                                    builder.addCheckableItem(h.c(R.string.button_p_xu), true, view -> onSortClick(view));
                                }

                                // Favorites need the permission flag and are hidden when the app
                                // is both locked and trial-only.
                                if (AppContext.PermissionConfig.hasFavContent &&
                                        !(AppContext.isLocked() && AppContext.isTrialOnly())) {
                                    builder.addCheckableItem(h.c(R.string.button_s_cang), true, view -> onCollectClick(view));
                                }
                                if (AppConfig.canShareItem()) {
                                    builder.addCheckableItem(h.c(R.string.button_f_xiang), true, view -> onShareClick(view));
                                }

                                // Dismissing the menu routes to onManageClick, which leaves edit
                                // mode if showType is not eNormal.
                                builder
                                        .setCancelListener(view -> onManageClick(view))
                                        .setYOffset(AppContext.AppModules.screen.dp(5))
                                        .setWidth(220)
                                        .setGravity(LSSheetMenuPort.PopwindowGravity.Right)
                                        .setAnchor(getActivity(), v)
                                        .showPopupAt(LSPopupContainerPort.eDirection.eBottomRight);
                            }
                        }

                        private void onAddClick(View v) {
                            currentCategoryFragment.toggleAdd();
                        }

                        private void onDeleteClick(View v) {
                            currentCategoryFragment.toggleDelete();
                        }

                        private void onSortClick(View v) {
                            currentCategoryFragment.toggleSort();
                        }

                        private void onCollectClick(View v) {
                            currentCategoryFragment.toggleCollect();
                        }

                        private void onShareClick(View v) {
                            currentCategoryFragment.toggleShare();
                        }

                        private void onManageClick(View v) {
                            BooksActivityPort.this.onManageClick();
                        }
            });

            // The icon is looked up after the title is added; showCategoryFragment hands it to
            // whichever fragment becomes current.
            menuIconView = findViewById(R.id.iv_icon);
        } else {
            super.inflateTitleContent();

            menuTitleView = setTitleCentered(h.c(R.string.title_qygkke));
        }
    }

    /**
     * Unbinds the header icon from the old fragment before binding it to the new one, so only one
     * fragment holds it.
     */
    private void showCategoryFragment(OpenCourseCategoryFragment fragment) {
        if (menuIconView != null) {
            menuIconView.setVisibility(AccessGuard.isPremiumUser() ? View.VISIBLE : View.GONE);
            if (currentCategoryFragment != null) {
                currentCategoryFragment.unbindHeader(menuIconView);
            }
            currentCategoryFragment = fragment;
            if (currentCategoryFragment != null) {
                currentCategoryFragment.attachHeader(getActivity(), menuIconView);
                if (showMenu) {
                    currentCategoryFragment.openMenu();
                    showMenu = false;
                }
            }
        }
    }

    private void bindCategoryButton() {
        categoryButton = (ColorFiltImageView) findViewById(R.id.category_btn);
        categoryButton.setOnClickListener(v -> onCategoryButtonClick(v));
        // Non-VIP users keep the listener but never see the button.
        if (!AccessGuard.isVipUser()) {
            categoryButton.setVisibility(View.GONE);
        }
    }


    private void onCategoryButtonClick(View v) {
        showEditCategoryDialog();
    }

    protected void loadCategories() {
        showLoading();
        // The callback goes to onCategoriesLoaded, which builds the tabs or the placeholder.
        ServiceApi.categoryService.loadCategories(0, 0, false, (CategoriesResponse res, Exception e) -> onCategoriesLoaded(res, e));
    }

    private void onCategoriesLoaded(CategoriesResponse res, Exception e) {
        hideLoading();
        // A failed check, or a missing clientLayout, closes the activity instead of showing a
        // partial screen.
        if (ResponseChecker.check(BooksActivityPort.this, res, e, h.c(R.string.message_tst_hqfl)) && clientLayout != null) {
            if (res.categories == null || res.categories.size() == 0) {
                showNoDataPlaceholder();
            } else {
                removeNoDataPlaceholder();
                // Tabs are added before categories is replaced; addCategoryTabs ends by selecting
                // the first tab.
                addCategoryTabs(res.categories);

                categories.clear();
                categories.addAll(res.categories);
            }
        } else {
            finish();
        }
    }

    /**
     * Clears the category list, holders and tabs, then adds one disabled, fully transparent tab
     * titled with a single space whose fragment shows the no-data view, and selects it so that
     * view fills the content area.
     */
    private void showNoDataPlaceholder() {
        this.categories.clear();
        this.categoryHolders.clear();
        tabController.clear();
        this.noDataFragment = new NoDataCategoryBookFragment(new CategoryActionHandler(null));
        if (scrollContainer == null) scrollContainer = (ScrollContainer) findViewById(R.id.scrollview);
        if (placeholderHolder == null) placeholderHolder = scrollContainer.addButtonBar(this);
        placeholderHolder.titleView.setId(0);
        placeholderHolder.titleView.setAlpha(0);
        placeholderHolder.titleView.setEnabled(false);
        addTextTab(placeholderHolder, " ", noDataFragment);
        tabController.selectTab(placeholderHolder.titleView);
    }
    /**
     * Does nothing unless the placeholder is present; removes the item view for a ButtonHolder or
     * otherwise the title view, drops the tab and clears both fields so the next empty list builds
     * a new placeholder.
     */
    private void removeNoDataPlaceholder() {
        if (placeholderHolder != null && noDataFragment != null) {
            View view = placeholderHolder instanceof ButtonHolder ? ((ButtonHolder)placeholderHolder).itemView : placeholderHolder.titleView;
            scrollContainer.removeView(view);
            removeTab(noDataFragment);
            placeholderHolder = null;
            noDataFragment = null;
        }
    }

    /**
     * Reuses the fragment already held for a known id; otherwise creates one whose arguments carry
     * the category under "category". Every fragment is then marked as opened from this activity.
     */
    protected void addCategoryTabs(List<LSCategory> all) {
        for (LSCategory category : all) {
            OpenCourseCategoryFragment fragment;
            if (categoryHolders.containsKey(category.id)) {
                fragment = (OpenCourseCategoryFragment) categoryHolders.get(category.id).fragment;
            } else {
                fragment = new OpenCourseCategoryFragment(new CategoryActionHandler(null));
                Bundle args = new Bundle();
                args.putSerializable("category", category);
                fragment.setArguments(args);
            }

            fragment.setFromType(BookBaseQPFragment.eFromType.bookActivity);

            addCategoryTab(fragment, category);
        }

        refreshCategoryList(all);
    }

    /**
     * The title view's id is set to the numeric category id so renameCategory can later find it by
     * that id; a duplicate id replaces the earlier holder and handler entries.
     */
    protected void addCategoryTab(TabFragment fragment, LSCategory category) {
        if (scrollContainer == null) scrollContainer = (ScrollContainer) findViewById(R.id.scrollview);
        CategoryTabHolder holder = scrollContainer.addCategoryView(this);

        CategoryActionHandler actionHandler = new CategoryActionHandler(category);

        holder.titleView.setId(Integer.valueOf(category.id));
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), R.dimen.font_text_px_26));
        addTextTab(holder, category.title, fragment);

        categoryViews.add(holder.itemView);

        categoryHolders.put(category.id, new CategoryViewHolder(holder.itemView, fragment));
        categoryHandlers.put(Integer.valueOf(category.id), actionHandler);
    }

    /**
     * Selects the first tab while showType is forced to eNormal, then puts the previous mode back.
     */
    protected void refreshCategoryList(List<LSCategory> categories) {
        eShowType preShowType = showType;
        showType = eShowType.eNormal;
        tabController.selectTab(0);
        showType = preShowType;
    }

    private void deleteCategory(LSCategory category) {
        ServiceApi.categoryService.deleteCategory(category.id, (ServiceResponse res, Exception e) -> onCategoryDeleted(category, res, e));
    }

    /**
     * On success removes the row and its tab at once, then reloads the list so the remaining
     * titles and positions match the server.
     */
    private void onCategoryDeleted(LSCategory category, ServiceResponse res, Exception e) {
        if (ResponseChecker.check(getActivity(), res, e, h.c(R.string.message_dia_delete), true)) {
            CategoryViewHolder categoryViewHolder = categoryHolders.get(category.id);
            scrollContainer.removeView(categoryViewHolder.view);

            removeTab(categoryViewHolder.fragment);
            categoryHolders.remove(category.id);

            //重新从网络加载数据后，重新调整title的值及其顺序
            ServiceApi.categoryService.loadCategories(0, 0, false, new ServiceCallback<CategoriesResponse>() {
                @Override
                public void onFinish(CategoriesResponse res, Exception e) {
                    if (ResponseChecker.check(getActivity(), res, e, h.c(R.string.message_tst_hqfl))) {
                        cacheCategories(res.categories);

                        // The dialog receives the fresh list on success, or false and null on a
                        // failed reload.
                        if (editCategoryDialog != null) {//修改对应dialog中的categories数据
                            editCategoryDialog.replaceCategories(true, res.categories);
                        }

                        if (res.categories == null || res.categories.size() == 0) {
                            showNoDataPlaceholder();
                        } else {
                            //categories不为空时，重新设置成员变量categories，点击跳转到对应索引绑定的事件中需要用到
                            removeNoDataPlaceholder();
                            categories.clear();
                            categories.addAll(res.categories);
                            //点击跳转到对应索引
                            for (LSCategory category1 : res.categories) {
                                CategoryViewHolder holder = categoryHolders.get(category1.id);
                                IndexView indexButton = holder.view.findViewById(R.id.index_btn);
                                CategoryActionHandler actionHandler = new CategoryActionHandler(category1);
                                indexButton.setOnClickListener(actionHandler.sortListener);
                                indexButton.setText(String.valueOf(category1.index + 1));
                                categoryHandlers.put(Integer.valueOf(category1.id), actionHandler);
                            }
                            // Drops the deleted category's handler after the survivors have been
                            // rebound.
                            categoryHandlers.remove(Integer.valueOf(category.id));

                            refreshCategoryList(res.categories);
                        }
                    } else  {
                        if (editCategoryDialog != null) {//修改对应dialog中的categories数据
                            editCategoryDialog.replaceCategories(false, null);
                        }
                    }
                }
            });
        }
    }

    private void sortCategory(LSCategory category) {
        // Sends the target index as a string; onSortConfirmed reloads the list on success.
        ServiceApi.categoryService.updateIndex(category.id, String.valueOf(category.index), (result, e) -> onSortConfirmed(category, result, e));
    }

    private void onSortConfirmed(LSCategory category, ServiceResponse result, Exception e) {
        if (ResponseChecker.check(getActivity(), result, e, h.c(R.string.message_tst_category_sort))) {
            ServiceApi.categoryService.loadCategories(0, 0, false, (response, e1) -> onCategoriesSorted(category, response, e1));
        } else {
            // A rejected reorder tells the dialog with false and null so it can roll back its own
            // view.
            if (editCategoryDialog != null) {//修改对应dialog中的categories数据
                editCategoryDialog.refreshCategories(false, null);
            }
        }
    }

    private void onCategoriesSorted(LSCategory category, CategoriesResponse response, Exception e1) {
        if (!ResponseChecker.check(getActivity(), response, e1, h.c(R.string.message_tst_hqfl))) {
            if (editCategoryDialog != null) {//修改对应dialog中的categories数据
                editCategoryDialog.refreshCategories(false, null);
            }
            return;
        }
        // Rows are cleared and re-added below in ascending index order, so the on-screen order
        // follows the server's indices; for indices 2, 0, 1 the rows are restored as 0, 1, 2.
        scrollContainer.clearViews();
        // Collections.sort is stable, so categories with equal index keep the server's order.
        Collections.sort(response.categories, (o1, o2) -> {
            if (o1.index > o2.index) {
                return 1;
            } else if (o1.index < o2.index) {
                return -1;
            } else {
                return 0;
            }
        });

        categories.clear();
        categories.addAll(response.categories);
        cacheCategories(response.categories);

        if (editCategoryDialog != null) {//修改对应dialog中的categories数据
            editCategoryDialog.refreshCategories(true, response.categories);
        }

        // Each row's index button gets a new handler bound to the fresh category so its dialog
        // shows the current position.
        for (LSCategory category1 : response.categories) {
            CategoryViewHolder holder = categoryHolders.get(category1.id);
            scrollContainer.restoreView(holder.view);

            IndexView indexButton = holder.view.findViewById(R.id.index_btn);
            CategoryActionHandler actionHandler = new CategoryActionHandler(category1);
            indexButton.setOnClickListener(actionHandler.sortListener);
            indexButton.setText(String.valueOf(category1.index + 1));
            categoryHandlers.put(Integer.valueOf(category1.id), actionHandler);
        }

        showMessage(h.c(R.string.message_tst_successfully_modified));
    }


    private void renameCategory(LSCategory category) {
        ServiceApi.categoryService.updateCategory(category, new ServiceCallback<CategoryResponse>() {
            @Override
            public void onFinish(CategoryResponse res, Exception e) {
                // The returned category is captured as final because the inner callback's own res
                // parameter hides this one.
                if (ResponseChecker.check(BooksActivityPort.this,  res, e, h.c(R.string.description_xgflmc))) {

                    final LSCategory updated = res.category;

                    ServiceApi.categoryService.loadCategories(0, 0, false, new ServiceCallback<CategoriesResponse>() {
                        @Override
                        public void onFinish(CategoriesResponse res, Exception e) {
                            if (ResponseChecker.check(BooksActivityPort.this, res, e, h.c(R.string.message_tst_hqfl))) {
                                categories.clear();
                                categories.addAll(res.categories);
                                cacheCategories(res.categories);

                                if (editCategoryDialog != null) {//修改对应dialog中的categories数据
                                    editCategoryDialog.updateCategories(true, res.categories);
                                }

                                CategoryViewHolder holder = categoryHolders.get(category.id);
                                // Finds the title by the numeric id that addCategoryTab assigned
                                // to it.
                                TextView textView = (TextView) holder.view.findViewById(Integer.valueOf(category.id));
                                textView.setText(updated.title);
                                ((OpenCourseCategoryFragment) holder.fragment).setSource(updated.title);
                                //listener包含的category需刷新，保存的时候用到category.title的值
                                CategoryActionHandler actionHandler = categoryHandlers.get(Integer.valueOf(category.id).intValue());
                                // The handler must hold the updated category because its dialogs
                                // read category.title and category.index.
                                actionHandler.selectCategory(updated);
                                actionHandler.bindClickListeners();

                                showMessage(h.c(R.string.message_tst_successfully_modified));
                            } else {//修改对应dialog中的categories数据
                                if (editCategoryDialog != null) {//修改对应dialog中的categories数据
                                    editCategoryDialog.updateCategories(false, null);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Hides the delete, index and title-edit buttons on every tracked row with INVISIBLE, which
     * keeps their layout space so rows do not shift, then returns showType and the manage label to
     * normal.
     */
    private void exitEditMode() {
        for (View categoryView : categoryViews) {
            //隐藏删除/分类导航/排序/标题编辑按钮
            View indexButton = categoryView.findViewById(R.id.index_btn);
            Button deleteButton = (Button) categoryView.findViewById(R.id.delete_btn);
            CircleImageView editTitleBtn = (CircleImageView) categoryView.findViewById(R.id.edit_title_btn);

            if (deleteButton.getVisibility() == View.VISIBLE) {
                deleteButton.setVisibility(View.INVISIBLE);
            }
            if (indexButton.getVisibility() == View.VISIBLE) {
                indexButton.setVisibility(View.INVISIBLE);
            }
            if (editTitleBtn.getVisibility() == View.VISIBLE) {
                editTitleBtn.setVisibility(View.INVISIBLE);
            }
        }

        showType = eShowType.eNormal;
        if (manageButton != null) {
            manageButton.setText(h.c(R.string.button_flgl));
        }
        editMode = false;
    }


    private void showEditCategoryDialog() {
        // Reuses a dialog already registered under the class-name tag, so repeated taps or a
        // recreated activity do not add a second one.
        editCategoryDialog = (EditCategoryDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(EditCategoryDialogFragment.class.getName());
        if (editCategoryDialog == null) {
            // The dialog's handler has a null category, so its delete listener returns immediately
            // in confirmDelete.
            editCategoryDialog = new EditCategoryDialogFragment(categories, new CategoryActionHandler(null));
        }
        if (!editCategoryDialog.isAdded()) {
            editCategoryDialog.show(getActivity().getSupportFragmentManager(), EditCategoryDialogFragment.class.getName());
        }
    }

    /**
     * Only leaves edit mode; in normal mode this does nothing.
     */
    public void onManageClick() {
        if (showType != eShowType.eNormal) {
            exitEditMode();
        }
    }


    @Override
    protected void onDestroy() {
        // Drops the holders, and with them their views and fragments, before the base class tears
        // down.
        categoryHolders.clear();
        super.onDestroy();
    }

    private enum eShowType {
        eNormal,
        eDelete,
        eSort,
        eEdit,
    }

    /**
     * Ties one category, or null for the add-only case, to the four click listeners that open the
     * add, delete, reorder and rename dialogs; the dialog results call the activity's service
     * methods.
     */
    public class CategoryActionHandler implements CategoryClickListener {

        public LSCategory category = null;

        public View.OnClickListener deleteListener, addListener, renameListener, sortListener;

        /**
         * Listeners are bound at construction so the getters below never return null.
         */
        public CategoryActionHandler(LSCategory category) {
            this.category = category;
            bindClickListeners();
        }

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
            return sortListener;
        }

        @Override
        public void selectCategory(LSCategory category) {
            this.category = category;
        }

        /**
         * Each listener reads this.category when clicked, so selectCategory changes what later
         * clicks act on.
         */
        public void bindClickListeners() {
            addListener = v -> showAddCategoryDialog(v);
            deleteListener = v -> confirmDelete(v);
            sortListener = v -> showSortDialog(v);
            renameListener = v -> showRenameDialog(v);
        }

        /**
         * Non-cancelable, single-line input limited to 50 characters; the entered text goes to
         * addCategory.
         */
        private void showAddCategoryDialog(final View v) {
            InputDialog dialog = new InputDialog(BooksActivityPort.this.getActivity(), "", h.c(R.string.description_qsrxzdflmc), inputTxt -> addCategory(inputTxt));
            dialog.setPositiveText(h.c(R.string.button_tjfl));
            dialog.setCancelable(false);
            dialog.setMaxLength(50);
            dialog.setSingleLine(true);
            dialog.show();
        }

        /**
         * Blank input, meaning null or whitespace only, shows a toast and sends no request.
         */
        private void addCategory(String inputTxt) {
            if (inputTxt == null || inputTxt.trim().equals("")) {
                ToastUtils.makeText(BooksActivityPort.this.getActivity(), h.c(R.string.message_tst_category_name_can_not_be_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            LSCategory category = new LSCategory();
            category.title = inputTxt;
            category.desc = inputTxt;
            // New categories are appended at the end, so with 3 categories the new one gets index
            // 3.
            category.index = categories.size();
            ServiceApi.categoryService.createCategory(category, (res, e) -> onCategoryAdded(inputTxt, res, e), false);
        }

        private void onCategoryAdded(String inputTxt, CategoryResponse res, Exception e) {
            if (ResponseChecker.check(BooksActivityPort.this.getActivity(), res, e, h.c(R.string.description_xznrfl))) {
                // Removed first so the first real category takes the placeholder's place.
                removeNoDataPlaceholder();

                // The fragment uses this handler and reports to the activity through setListener.
                OpenCourseCategoryFragment fragment = new OpenCourseCategoryFragment(this);
                Bundle args = new Bundle();
                args.putSerializable("category", res.category);
                fragment.setArguments(args);

                fragment.setListener(BooksActivityPort.this);

                addCategoryTab(fragment, res.category);

                categories.add(res.category);

                if (editCategoryDialog != null) {//修改对应dialog中的categories数据
                    editCategoryDialog.setCategories(true, categories);
                }

                cacheCategories(categories);

                // Selects the first tab after the list, dialog and cache are updated.
                refreshCategoryList(categories);

                ToastUtils.makeText(getActivity(), String.format(h.c(R.string.message_tst_add_new_classify_success_enq_s), inputTxt), Toast.LENGTH_SHORT).show();
            } else {
                if (editCategoryDialog != null) {//修改对应dialog中的categories数据
                    editCategoryDialog.setCategories(false, null);
                }
            }
        }

        /**
         * Does nothing without a category; otherwise asks for confirmation naming the category,
         * and the positive button starts deleteCategory.
         */
        private void confirmDelete(final View v) {
            // main delete button clicked
            if (category == null) return;
            ConfirmDialog.create(getActivity()).setType(8).setMessage(String.format(h.c(R.string.message_dia_delete_classify_enq_s), category.title)).setNegativeButton(h.c(R.string.button_q_xiao), null).setPositiveButton(h.c(R.string.button_q_ding), (view) -> deleteCategoryAction(view)).show();
        }

        private void deleteCategoryAction(View view) {
            deleteCategory(category);
        }

        /**
         * The prompt shows the current 1-based position, index + 1.
         */
        private void showSortDialog(final View v) {
            // sort main button
            InputDialog dialog = new InputDialog(BooksActivityPort.this.getActivity(), "", String.format(h.c(R.string.message_dia_show_now_serialNum_enq_s), (category.index + 1)), (inputTxt) -> sortToIndex(inputTxt));
            dialog.setPositiveText(h.c(R.string.button_flpx));
            dialog.setCancelable(false);
            dialog.show();
        }

        private void sortToIndex(String inputTxt) {
            LSCategory modifyCategory = category;
            // The input must be non-blank, numeric and a positive integer, or a message is shown
            // and nothing is sent.
            if (inputTxt == null || inputTxt.trim().equals("") || !PasswordValidator.isNumber(inputTxt.trim()) || !PasswordValidator.isPositiveInt(inputTxt.trim())) {
                showMessage(h.c(R.string.message_tst_input_right_serial_num));
                return;
            }
            category.id = modifyCategory.id;
            category.title = modifyCategory.title;
            // Input is clamped to the list: with 4 categories, input 2 gives index 1 and input 9
            // gives index 3, the last position.
            if (Integer.parseInt(inputTxt.trim()) <= categories.size()) {
                category.index = Integer.parseInt(inputTxt.trim()) - 1;
            } else {
                category.index = categories.size() - 1;
            }
            category.userId = modifyCategory.userId;
            category.desc = modifyCategory.desc;
            sortCategory(category);
        }

        /**
         * The dialog is prefilled with the current title; its result goes to applyRename.
         */
        private void showRenameDialog(final View v) {
            // main edit button clicked
            InputDialog dialog = new InputDialog(BooksActivityPort.this.getActivity(), category.title, h.c(R.string.description_qsrxdmc), (inputTxt) -> applyRename(inputTxt));
            dialog.setPositiveText(h.c(R.string.button_b_ji_bian));
            dialog.setCancelable(false);
            dialog.setMaxLength(50);
            dialog.setSingleLine(true);
            dialog.show();
        }

        private void applyRename(String inputTxt) {
            // Blank input is ignored with no message, unlike addCategory.
            if (inputTxt == null || inputTxt.trim().equals("")) {
                return;
            }
            // Builds a copy with the new title and description and the same id, index and user, so
            // the request carries only the rename.
            LSCategory modifyCategory = new LSCategory();
            modifyCategory.id = category.id;
            modifyCategory.title = inputTxt;
            modifyCategory.index = category.index;
            modifyCategory.userId = category.userId;
            modifyCategory.desc = inputTxt;
            // The local title changes at once; renameCategory later replaces the whole category
            // with the server's copy.
            category.title = inputTxt;
            renameCategory(modifyCategory);
        }

    }

    /**
     * Pairs a tab's row view with its fragment so delete and reorder can remove or restore the row
     * and reach the fragment.
     */
    protected static class CategoryViewHolder {
        View view;
        public TabFragment fragment;

        public CategoryViewHolder(View view, TabFragment tabFragment) {
            this.view = view;
            this.fragment = tabFragment;
        }
    }
}
