/*
 * Shows the user's course categories as a scrollable column of tab rows, where each row opens a
 * CategoryBookPage inside a PopupHelper, and lets the user add, delete, rename and reorder
 * categories through the category service. Data flows from loadCategories or the
 * notification-code-126 listener into buildTabs and addTab, which fill three parallel stores that
 * must stay in step: the categories list, tabViews keyed by id string, and categoryItems keyed by
 * the parsed numeric id. CategoryItem instances carry the per-category click actions, and after
 * delete, sort or rename the full list is fetched again to refresh index labels, listeners and the
 * open edit dialog. An empty result swaps every row for one invisible placeholder tab, which
 * hideEmptyState removes before real tabs are shown.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.common.customView.CategoryViewHolder;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.split.SplitSubviewBase;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.add.AddCourseItem;
import com.quanevan.tyty.qpinst.ui.books.dialog.EditCategoryDialogFragment;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryClickListener;

import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Left-hand category panel. initViews must run first: it creates popupHelper and scrollView, which
 * every later method uses.
 */
public class OpenCourseCategorySubview extends SplitSubviewBase {

    /**
     * Passed unchanged to every CategoryBookPage this class creates.
     */
    final int maxPerRow = 3;
    protected ScrollContainer scrollView;
    private EditCategoryDialogFragment categoryDialog;

    /**
     * Local copy of the server's category list. Its size gives the index of a newly added category
     * and caps the position accepted by the sort dialog.
     */
    protected List<LSCategory> categories=new ArrayList<>();

    /**
     * Keyed by Integer.parseInt(category.id), so every category id must be a numeric string or
     * adding, deleting or reloading throws.
     */
    protected SparseArray<CategoryItem> categoryItems =new SparseArray<>();

    /**
     * Placeholder tab page used only while there are no categories. It and emptyViewHolder are
     * both non-null exactly while the placeholder is shown, and hideEmptyState relies on that.
     */
    private CategoryAdapter emptyView;
    private CategoryViewHolder emptyViewHolder;

    /**
     * Maps a category id to its row view and page, so rebuilds reuse existing rows and delete,
     * sort and rename can find the row for an id.
     */
    protected HashMap<String,TabHolder> tabViews=new HashMap<>();

    NotifyListener categoryEventHandle;
    private NotifyHandle refreshHandle;

    public enum eShowType{
        eNormal,
        eDelete,
        eSort,
        eEdit
    }
    private PopupHelper popupHelper;

