/*
 * Shows the user's book categories as tabs in a split layout, each tab backed by a
 * CategoryFragment, and lets the user add, delete, reorder and rename them. onCreate inflates the
 * optional top area and manage bar, then loadCategories fetches the list and builds either one tab
 * per category or a single hidden placeholder tab with a NoDataCategoryFragment. The categories
 * list, categoryViews, categoryFragments (keyed by the id string) and categoryActions (keyed by
 * the id parsed to int) are updated together by every mutation. The manage menu sets showType,
 * which decides which per-tab button is visible and what a tab click does. Each server change is
 * followed by a fresh getCategories call to resync the local list.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.TabFragment;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.CategoryViewHolder;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.FragmentSplitActivity;
import com.quanevan.tyty.inst.ui.books.callbacks.CategoryPageListener;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BooksActivity extends FragmentSplitActivity implements CategoryPageListener {
    /**
     * True from enterManageMode until exitManageMode; onManageToggle reads it to decide whether
     * the bottom button exits manage mode or opens the menu.
     */
    protected boolean manageMode;
    /**
     * Only assigned when the books top area is shown and category management is not disabled, so
     * it stays null otherwise and every use checks for null.
     */
    protected TextView manageButton;
    private final static int titleRes = R.string.title_qbnr;
    /**
     * Last category list received from the server; handleCategoryAction finds a tapped category
     * here by id, and add and sort derive new indices from its size.
     */
    protected List<LSCategory> categories = new ArrayList<>();
    /**
     * Item views of every tab built by addCategoryTab, walked by the toggle methods and
     * exitManageMode to flip the per-tab button visibility.
     */
    protected List<View> categoryViews = new ArrayList<>();
    /**
     * Keyed by Integer.valueOf(category.id), so category ids must be numeric strings or the put
     * throws NumberFormatException.
     */
    protected SparseArray<CategoryActions> categoryActions = new SparseArray<>();
    /**
     * Keyed by the category id string; pairs each tab's item view with its fragment so the tab can
     * be reused, removed or reordered later.
     */
    protected HashMap<String, CategoryHolder> categoryFragments = new HashMap<>();
    /**
     * Current manage mode; eNormal means a tab click opens no dialog.
     */
    protected BooksActivity.eShowType showType = BooksActivity.eShowType.eNormal;
    LSSheetMenu categoryMenu;
    /**
     * Container that creates and holds the tab item views; several methods look it up again if it
     * is still null.
     */
    protected ScrollContainer scrollView;
    /**
     * Only present when the top area is inflated; scrolling is switched off right after.
     */
    protected ScrollContainer bookScrollView;
    /**
     * Set together with noDataHolder only while the empty-state placeholder tab exists;
     * hideNoCategories needs both non-null to remove anything.
     */
    private NoDataCategoryFragment noDataFragment;
    private CategoryViewHolder noDataHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The split view is set up first so the later lookups and tab additions have a layout to
        // work with.
        initSplitView();
        scrollView = findViewById(R.id.scrollview);
        // The top area and the manage bar come from ViewStubs, so they exist only when
        // AppConfig.showsBooksTop() is true; the manage bar also needs category management to be
        // enabled.
        if (AppConfig.showsBooksTop()) {
            ViewStub topStub = (ViewStub) findView(R.id.snapShot_auto);
            topStub.setLayoutResource(R.layout.view_books_top);
            View topView = topStub.inflate();
            bookScrollView = topView.findViewById(R.id.book_scrollview);
            bookScrollView.setCanScroll(false);

            if (!AppContext.isCategoryManageDisabled()) {
                ViewStub bottomStub = (ViewStub) findView(R.id.bottom_layout);
                bottomStub.setLayoutResource(R.layout.books_container_category_manage);
                bottomStub.inflate();
                manageButton = findViewById(R.id.tab_btn);
                View arrowView = findViewById(R.id.category_manage_arrow);
                manageButton.setText(h.c(R.string.button_flgl));
                // The arrow view is captured by both click handlers, so the popup is always
                // anchored to it, whichever control was pressed.
                final View anchorView = arrowView;
                arrowView.setOnClickListener((v) -> {
                    onManageClick(anchorView, v);
                });
                manageButton.setOnClickListener((v) -> {
                    onManageToggle(anchorView, v);
                });
            }
        }
        // Loading is started last, after every view the callback touches has been inflated.
        initLayout();
        loadCategories();

        // Tab clicks are routed to onCategoryViewClick, which reads the tab view's id as the
        // category id.
        setOnTabClickListener(this::onViewClicked);
        actionTracker = ActionTracker.create(this);
        actionTracker.start();
    }

    /**
     * The clicked view is ignored; the arrow always opens the menu, even in manage mode.
     */
    private void onManageClick(View anchorView, View view) {
        showManageMenu(anchorView);
    }

    /**
     * In manage mode the button shows the cancel label, so a press leaves manage mode; otherwise
     * it opens the same menu as the arrow.
     */
    private void onManageToggle(View anchorView, View view) {
        if (manageMode) {
            exitManageMode();
        } else {
            showManageMenu(anchorView);
        }
    }

    private void onViewClicked(View view) {
        onCategoryViewClick(view);
    }


    ///////////////////////////////////////////////////// 加载和刷新
    protected void loadCategories() {
        // The loading indicator is hidden at the start of the callback, so it is cleared on both
        // success and failure.
        showLoading();
        ServiceApi.categoryService.getCategories(0, 0, false, new ServiceCallback<CategoriesResponse>() {
            @Override
            public void onFinish(CategoriesResponse resp, Exception e) {
                hideLoading();
                // A failed request, or a split layout that no longer exists, closes the activity
                // instead of showing an empty screen.
                if (!ResponseChecker.check(BooksActivity.this, resp, e, h.c(R.string.message_tst_hqfl)) || splitLayout == null) {
                    finish();
                    return;
                }

                // A null or empty list switches to the placeholder tab rather than leaving no tab
                // selected.
                if (resp.categories == null || resp.categories.size() == 0) {
                    showNoCategories();
                    return;
                }

                // The placeholder is removed before real tabs are added, so it does not stay as
                // tab index 0 ahead of them.
                hideNoCategories();

                // Tabs are built before the categories list is refilled; addCategoryFragments
                // works only from its argument.
                addCategoryFragments(resp.categories);
                categories.clear();
                categories.addAll(resp.categories);
            }
        });
    }


    /////////////////////////////////////////////////////  列表
    private void showNoCategories() {
        // All local state and the tab indicator are cleared before the placeholder is added, so no
        // earlier tabs stay selectable.
        categories.clear();
        categoryFragments.clear();
        tabIndicator.clear();

        noDataFragment = new NoDataCategoryFragment();
        // Readers get their own message; for other roles the manager description is used, with a
        // second sentence appended when all content is visible.
        String s = AppContext.UserRole.isContentAllVisible() ? (h.c(R.string.descritpion_read_area_manager) + h.c(R.string.description_content_all_visible)) : h.c(R.string.descritpion_read_area_manager);
        Bundle bundle = new Bundle();
        // The chosen text is handed to the fragment under the "title" argument key.
        bundle.putString("title", AppContext.UserRole.isReader() ? h.c(R.string.description_ydq) : s);
        noDataFragment.setArguments(bundle);

        // invisible, disabled placeholder tab for the empty state
        if (scrollView == null) scrollView = findViewById(R.id.scrollview);
        noDataHolder = (CategoryViewHolder) scrollView.createItem(this);
        // Id 0 marks the placeholder: onCategoryViewClick returns early for it, and real
        // categories carry their numeric id instead.
        noDataHolder.tabView.setId(0);
        // Fully transparent and disabled, the placeholder tab cannot be seen or tapped but still
        // gives the indicator something to select.
        noDataHolder.tabView.setAlpha(0);
        noDataHolder.tabView.setEnabled(false);
        addTab(noDataHolder, " ", noDataFragment);

        setCategoryManaging(false);

        // Selecting the placeholder tab explicitly makes its fragment the page shown.
        tabIndicator.select(noDataHolder.tabView);

    }

    /**
     * Safe to call when no placeholder exists, since nothing is removed unless both fields are
     * set; load, delete-refresh and add all call it before showing real tabs.
     */
    private void hideNoCategories() {
        if (noDataHolder != null && noDataFragment != null) {
            scrollView.removeItemView(noDataHolder.itemView);
            removeTab(noDataFragment);

            noDataHolder = null;
            noDataFragment = null;
        }
    }

    /**
     * Reuses an already registered fragment for a known id and otherwise creates one carrying the
     * category under "category" with this activity as page listener; a new tab item is created in
     * both cases.
     */
    protected void addCategoryFragments(List<LSCategory> list) {
        for (LSCategory category : list) {
            CategoryFragment fragment;
            if (categoryFragments.containsKey(category.id)) {
                CategoryHolder holder = categoryFragments.get(category.id);
                fragment = (CategoryFragment) holder.fragment;
            } else {
                fragment = new CategoryFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", category);
                fragment.setPageListener(this);
                fragment.setArguments(bundle);
            }

            // The fragment is marked as opened from this activity, whether new or reused.
            fragment.setFromType(BookBaseFragment.eFromType.bookActivity);
            addCategoryTab(fragment, category);

        }

        // After all tabs are added, the first one is selected.
        refreshCategoryList(list);

    }

    /**
     * Builds one tab item, wires its three buttons to a fresh CategoryActions and sets their
     * visibility from showType, so a tab added while a mode is active matches the others.
     */
    protected void addCategoryTab(TabFragment fragment, LSCategory category) {
        if (scrollView == null) scrollView = findViewById(R.id.scrollview);
        CategoryViewHolder holder = (CategoryViewHolder) scrollView.createItem(this);
        final CategoryActions actions = new CategoryActions(category);
        holder.indexView.setOnClickListener(actions.sortClickListener);
        holder.indexView.setVisibility(showType == BooksActivity.eShowType.eSort ? View.VISIBLE : View.INVISIBLE);

        holder.deleteButton.setOnClickListener(actions.deleteClickListener);
        holder.deleteButton.setVisibility(showType == BooksActivity.eShowType.eDelete ? View.VISIBLE : View.INVISIBLE);

        holder.editTitleButton.setOnClickListener(actions.editClickListener);
        holder.editTitleButton.setVisibility(showType != BooksActivity.eShowType.eEdit ? View.INVISIBLE : View.VISIBLE);

        // Indices are 0-based on the server and shown 1-based, e.g. index 0 is displayed as "1".
        holder.indexView.setText(String.valueOf(category.index + 1));

        // The tab view's id is the numeric category id; onCategoryViewClick and renameCategory
        // rely on this to find the category and its title view.
        holder.tabView.setId(Integer.valueOf(category.id));
        addTab(holder, category.title, fragment);

        // The tab is registered in all three collections; a later put with the same id replaces
        // the earlier map entries.
        categoryViews.add(holder.itemView);
        categoryFragments.put(category.id, new CategoryHolder(holder.itemView, fragment));
        categoryActions.put(Integer.valueOf(category.id), actions);

    }

    protected void refreshCategoryList(List<LSCategory> list) {
        // select the first tab in normal mode, then restore the current mode
        BooksActivity.eShowType previousType = showType;
        // showType is forced to eNormal around the selection so that, if selecting the tab goes
        // through the tab click listener, handleCategoryAction opens no dialog; the previous mode
        // is then restored.
        showType = BooksActivity.eShowType.eNormal;
        tabIndicator.selectIndex(0);
        showType = previousType;
    }

    private void onCategoryViewClick(View viewItem) {
        // Id 0 is the placeholder tab and has no category behind it.
        if (viewItem.getId() == 0)
            return;
        int id = viewItem.getId();
        // The int id is turned back into a string to match LSCategory.id.
        handleCategoryAction("" + id);
    }


    /**
     * Finds the tapped category in categories and does nothing if it is not there; the current
     * showType then picks a delete confirmation, a new-position prompt or a rename prompt, and
     * eNormal opens nothing.
     */
    private void handleCategoryAction(String id) {
        LSCategory data = null;
        for (LSCategory category : categories) {
            if (category.id.equals(id)) {
                data = category;
                break;
            }
        }
        if (data == null)
            return;
        switch (showType) {
            case eDelete: {
                LSCategory finalData = data;
                MessageDialog.with(this)
                        .setTitleText(h.c(R.string.title_t_shi))
                        .setMessageText(String.format(h.c(R.string.message_dia_delete_classify_enq_s), data.title))
                        .setNegativeButton(h.c(R.string.button_q_xiao), null)
                        .setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {

                            @Override
                            public void onClick(View v) {
                                deleteCategory(finalData);
                            }
                        }).show();
            }
            break;
            case eSort: {
                LSCategory finalData = data;
                InputDialog dialog = new InputDialog(this, "", String.format(h.c(R.string.message_dia_show_now_serialNum_enq_s), data.index + 1),
                        new InputDialog.OnAcceptListener() {

                            @Override
                            public void OnAcceptClick(String text) {
                                // Rejects null, blank, non-numeric (per
                                // PasswordValidator.isNumber), non-positive or past-int input with a toast
                                // and leaves the dialog's result unused.
                                if (text == null || text.trim().equals("") || !PasswordValidator.isNumber(text.trim()) || !PasswordValidator.isPositiveInt(text.trim())) {
                                    showToast(h.c(R.string.message_tst_input_right_serial_num));
                                    return;
                                }
                                // A separate copy is sent, so the cached category keeps its old
                                // index until the refreshed list replaces it.
                                LSCategory s = new LSCategory();
                                s.id = finalData.id;
                                s.title = finalData.title;
                                // The typed 1-based position becomes a 0-based index; e.g. with 5
                                // categories, input 3 gives index 2, and input 9 exceeds 5 and is
                                // clamped to index 4.
                                if(Integer.valueOf(text.trim()) <= categories.size()){
                                    s.index = Integer.valueOf(text.trim()) - 1;
                                }else{
                                    s.index = categories.size()-1;
                                }

                                s.userId = finalData.userId;
                                s.desc = finalData.desc;
                                sortCategory(s);
                            }
                        });
                dialog.setOutsideCancelable(false);
                dialog.show();
            }
            break;
            case eEdit: {
                LSCategory finalData = data;
                // The prompt is prefilled with the current title.
                InputDialog dialog = new InputDialog(this, data.title, String.format(h.c(R.string.description_qsrxdmc), data.title),
                        new InputDialog.OnAcceptListener() {

                            @Override
                            public void OnAcceptClick(String text) {
                                // A blank name is ignored without a message.
                                if (text == null || text.trim().equals("")) {
                                    return;
                                }
                                LSCategory s = new LSCategory();
                                s.id = finalData.id;
                                s.title = text;
                                s.index = finalData.index;
                                s.userId = finalData.userId;
                                // The description is set to the new name as well as the title.
                                s.desc = text;
                                renameCategory(s);
                            }
                        });
                dialog.setOutsideCancelable(false);
                dialog.show();
            }
            break;
            default:
                break;
        }
    }


    /**
     * Deletes on the server, removes the tab locally only after that succeeds, then refetches the
     * list to renumber the remaining tabs.
     */
    private void deleteCategory(LSCategory data) {
        ServiceApi.categoryService.deleteCategory(data.id, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse resp, Exception e) {
                // On failure the method returns before any local tab or map entry is touched.
                if (!ResponseChecker.checkAndNotify(BooksActivity.this, resp, e, h.c(R.string.message_dia_delete), true)) {
                    return;
                }

                // The holder is looked up by the deleted id; its item view and tab are removed
                // before its map entry.
                CategoryHolder holder = categoryFragments.get(data.id);
                scrollView.removeItemView(holder.view);
                removeTab(holder.fragment);

                categoryFragments.remove(data.id);

                ServiceApi.categoryService.getCategories(0, 0, false, new ServiceCallback<CategoriesResponse>() {

                    @Override
                    public void onFinish(CategoriesResponse resp, Exception e) {
                        if (!ResponseChecker.check(BooksActivity.this, resp, e, h.c(R.string.message_tst_hqfl))) {
                            return;
                        }

                        // If the deletion emptied the list, the placeholder takes over and no
                        // rebinding is needed.
                        if (resp.categories == null || resp.categories.size() == 0) {
                            showNoCategories();
                            return;
                        } else {
                            hideNoCategories();
                        }

                        categories.clear();
                        categories.addAll(resp.categories);
                        //重新绑定排序按钮
                        for (LSCategory category : resp.categories) {
                            // Every id in the refreshed list must already have a holder in
                            // categoryFragments.
                            IndexView sortBtn = (IndexView) categoryFragments.get(category.id).view.findViewById(R.id.index_btn);
                            CategoryActions actions = new CategoryActions(category);
                            sortBtn.setOnClickListener(actions.sortClickListener);
                            sortBtn.setText(String.valueOf(category.index + 1));
                            categoryActions.put(Integer.valueOf(category.id), actions);
                        }
                        // The deleted category's actions are dropped from the map.
                        categoryActions.remove(Integer.valueOf(data.id));

                        // Managing is switched off around refreshCategoryList and back on, so the
                        // first tab is selected while delete mode stays active.
                        setCategoryManaging(false);
                        refreshCategoryList(resp.categories);
                        setCategoryManaging(true);
                    }

                });


            }
        });
    }

    /**
     * Sends the new 0-based index as a string, then refetches, sorts by index and re-adds the
     * existing item views in that order; tabs and fragments are reused, and only the item order
     * and sort labels change.
     */
    private void sortCategory(final LSCategory s) {
        ServiceApi.categoryService.setCategoryIndex(s.id, String.valueOf(s.index), new ServiceCallback<ServiceResponse>() {


            @Override
            public void onFinish(ServiceResponse resp, Exception e) {
                if (!ResponseChecker.check(BooksActivity.this, resp, e, h.c(R.string.message_tst_category_sort))) {
                    return;
                }

                ServiceApi.categoryService.getCategories(0, 0, false, new ServiceCallback<CategoriesResponse>() {
                    @Override
                    public void onFinish(CategoriesResponse resp, Exception e) {
                        if (!ResponseChecker.check(BooksActivity.this, resp, e, h.c(R.string.message_tst_hqfl))) {
                            return;
                        }
                        // All item views are detached first so that re-adding them below gives the
                        // sorted order.
                        scrollView.removeAllItemViews();
                        // Orders ascending by index; Collections.sort is stable, so equal indices
                        // keep the server's order.
                        Collections.sort(resp.categories, new Comparator() {
                            public int compare(Object obj1, Object obj2) {
                                return compareByIndex((LSCategory) obj1, (LSCategory) obj2);
                            }

                            public int compareByIndex(LSCategory s1, LSCategory s2) {
                                if (s1.index > s2.index) {
                                    return 1;
                                } else if (s1.index < s2.index) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        categories.clear();
                        categories.addAll(resp.categories);
                        for (LSCategory category : resp.categories) {
                            // Each returned id must already have a holder, because views are
                            // reused here and never created.
                            CategoryHolder holder = categoryFragments.get(category.id);
                            scrollView.addItemView(holder.view);

                            IndexView sortBtn = (IndexView) holder.view.findViewById(R.id.index_btn);

                            CategoryActions actions = new CategoryActions(category);
                            sortBtn.setOnClickListener(actions.sortClickListener);

                            // The label is refreshed from the server's index, e.g. index 1 shows
                            // "2".
                            sortBtn.setText(String.valueOf(category.index + 1));

                            categoryActions.put(Integer.valueOf(category.id), actions);
                        }

                        showToast(h.c(R.string.message_tst_successfully_modified));

                    }
                });
            }
        });
    }

    /**
     * Sends the edited category; on success it refetches the list, then updates the tab title
     * text, the fragment title and the tab's actions from the category the server returned.
     */
    private void renameCategory(final LSCategory s) {
        ServiceApi.categoryService.editCategory(s, new ServiceCallback<CategoryResponse>() {


            @Override
            public void onFinish(CategoryResponse resp, Exception e) {
                // On failure the tab keeps its current title.
                if (!ResponseChecker.check(BooksActivity.this, resp, e, h.c(R.string.description_xgflmc))) {
                    return;
                }
                // The server's copy of the category is kept so the title shown is the one the
                // server stored.
                final LSCategory category = resp.category;
                ServiceApi.categoryService.getCategories(0, 0, false, new ServiceCallback<CategoriesResponse>() {

                    @Override
                    public void onFinish(CategoriesResponse resp, Exception e2) {
                        if (!ResponseChecker.check(BooksActivity.this, resp, e2, h.c(R.string.message_tst_hqfl))) {
                            return;
                        }
                        categories.clear();
                        categories.addAll(resp.categories);
                        CategoryHolder holder = categoryFragments.get(s.id);
                        // The title view is found by the numeric category id that addCategoryTab
                        // gave the tab view.
                        TextView textview = (TextView) holder.view.findViewById(Integer.valueOf(s.id));
                        textview.setText(category.title);
                        ((CategoryFragment) holder.fragment).setTitle(category.title);
                        // Rebinding points this tab's buttons at the updated category.
                        categoryActions.get(Integer.valueOf(s.id)).bindCategory(category);

                        showToast(h.c(R.string.message_tst_successfully_modified));


                    }
                });
            }
        });
    }

    /**
     * One per tab: holds the three button listeners for a category. The listeners read the
     * category field rather than capturing the argument, so bindCategory changes what every
     * existing listener acts on.
     */
    private class CategoryActions {
        View.OnClickListener sortClickListener;
        View.OnClickListener deleteClickListener;
        View.OnClickListener editClickListener;
        LSCategory category = null;

        public CategoryActions(LSCategory category) {

            bindCategory(category);
        }

        /**
         * Replaces the bound category and builds fresh listeners; buttons that still hold the
         * older listener objects see the new category through the shared field.
         */
        public void bindCategory(LSCategory ct) {
            category = ct;

            deleteClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View viewItem) {
                    // A tab whose actions hold no category does nothing when delete is pressed.
                    if (category == null)
                        return;
                    MessageDialog.with(BooksActivity.this)
                            .setTitleText(h.c(R.string.title_t_shi))
                            .setMessageText(String.format(h.c(R.string.message_dia_delete_classify_enq_s), category.title))
                            .setNegativeButton(h.c(R.string.button_q_xiao), null)
                            .setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {

                                @Override
                                public void onClick(View v) {
                                    deleteCategory(category);
                                }
                            }).show();
                }
            };

            sortClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View viewItem) {
                    InputDialog dialog = new InputDialog(BooksActivity.this, "", String.format(h.c(R.string.message_dia_show_now_serialNum_enq_s), category.index + 1),
                            new InputDialog.OnAcceptListener() {
                                @Override
                                public void OnAcceptClick(String text) {
                                    if (text == null || text.trim().equals("") || !PasswordValidator.isNumber(text.trim()) || !PasswordValidator.isPositiveInt(text.trim())) {
                                        showToast(h.c(R.string.message_tst_input_right_serial_num));
                                        return;
                                    }
                                    // s refers to the same object as category, so the new index is
                                    // written into the bound category before the server call,
                                    // unlike the copy made in handleCategoryAction.
                                    LSCategory s = category;
                                    s.id = category.id;
                                    s.title = category.title;
                                    // Same clamping as in handleCategoryAction: with 5 categories,
                                    // input 3 becomes index 2 and input 9 becomes index 4.
                                    if(Integer.valueOf(text.trim()) <= categories.size()){
                                        s.index = Integer.valueOf(text.trim()) - 1;
                                    }else{
                                        s.index = categories.size()-1;
                                    }
                                    s.userId = category.userId;
                                    s.desc = category.desc;
                                    sortCategory(s);
                                }
                            });
                    dialog.setOutsideCancelable(false);
                    dialog.show();
                }
            };

            editClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View viewItem) {

                    InputDialog dialog = new InputDialog(BooksActivity.this, category.title, h.c(R.string.description_qsrxdmc),
                            new InputDialog.OnAcceptListener() {

                                @Override
                                public void OnAcceptClick(String text) {
                                    if (text == null || text.trim().equals("")) {
                                        return;
                                    }
                                    // A new object carries the new name, title and description to
                                    // the server.
                                    LSCategory s = new LSCategory();
                                    s.id = category.id;
                                    s.title = text;
                                    s.index = category.index;
                                    s.userId = category.userId;
                                    s.desc = text;
                                    // The bound category's title is changed locally right away;
                                    // renameCategory later rebinds to the server's returned copy.
                                    category.title = text;
                                    renameCategory(s);

                                }
                            });
                    dialog.setOutsideCancelable(false);
                    // Names are limited to 50 characters and the dialog shows the limit.
                    dialog.setMaxLength(50);
                    dialog.setShowLengthLimit(true);
                    dialog.show();
                }
            };

        }
    }

    /**
     * Pairs a tab's item view with its fragment, the two things needed to remove or reorder the
     * tab.
     */
    protected static class CategoryHolder {
        View view;
        public TabFragment fragment;

        public CategoryHolder(View view, TabFragment fragment) {
            this.view = view;
            this.fragment = fragment;
        }
    }


    /**
     * Both overrides only pass the call on to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    private void showManageMenu(View anchorView) {

        // Without delete permission the delete option is left out, which shifts the later
        // positions: read-only menu [add, sort, rename] gives sort 1 and edit 2 with delete -1
        // never matching, while the full menu [add, delete, sort, rename] gives 1, 2, 3.
        boolean readOnly = isReadOnly();
        final int deleteIndex = readOnly ? -1 : 1;
        final int sortIndex = readOnly ? 1 : 2;
        final int editIndex = readOnly ? 2 : 3;

        String[] options = readOnly ? new String[]{h.c(R.string.button_tjfl), h.c(R.string.button_flpx), h.c(R.string.button_xglm)}
                :
                new String[]{
                        h.c(R.string.button_tjfl),
                        h.c(R.string.button_scfl),
                        h.c(R.string.button_flpx),
                        h.c(R.string.button_xglm)};


        // A new menu is built on every call.
        categoryMenu = new LSSheetMenu(this, options);

        // Menu width is a scaled 200 for Chinese and 220 for other languages.
        int i = AppContext.AppModules.screen.scale(AppContext.settings.language == eLan.ch ? 200 : 220);
        int[] size = ViewUtils.getSize(getContentRoot());
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // Distance from the anchor's top to the bottom of the content root, passed to
        // showAtAnchor; e.g. a root 1200 tall with the anchor at y 1100 gives 100.
        int diff = size[1] - location[1];

        categoryMenu.showAtAnchor(anchorView, i, 0, 10, true, diff);
        // The arrow's image is swapped while the menu is open and swapped back in the dismiss
        // listener.
        if (anchorView instanceof ImageView) {
            ((ImageView) anchorView).setImageDrawable(h.b(R.drawable.ls_sort_right_white_arrows));
        }
        categoryMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (anchorView instanceof ImageView) {
                    ((ImageView) anchorView).setImageDrawable(h.b(R.drawable.ls_sort_right_black_arrows));
                }
            }
        });
        categoryMenu.setOnItemClickListener((adapterView, view, index, l) -> {
            onMenuItemSelected(deleteIndex, sortIndex, editIndex, adapterView, view, index, l);
        });


    }

    /**
     * Position 0 is always add; the other options enter manage mode first and then toggle their
     * mode, with the indices worked out in showManageMenu.
     */
    private void onMenuItemSelected(int deleteIndex, int sortIndex, int editIndex, AdapterView<?> adapterView, View view, int index, long l) {
        if (index == 0) {
            addCategory();
        } else if (index == deleteIndex) {
            enterManageMode();
            toggleDeleteMode();
        } else if (index == sortIndex) {
            enterManageMode();
            toggleSortMode();
        } else if (index == editIndex) {
            enterManageMode();
            toggleEditMode();
        }
    }

    /**
     * Read-only means AppConfig does not allow deleting categories.
     */
    private boolean isReadOnly() {
        return !AppConfig.canDeleteCategory();
    }


    /**
     * Asks for a name and creates the category on the server. On success it adds a tab, selects
     * the first tab and appends the server's category to the list.
     */
    public void addCategory() {
        InputDialog dialog = new InputDialog(BooksActivity.this, "",
                h.c(R.string.description_qsrxzdflmc),
                new InputDialog.OnAcceptListener() {
                    @Override
                    public void OnAcceptClick(String text) {
                        // An empty or blank name shows a toast and creates nothing.
                        if (text == null || text.trim().equals("")) {
                            ToastUtils.makeText(BooksActivity.this, h.c(R.string.message_tst_category_name_can_not_be_empty), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        final LSCategory tmp = new LSCategory();
                        tmp.title = text;
                        tmp.desc = text;
                        // The new category is placed last, e.g. with 4 categories it gets index 4
                        // and is shown as "5".
                        tmp.index = categories.size();
                        ServiceApi.categoryService.createCategory(tmp, new ServiceCallback<CategoryResponse>() {
                            @Override
                            public void onFinish(CategoryResponse resp, Exception e) {
                                if (!ResponseChecker.check(BooksActivity.this, resp, e, h.c(R.string.description_xznrfl)))
                                    return;

                                // The placeholder is removed first in case this is the first
                                // category.
                                hideNoCategories();

                                CategoryFragment fragment = new CategoryFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("category", resp.category);
                                fragment.setArguments(bundle);
                                fragment.setPageListener(BooksActivity.this);
                                addCategoryTab(fragment, resp.category);

                                // Managing is turned off and the first tab selected after the new
                                // tab is added.
                                setCategoryManaging(false);
                                refreshCategoryList(null);

                                // The list is appended only after the tab exists; the sizes stay
                                // equal as long as every earlier tab is in categories.
                                categories.add(resp.category);

                                ToastUtils.makeText(BooksActivity.this,
                                        String.format(h.c(R.string.message_tst_add_new_classify_success_enq_s), text),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }, false);
                    }
                });
        // The dialog cannot be dismissed by an outside tap, and names are limited to 50
        // characters.
        dialog.setOutsideCancelable(false);
        dialog.setMaxLength(50);
        dialog.setShowLengthLimit(true);
        dialog.show();

    }


    /**
     * At most one of the sort, delete and edit buttons is visible per mode; eNormal hides all
     * three.
     */
    private enum eShowType {
        eNormal, eDelete, eSort, eEdit
    }

    /**
     * The manage button switches to the cancel label so the next press leaves manage mode.
     */
    private void enterManageMode() {
        manageMode = true;
        if (manageButton != null) {
            manageButton.setText(h.c(R.string.button_q_xiao));
        }
    }

    /**
     * Hides every per-tab button, resets showType and turns managing off, then restores the manage
     * label and clears manageMode.
     */
    private void exitManageMode() {
        for (View view : categoryViews) {
            View indexView = view.findViewById(R.id.index_btn);
            Button deleteButton = (Button) view.findViewById(R.id.delete_btn);
            CircleImageView editButton = (CircleImageView) view.findViewById(R.id.edit_title_btn);

            if (deleteButton.getVisibility() == View.VISIBLE)
                deleteButton.setVisibility(View.INVISIBLE);
            if (indexView.getVisibility() == View.VISIBLE)
                indexView.setVisibility(View.INVISIBLE);
            if (editButton.getVisibility() == View.VISIBLE)
                editButton.setVisibility(View.INVISIBLE);
        }
        showType = eShowType.eNormal;
        setCategoryManaging(false);

        if (manageButton != null) {
            manageButton.setText(h.c(R.string.button_flgl));
        }
        this.manageMode = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is cleared so it no longer holds the tab views and fragments.
        categoryFragments.clear();
    }


    /**
     * Choosing delete twice in a row returns to eNormal; each item shows or hides its delete
     * button and hides the other two.
     */
    public void toggleDeleteMode() {
        if (showType != BooksActivity.eShowType.eDelete)
            showType = BooksActivity.eShowType.eDelete;
        else
            showType = BooksActivity.eShowType.eNormal;

        for (int i = 0; i < categoryViews.size(); i++) {
            View view = categoryViews.get(i);
            IndexView indexView = (IndexView) view.findViewById(R.id.index_btn);
            Button deleteButton = (Button) view.findViewById(R.id.delete_btn);
            CircleImageView editButton = (CircleImageView) view.findViewById(R.id.edit_title_btn);
            if (showType == BooksActivity.eShowType.eDelete) {
                deleteButton.setVisibility(View.VISIBLE);
                // setCategoryManaging runs once per item, so with no tabs it is not called at all.
                setCategoryManaging(true);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
                setCategoryManaging(false);
            }

            if (indexView.getVisibility() == View.VISIBLE)
                indexView.setVisibility(View.INVISIBLE);
            if (editButton.getVisibility() == View.VISIBLE)
                editButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Works like toggleDeleteMode, but shows the index buttons instead of the delete buttons.
     */
    public void toggleSortMode() {
        if (showType != BooksActivity.eShowType.eSort)
            showType = BooksActivity.eShowType.eSort;
        else
            showType = BooksActivity.eShowType.eNormal;

        for (int i = 0; i < categoryViews.size(); i++) {
            View view = categoryViews.get(i);
            View indexView = view.findViewById(R.id.index_btn);
            Button deleteButton = (Button) view.findViewById(R.id.delete_btn);
            CircleImageView editButton = (CircleImageView) view.findViewById(R.id.edit_title_btn);

            if (deleteButton.getVisibility() == View.VISIBLE)
                deleteButton.setVisibility(View.INVISIBLE);//删除按钮

            if (showType == BooksActivity.eShowType.eSort) {
                indexView.setVisibility(View.VISIBLE); //是排序按钮
                setCategoryManaging(true);
            } else {
                indexView.setVisibility(View.INVISIBLE);
                setCategoryManaging(false);
            }
            if (editButton.getVisibility() == View.VISIBLE)
                editButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Works like toggleDeleteMode, but shows the rename buttons instead of the delete buttons.
     */
    public void toggleEditMode() {

        if (showType != BooksActivity.eShowType.eEdit)
            showType = BooksActivity.eShowType.eEdit;
        else
            showType = BooksActivity.eShowType.eNormal;

        for (int i = 0; i < categoryViews.size(); i++) {
            View view = categoryViews.get(i);
            View indexView = view.findViewById(R.id.index_btn);
            Button deleteButton = (Button) view.findViewById(R.id.delete_btn);
            CircleImageView editButton = (CircleImageView) view.findViewById(R.id.edit_title_btn);
            if (deleteButton.getVisibility() == View.VISIBLE)
                deleteButton.setVisibility(View.INVISIBLE);

            if (indexView.getVisibility() == View.VISIBLE) {
                indexView.setVisibility(View.INVISIBLE);
            }
            if (showType == BooksActivity.eShowType.eEdit) {
                editButton.setVisibility(View.VISIBLE);
                setCategoryManaging(true);
            } else {
                editButton.setVisibility(View.INVISIBLE);
                setCategoryManaging(false);
            }

        }
    }


    private void initLayout() {


    }


}