    public OpenCourseCategorySubview(BaseActivity context){
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();

        // Tab pages are hosted in the activity's split_base_client_layout rather than in this
        // subview's own content.
        popupHelper=new PopupHelper((ViewGroup) activity.findViewById(R.id.split_base_client_layout));

        // Any notification with code 126 replaces the whole category list with its body through
        // applyCategories.
        AppContext.AppModules.notifier.register(126, categoryEventHandle=(c,msg)->{
            applyCategories(c,msg);
        });

        // Add-course notifications are routed to the page of the matching category by
        // onAddItemSelected.
        refreshHandle= AppContext.AppModules.notifier.register(NotifyCodes.eAddCourseItem, (c, msg)->{
            onAddItemSelected(c,msg);
        });

        setContentLayout(R.layout.view_left_books_port);
        scrollView = (ScrollContainer) getContentView().findViewById(R.id.scrollview);

        addTitle(h.c(R.string.title_qygkke), com.zhy.autolayout.c.b_2.d(40)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The more button starts the book picker and sets editing until its result comes back.
        moreButton = addTopBar(R.layout.books_category_bar).findViewById(R.id.btn_more_course);
        moreButton.setOnClickListener((v->{
            onMoreClicked(v);
        }));

        setupCategoryButton();

        // Loaded last because the response handler needs scrollView and popupHelper to be ready.
        loadCategories();
    }

    /**
     * Accepts either a single LSCategory or a list as the body; a single object is wrapped, so one
     * category yields a one-element list. A null or empty body leads to the placeholder state.
     */
    private void applyCategories(int resp,Object body){
        // Rows and the list are cleared, but tabViews is kept, so ids that are already known reuse
        // their rows in buildTabs.
        scrollView.clearItems();
        categories.clear();

        List<LSCategory> resultList=null;
        if(body instanceof LSCategory){
            resultList=new ArrayList<>();
            resultList.add((LSCategory) body);
        }
        else{
            resultList=(List<LSCategory>)body;
        }

        if(resultList==null || resultList.size()==0){
            showEmptyState();
        }
        else{
            hideEmptyState();
            buildTabs(resultList);
            categories.addAll(resultList);
        }
    }

    /**
     * Ignored while editing is true, which lasts from onMoreClicked until onBookSelected. The item
     * goes to the tab whose id equals item.categoryId, and only when that tab is a
     * CategoryBookPage.
     */
    private void onAddItemSelected(int c,Object obj) {
        if(obj instanceof AddCourseItem && !editing){
            AddCourseItem item=(AddCourseItem)obj;

            TabItem tab=popupHelper.getTab(item.categoryId);
            if(tab instanceof CategoryBookPage){
                ((CategoryBookPage)tab).onContentAdded(item);
            }
        }
    }

    boolean editing=false;
    private View moreButton;
    /**
     * editing is set after the launch call and is cleared only in onBookSelected, so add-course
     * events are dropped for the whole time the picker is open.
     */
    private void onMoreClicked(View button) {
        BooksActivityPort.launch(getActivity(), (resultCode, data) -> {
            onBookSelected(resultCode, data);
        });
        editing=true;
    }

    /**
     * On RESULT_OK, a returned category_id refreshes that category's page, and no data refreshes
     * the current tab; the first tab is then selected. editing is cleared whatever the result
     * code.
     */
    private void onBookSelected(int result,Intent data){
        if(result== Activity.RESULT_OK){
            if(data!=null){
                String categoryId = data.getStringExtra("category_id");
                CategoryBookPage bookPage =(CategoryBookPage) popupHelper.getTab(categoryId);
                bookPage.refreshGrid();
            }
            else{
                CategoryBookPage bookPage =(CategoryBookPage) popupHelper.getCurrentTab();
                bookPage.refreshGrid();
            }
            selectFirstTab();
        }
        editing=false;
    }

    @Override
    public int getContentHeight() {
        return com.zhy.autolayout.c.b_2.d(931);
    }

    private ColorFiltImageView categoryButton;

    /**
     * The list container fills its parent but is pushed down by a top margin so it sits below the
     * bar. The category button opens the edit dialog.
     */
    private void setupCategoryButton(){
        FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        flp.topMargin=com.zhy.autolayout.c.b_2.d(90);
        ViewGroup listContainer = (ViewGroup) findView(R.id.list_container);
        listContainer.setLayoutParams(flp);

        categoryButton=(ColorFiltImageView) getContentView().findViewById(R.id.category_btn);
        categoryButton.setOnClickListener((v)->{
            onCategoryButtonClicked(v);
        });
    }

    private void onCategoryButtonClicked(View button){
        showEditDialog();
    }

    /**
     * Holds one category plus the four click listeners that CategoryClickListener hands to views.
     * It is also built with a null category for the placeholder page and the edit dialog; delete
     * then does nothing, but add still works because createCategory never reads category.
     */
    public class CategoryItem implements CategoryClickListener {

        public LSCategory category;

        public CategoryItem(LSCategory category){
            this.category =category;
            bindListeners();
        }

        /**
         * The lambdas call this item's methods, which read the category field when clicked, so
         * selectCategory retargets them without rebinding. Calling this again replaces all four
         * listener objects, and views still hold the old ones.
         */
        public void bindListeners(){
            addListener =(v)->{
                onAddClicked(v);
            };
            deleteListener=(v)->{
                onDeleteClicked(v);
            };

            indexListener=(v)->{
                onSortClicked(v);
            };

            this.editListener =(v)->{
                onRenameClicked(v);
            };
        }

        /**
         * Single-line input limited to 50 characters, with no cancel button. The entered text goes
         * to createCategory.
         */
        private void onAddClicked(View button){
            InputDialog dialog = new InputDialog(getActivity(), "", h.c(R.string.description_qsrxzdflmc), (message)->{
                createCategory(message);
            });
            dialog.setConfirmText(h.c(R.string.button_tjfl));
            dialog.setCancelVisible(false);
            dialog.setMaxLength(50);
            dialog.setSingleLine(true);
            dialog.show();
        }

        /**
         * A null, empty or all-space name only shows a toast. Otherwise the new category is placed
         * last: with 3 categories it gets index 3. Its title and description are both set to the
         * name.
         */
        private void createCategory(String name){
            if (name == null || name.trim().equals("")) {
                ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_category_name_can_not_be_empty), Toast.LENGTH_SHORT).show();
            }
            else{
                LSCategory category = new LSCategory();
                category.title = name;
                category.desc = name;
                category.index=categories.size();
                ServiceApi.categoryService.addCategory(category, (resp, ex) -> {
                    onCategoryCreated(name,resp, ex);
                },false);
            }
        }

        /**
         * On success the placeholder is removed, a page and tab are added, the category is
         * appended, and the open dialog receives the full list. On failure the dialog is told with
         * false and null.
         */
        private void onCategoryCreated(String name,CategoryResponse resp, Exception ex){
            if (ResponseChecker.checkResponse(getActivity(), resp, ex, h.c(R.string.description_xznrfl))) {
                hideEmptyState();

                // The new page is given this item, the one whose add button was pressed, as its
                // click listener, while addTab stores a separate new item in categoryItems.
                CategoryBookPage page=new CategoryBookPage(getActivity(),resp.category,this,maxPerRow);

                addTab(page,resp.category);

                categories.add(resp.category);

                if(categoryDialog!=null){
                    categoryDialog.onCategoryAdded(true,categories);
                }

                // When this is the only category the placeholder has just been removed, so the new
                // tab is selected explicitly.
                if(categories.size()==1){
                    int index=popupHelper.indexOfTab(resp.category.id);
                    popupHelper.selectTab(index);
                }

                ToastUtils.makeText(getActivity(), String.format(h.c(R.string.message_tst_add_new_classify_success_enq_s), name), Toast.LENGTH_SHORT).show();
            }
            else{
                if(categoryDialog!=null){
                    categoryDialog.onCategoryAdded(false,null);
                }
            }
        }

        /**
         * A null category, as on the placeholder and dialog items, returns without showing the
         * confirmation.
         */
        private void onDeleteClicked(View button){
            if(category==null){
                return;
            }

            ConfirmDialog.create(getActivity())
                    .setTitleVisibility(View.GONE)
                    .setMessage(String.format(h.c(R.string.message_dia_delete_classify_enq_s), category.title))
                    .setNegativeButton(h.c(R.string.button_q_xiao), null)
                    .setPositiveButton(h.c(R.string.button_q_ding), (v)->{
                        onDeleteConfirmed(v);
                    }).show();
        }

        private void onDeleteConfirmed(View deleteButton){
            deleteCategory(category);
        }

        /**
         * The dialog shows the current position as 1-based, so index 0 is shown as 1.
         */
        private void onSortClicked(View sortButton){
            InputDialog dialog = new InputDialog(getActivity(), "", String.format(h.c(R.string.message_dia_show_now_serialNum_enq_s), category.index + 1), (message)->{
                moveToSerial(message);
            });
            dialog.setConfirmText(h.c(R.string.button_flpx));
            dialog.setCancelVisible(false);
            dialog.show();
        }

        /**
         * Input must be a positive integer. It is turned into a 0-based index and clamped to the
         * last slot: with 3 categories, 2 becomes index 1 and 5 becomes index 2. move is the same
         * object as category, so only index actually changes, and this item holds the new index
         * before the server answers.
         */
        private void moveToSerial(String num){
            if (num == null || num.trim().equals("") || !PasswordValidator.isNumber(num.trim()) || !PasswordValidator.isPositiveInt(num.trim())) {
                showToast(h.c(R.string.message_tst_input_right_serial_num));
            }
            else {
                LSCategory move = category;
                move.id = category.id;
                move.title = category.title;
                if(Integer.parseInt(num.trim())<=categories.size()){
                    move.index = Integer.parseInt(num.trim())-1;
                }
                else{
                    move.index=categories.size()-1;
                }
                move.userId = category.userId;
                move.desc = category.desc;
                moveCategory(move);
            }
        }

        /**
         * Prefilled with the current title, single line, at most 50 characters.
         */
        private void onRenameClicked(View renameButton){
            InputDialog dialog = new InputDialog(getActivity(), category.title, h.c(R.string.description_qsrxdmc), (message)->{
                renameCategory(message);
            });
            dialog.setConfirmText(h.c(R.string.button_b_ji_bian));
            dialog.setCancelVisible(false);
            dialog.setMaxLength(50);
            dialog.setSingleLine(true);
            dialog.show();
        }

        /**
         * A blank name is ignored with no message. The request object keeps id, index and userId
         * and uses the new name as both title and description. The local title is changed before
         * the server replies, and a failed update does not restore it.
         */
        private void renameCategory(String name){
            if (name != null && !name.trim().equals("")) {
                LSCategory rename = new LSCategory();
                rename.id = category.id;
                rename.title = name;
                rename.index = category.index;
                rename.userId = category.userId;
                rename.desc = name;
                category.title=name;

                editCategory(rename);
            }
        }

        /**
         * Public because onDeleteResult and onSortResult read indexListener directly to rewire
         * index buttons.
         */
        public View.OnClickListener addListener, deleteListener, indexListener, editListener;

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
            return editListener;
        }

        @Override
        public View.OnClickListener getIndexClickListener() {
            return indexListener;
        }

        /**
         * Changes which category the existing listeners act on.
         */
        @Override
        public void selectCategory(LSCategory category) {
            this.category = category;
        }
    }

    /**
     * Fetches the full list. The loading indicator is hidden before the response is checked, and
     * the callback stops if the activity has gone. buildTabs runs before categories is replaced.
     */
    public void loadCategories() {
        showLoading();

        ServiceApi.categoryService.getCategories(0, 0, false, new ServiceCallback<CategoriesResponse>(){
            @Override
            public void onFinish(CategoriesResponse resp, Exception ex) {
                hideLoading();
                if(ResponseChecker.checkResponse(getActivity(), resp, ex, h.c(R.string.message_tst_hqfl))){
                    if (getActivity() == null) {
                        return;
                    }

                    if(resp.categories==null || resp.categories.size()==0){
                        showEmptyState();
                    }
                    else{
                        hideEmptyState();

                        buildTabs(resp.categories);

                        categories.clear();
                        categories.addAll(resp.categories);
                    }
                }
            }
        });
    }

    /**
     * Resets every tab store and shows one placeholder tab instead: an invisible, disabled title
     * with id 0 whose page is a CategoryAdapter. That page's item has a null category, so adding
     * still works there.
     */
    private void showEmptyState() {
        categories.clear();
        tabViews.clear();
        scrollView.clearItems();
        this.popupHelper.removeAllTabs();

        // The placeholder is created once and reused across repeated empty states until
        // hideEmptyState drops it.
        if(emptyView==null){
            emptyView=new CategoryAdapter(getActivity(),new CategoryItem(null));
            emptyViewHolder=(CategoryViewHolder) scrollView.createItem(getActivity());
        }

        if(scrollView==null){
            scrollView = (ScrollContainer) getContentView().findViewById(R.id.scrollview);
        }

        emptyViewHolder.titleView.setId(0);
        emptyViewHolder.titleView.setAlpha(0f);
        emptyViewHolder.titleView.setEnabled(false);
        popupHelper.addTab(emptyViewHolder.titleView,emptyView,false);

        selectFirstTab();
    }

    /**
     * Does nothing unless the placeholder exists. The placeholder tab was added without a category
     * id, so it is removed by passing null.
     */
    private void hideEmptyState(){
        if(emptyViewHolder!=null && emptyView!=null){
            scrollView.removeItem(emptyViewHolder.rootView);
            popupHelper.removeTab(null);
            emptyViewHolder=null;
            emptyView=null;
        }
    }

    /**
     * A known id reuses its row: the title view, found by the numeric id that addTab gave it, gets
     * the new title, the row is added back to the scroll list, and a new CategoryItem replaces the
     * old one while the old page stays. An unknown id gets a new page and row. The first tab is
     * selected at the end.
     */
    protected void buildTabs(List<LSCategory> categoryList){
        for(LSCategory category:categoryList) {

            if(tabViews.containsKey(category.id)){
                TabHolder holder=tabViews.get(category.id);

                View titleView=holder.tabView.findViewById(Integer.valueOf(category.id));
                TextView categoryName=(TextView)titleView;

                categoryName.setText(category.title);
                scrollView.addItem(holder.tabView);

                categoryItems.put(Integer.parseInt(category.id),new CategoryItem(category));
            }
            else{
                CategoryBookPage page=new CategoryBookPage(getActivity(),category,new CategoryItem(category),maxPerRow);
                addTab(page,category);
            }
        }

        selectFirstTab();
    }

    /**
     * Creates a row, sets its title view's id to the numeric category id so it can be found again
     * later, and registers the tab in popupHelper under category.id with its text colours,
     * backgrounds and page. The row and page go into tabViews, and a new item goes into
     * categoryItems.
     */
    protected void addTab(BaseSubview page, LSCategory category){
        if(scrollView==null){
            scrollView = (ScrollContainer) getContentView().findViewById(R.id.scrollview);
        }

        CategoryViewHolder holder=(CategoryViewHolder) scrollView.createItem(getActivity());
        CategoryItem item=new CategoryItem(category);
        holder.titleView.setId(Integer.parseInt(category.id));
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), R.dimen.font_text_t5));
        holder.titleView.setText(category.title);
        popupHelper.addTab(holder.titleView, h.a(R.color.ls_new_color_theme),h.a(R.color.ls_color_light), R.drawable.shape_secondary_tab_normal_bg, R.drawable.shape_secondary_tab_selected_bg,page, category.id,null);
        tabViews.put(category.id,new TabHolder(holder.rootView,page));
        categoryItems.put(Integer.parseInt(category.id),item);
    }

    protected void selectFirstTab(){
        popupHelper.selectTab(0);
    }

    /**
     * The result handler receives the same category so it can remove that id's row.
     */
    private void deleteCategory(LSCategory category){
        ServiceApi.categoryService.deleteCategory(category.id, (resp,ex)->{
            onDeleteResult(category,resp,ex);
        });
    }

    /**
     * On success the deleted id's row, tab and map entries are removed first. The list is then
     * fetched again so the dialog, the categories list and every remaining row's index label
     * reflect the server's numbering after the deletion.
     */
    private void onDeleteResult(LSCategory category,ServiceResponse resp, Exception ex){
        if (ResponseChecker.checkResponse(getActivity(), resp, ex, h.c(R.string.message_dia_delete),true)) {
            TabHolder holder=tabViews.get(category.id);
            scrollView.removeItem(holder.tabView);
            popupHelper.removeTab(category.id);
            tabViews.remove(category.id);
            categoryItems.remove(Integer.parseInt(category.id));
            ServiceApi.categoryService.getCategories(0, 0, false, (r,e)->{
                if(ResponseChecker.checkResponse(getActivity(), r, e,h.c(R.string.message_tst_hqfl))){
                    if(this.categoryDialog!=null){
                        categoryDialog.onCategoryDeleted(true,r.categories);
                    }

                    if(r.categories==null || r.categories.size()==0){
                        showEmptyState();
                    }
                    else{
                        hideEmptyState();

                        categories.clear();
                        categories.addAll(r.categories);

                        for (LSCategory c : r.categories) {
                            // Every returned id must already have a row in tabViews, because only
                            // the deleted row was removed.
                            TabHolder itemHolder = tabViews.get(c.id);

                            IndexView idxView=(IndexView) itemHolder.tabView.findViewById(R.id.index_btn);

                            CategoryItem item=new CategoryItem(c);
                            idxView.setOnClickListener(item.indexListener);

                            // Labels are 1-based: a category with index 0 shows 1.
                            int index = c.index + 1;
                            idxView.setText(String.valueOf(index));

                            categoryItems.put(Integer.parseInt(c.id),item);
                        }

                        // Selects the tab of the first category in the order returned, which is
                        // not necessarily tab position 0.
                        int idx=popupHelper.indexOfTab(categories.get(0).id);
                        popupHelper.selectTab(idx);
                    }
                }
                else{
                    if(this.categoryDialog!=null){
                        categoryDialog.onCategoryDeleted(false,null);
                    }
                }
            });
        }
    }

    /**
     * Sends the id and the new 0-based index as a string.
     */
    private void moveCategory(LSCategory category){
        ServiceApi.categoryService.sortCategory(category.id, String.valueOf(category.index), (resp,ex)->{
            onMoveResult(resp,ex);
        });
    }

    /**
     * Success reloads the list to rebuild the order; failure tells the dialog false.
     */
    private void onMoveResult(ServiceResponse resp,Exception ex){
        if (ResponseChecker.checkResponse(getActivity(), resp, ex, h.c(R.string.message_tst_category_sort))) {
            this.modifyCategorySort();
        }
        else{
            if(this.categoryDialog!=null){
                categoryDialog.onCategorySorted(false,null);
            }
        }
    }

    /**
     * 更改分类排序
     */
    private void modifyCategorySort() {
        ServiceApi.categoryService.getCategories(0, 0, false, (r,ex)->{
            onSortResult(r,ex);
        });
    }

    /**
     * A failed check or a null list tells the dialog false and leaves the rows as they are.
     * Otherwise every row is removed and the existing rows are added back in ascending index
     * order, so pages are reused and not recreated.
     */
    private void onSortResult(CategoriesResponse resp,Exception ex){
        if (!ResponseChecker.checkResponse(getActivity(), resp, ex, h.c(R.string.message_tst_hqfl)) || resp.categories == null) {
            if(categoryDialog!=null){
                categoryDialog.onCategorySorted(false,null);
            }
            return;
        }

        scrollView.clearItems();

        // Sorted by index ascending: indexes 2, 0, 1 become 0, 1, 2, which is the order the rows
        // are added back.
        Collections.sort(resp.categories, (c1,c2)->{
            return compareByIndex(c1,c2);
        });

        categories.clear();
        categories.addAll(resp.categories);

        if(categoryDialog!=null){
            categoryDialog.onCategorySorted(true,resp.categories);
        }

        for (LSCategory c : resp.categories) {
            TabHolder holder = tabViews.get(c.id);

            scrollView.addItem(holder.tabView);

            IndexView idxView=(IndexView) holder.tabView.findViewById(R.id.index_btn);

            // A new item per row rewires the index button and replaces the categoryItems entry.
            // The other three listeners on the row are left as they are.
            CategoryItem item=new CategoryItem(c);
            idxView.setOnClickListener(item.indexListener);

            int index = c.index + 1;
            idxView.setText(String.valueOf(index));
            categoryItems.put(Integer.parseInt(c.id), item);
        }

        showToast(h.c(R.string.message_tst_successfully_modified));
    }

    /**
     * Integer.compare cannot overflow the way subtracting two indexes could.
     */
    private static int compareByIndex(LSCategory first,LSCategory second){
        return Integer.compare(first.index,second.index);
    }

    private void editCategory(LSCategory category) {
        ServiceApi.categoryService.updateCategory(category, (resp,ex)->{
            onEditResult(category,resp,ex);
        });
    }

    /**
     * The row is looked up by the id the server returned and stored again under the id that was
     * sent, and a new item for the server's version replaces the old one. The list is then fetched
     * again so the dialog receives the updated categories.
     */
    private void onEditResult(LSCategory category,CategoryResponse resp,Exception ex){
        if (ResponseChecker.checkResponse(getActivity(), resp, ex, h.c(R.string.description_xgflmc))) {
            LSCategory modify=resp.category;
            TabHolder holder = tabViews.get(modify.id);

            tabViews.put(category.id,holder);

            categoryItems.put(Integer.parseInt(category.id),new CategoryItem(modify));

            ServiceApi.categoryService.getCategories(0, 0, false, (res,e)->{
                onEditCategoriesLoaded(holder,category,modify,res,e);
            });
        }
    }

    /**
     * After sorting and replacing categories, the row's title text is set from the server's title.
     * The stored item is pointed at that category and its listeners are rebuilt.
     */
    private void onEditCategoriesLoaded(TabHolder holder,LSCategory category,LSCategory modify,CategoriesResponse res,Exception e){
        if(ResponseChecker.checkResponse(getActivity(), res, e,h.c(R.string.message_tst_hqfl))){
            Collections.sort(res.categories, (c1,c2)->{
                return compareByIndex(c1,c2);
            });

            categories.clear();
            categories.addAll(res.categories);
            if(this.categoryDialog!=null){
                categoryDialog.onCategoryEdited(true,res.categories);
            }

            // The title view carries the numeric category id as its view id, set in addTab.
            TextView tv = (TextView) holder.tabView.findViewById(Integer.valueOf(category.id));
            tv.setText(modify.title);

            CategoryItem item=categoryItems.get(Integer.parseInt(modify.id));
            item.selectCategory(modify);
            item.bindListeners();

            showToast(h.c(R.string.message_tst_successfully_modified));
        }
        else{
            if(this.categoryDialog!=null){
                categoryDialog.onCategoryEdited(false,null);
            }
        }
    }

    /**
     * An existing dialog fragment is found by its class-name tag and reused; otherwise one is
     * built with the categories list and a null-category item. It is shown only if not already
     * added, so repeated taps do not stack dialogs.
     */
    private void showEditDialog() {
        categoryDialog=(EditCategoryDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag(EditCategoryDialogFragment.class.getName());
        if(categoryDialog==null){
            categoryDialog =new EditCategoryDialogFragment(categories,new CategoryItem(null));
        }

        if(!categoryDialog.isAdded()){
            categoryDialog.show(getActivity().getSupportFragmentManager(), EditCategoryDialogFragment.class.getName());
        }
    }

    /**
     * Pairs a category's scroll row with the page that was registered for its tab.
     */
    protected static class TabHolder{
        View tabView;
        public BaseSubview tabListener;

        public TabHolder(View tab,BaseSubview listener){
            tabView =tab;
            tabListener=listener;
        }
    }
    /**
     * Only tabViews is cleared here. categories and categoryItems keep their contents.
     */
    @Override
    public void onReleaseView() {
        tabViews.clear();

        super.onReleaseView();
    }

    @Override
    public boolean isBackAllowed() {
        return true;
    }
}
