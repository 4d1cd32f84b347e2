/*
 * Runs the portrait home page. The header shows the institution logo and name, a message badge, an
 * offline bar and an add-user tip. Below it sit a banner of teaching materials, a tab row of
 * course categories and a paged, pull-to-refresh course list for the selected tab. Tabs come from
 * the social service. Choosing a tab either shows that category's cached items or asks the refresh
 * controller to page from the server through loadPapers, which fills the cache and rebuilds the
 * adapter from it. Category edits go through the inner CategoryActionHandler, then reload the list
 * and redraw the tabs; bus subscriptions made in initViews end in onDestroy.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.BindingAreasHelper;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.message.model.UnReadMsgResponse;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.ShareResponse;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentResponse;
import com.quanevan.service.social.model.department.DepartmentsResponse;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.eLogoClickType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.manager.StoryBookManager;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.common.HszController;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.customView.HomeDisguiseImageView;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.books.BookShareAdapter;
import com.quanevan.tyty.inst.ui.books.CustomContentActivity;
import com.quanevan.tyty.inst.ui.books.SystemInsetContentActivityPort;
import com.quanevan.tyty.inst.ui.books.add.AddContentEvent;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;
import com.quanevan.tyty.qpinst.activity.AddUserPortActivity;
import com.quanevan.tyty.qpinst.activity.HomePagePortActivity;
import com.quanevan.tyty.qpinst.activity.main.adapter.BannerAdaptor;
import com.quanevan.tyty.qpinst.activity.main.adapter.MainCourseAdapter;
import com.quanevan.tyty.qpinst.activity.main.mode.ShareMultiItem;
import com.quanevan.tyty.qpinst.ui.books.BooksActivityPort;
import com.quanevan.tyty.qpinst.ui.books.CategoryBookPage;
import com.quanevan.tyty.qpinst.ui.books.CourseListHelper;
import com.quanevan.tyty.qpinst.ui.books.EmptyStateView;
import com.quanevan.tyty.qpinst.ui.books.add.Add2AllQPActivity;
import com.quanevan.tyty.qpinst.ui.books.dialog.AddCourseSource;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryClickListener;
import com.quanevan.tyty.qpinst.ui.books.dialog.EditCategoryDialogFragment;
import com.quanevan.tyty.qpinst.ui.msgcenter.MessageCenterActivityPort;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhpan.bannerview.BannerViewPager;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import solid.ren.skinlibrary.b.h;

/**
 * It is passed as `this` to CourseListHelper, so the add-course actions on the list's empty view
 * reach addCourse here.
 */
public class MainPageView extends BaseSubview implements View.OnClickListener, AddCourseSource {

    private TextView instNameTv;
    /**
     * Read only by fetchPapers as the owner filter of the paper search. This class never assigns
     * it, so it stays null unless something outside sets it.
     */
    public String ownerId;
    private MainCourseAdapter courseAdapter;
    private CourseListHelper courseListHelper;
    private View messageView;
    private HomeDisguiseImageView instIcon;

    /**
     * This is the list handed to the adapter. When the selected category has cached items it is
     * the very same list object as the cache entry, so later appends and clears on that entry show
     * through it.
     */
    List<ShareMultiItem> displayedItems = new ArrayList<>();
    /**
     * Keyed by category id, each entry holds every page loaded so far for that category. A missing
     * entry makes the next tab click reload from the server. Entries are dropped when a category
     * is deleted or when content was added to a category that is not on screen.
     */
    Map<String, List<ShareMultiItem>> categoryItemCache = new HashMap<>();

    /**
     * Created once in setupRefresh. It supplies pageIndex and pageSize to loadPapers and is told
     * through finishLoading how each request ended.
     */
    private HszController pageLoader;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private BannerViewPager<SubassemblyBean> bannerViewPager;
    /**
     * Start page passed to the banner; nothing in this class changes it from 0.
     */
    int bannerStartIndex = 0;

    private TabMenu tabMenu;
    private ColorFiltImageView categoryButton;

    /**
     * Local copy of the server's category list in tab order. Tab click positions index straight
     * into it, so it must stay in the same order as the tabs drawn by showCategories.
     */
    protected List<LSCategory> categories = new ArrayList<>();
    /**
     * Null until the first category list arrives. Many handlers below dereference it, and
     * showCategories sets it.
     */
    private LSCategory selectedCategory;

    private EditCategoryDialogFragment editCategoryDialog;
    /**
     * True while the manager's book picker is open. Content-added bus events are ignored during
     * that time because onBookPickerResult refreshes the list itself when the picker returns.
     */
    boolean isBookPickerOpen = false;

    private NotifyHandle addCategorySubscriber;
    private NotifyHandle categoryDeleteSubscriber;
    private NotifyListener pageEventSubscriber;
    private EmptyStateView emptyStateView;
    List<SubassemblyBean> bannerItems = new ArrayList<>();
    /**
     * Passed unchanged as the search type of every paper search.
     */
    public eSearchType searchType = eSearchType.book;

    private ViewGroup emptyLayout;

    private ColorFilterTextView exitTextView;
    private AutoLinearLayout exitOutLine;
    private View addUserTipContainer, noTipText, noTipIcon;
    private String trialDepartmentId;
    /**
     * Constructor flag. When it is false, findTrialDepartment returns at once and no
     * trial-department assignment is made.
     */
    private boolean showTrialDepartment;

    private TextView courseTitleTv;
    private TextView msgCenterBadge;
    /**
     * The superclass inflates the given layout. Views are looked up later in initViews, not here.
     */
    public MainPageView(BaseActivity context, boolean isTrial) {
        super(context, R.layout.activity_novelty_main_qp_port);
        this.showTrialDepartment = isTrial;
    }

    /**
     * The order of these steps matters. setupRefresh must run before setupCategoryButtons, because
     * loadCategories eventually reaches showCategories, which reads pageLoader.pageIndex.
     * setupTabMenu must also run before then, so the tabs it fills already have their click
     * listener.
     */
    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_content);
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh);
        bannerViewPager = (BannerViewPager) findView(R.id.banner_view);
        tabMenu = (TabMenu) findView(R.id.subview_assign_tabmenu);
        msgCenterBadge = (TextView) findView(R.id.tvMsgCenterRdt);
        messageView = findView(R.id.allMessage);
        msgCenterBadge = (TextView) findView(R.id.tvMsgCenterRdt);
        instIcon = (HomeDisguiseImageView) findView(R.id.inst_icon);
        instNameTv = (TextView) findView(R.id.tv_inst_name);
        exitOutLine = (AutoLinearLayout) findView(R.id.allExitOutLine);
        exitTextView = (ColorFilterTextView) findView(R.id.aftvExitOutLine);
        addUserTipContainer = findView(R.id.add_user_tip_container);
        courseTitleTv = (TextView) findView(R.id.course_title_tv);
        // Sets the course section heading from a string resource.
        courseTitleTv.setText(h.c(R.string.title_qygkke));
        tabMenu.setSubTabPortStyle();
        /*
        * 初始化刷新器
        * */
        setupRefresh();
        /*
        * 初始化分类按钮
        * */
        setupTabMenu();
        /*
        * 索引首页点击事件
        * */
        setupHomeActions();
        /*
        * 刷新用户的数据
        * */
        refreshInstInfo();

        // Binds the message badge to the dot manager and asks the server for the unread counts.
        setupMsgDots();
        /*
        * 初始化Banner
        * */
        setupBanner();
        /*
        * 添加用户tip
        * */
        setupAddUserTip();
        /*
        * 加载分类
        * */
        setupCategoryButtons();

        // Subscribing comes last, so bus events can only arrive once every view and the refresh
        // controller exist.
        subscribeEvents();
    }

    @Override
    public void onClick(View v) {
        // Only the two "don't show again" views act here, and only while the tip is enabled. The
        // flag is turned off and the config saved, so the tip stays hidden the next time the page
        // is built.
        int id = v.getId();
        if ((id == R.id.no_tip_tv || id == R.id.no_tip_iv) && AppContext.addUserTipConfig.showAddUserTip) {
            AppContext.addUserTipConfig.showAddUserTip = false;
            AppContext.addUserTipConfig.save();
            addUserTipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The dismiss listeners are attached in every case. The tip is only considered for a manager
     * in an organisation with a schema while the tip flag is on; in every other case it is hidden
     * at once.
     */
    private void setupAddUserTip() {
        noTipText = findView(R.id.no_tip_tv);
        noTipIcon = findView(R.id.no_tip_iv);
        noTipText.setOnClickListener(this);
        noTipIcon.setOnClickListener(this);

        if (AppContext.PermissionConfig.hasOrganizationSchema() && AppContext.UserRole.isManager() && AppContext.addUserTipConfig.showAddUserTip) {
            addUserTipContainer.setOnClickListener(this::onAddUserTipClick);
            // Starts the chain getMyDepartment, then onDepartmentLoaded, then loadDepartments,
            // which finally decides the tip's visibility.
            ServiceApi.departmentService.getMyDepartment(this::onDepartmentLoaded);
        } else {
            addUserTipContainer.setVisibility(View.GONE);
        }
    }

    private void onAddUserTipClick(View view) {
        AddUserPortActivity.start(getActivity());
    }

    /**
     * Stores the user's department app-wide, because assignTrialDepartment later uses it as the
     * parent id. A null department ends the chain and leaves the tip as the layout shows it.
     */
    private void onDepartmentLoaded(DepartmentResponse resp, Exception e) {
        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.tst_q_qiu), false, true)) {
            if (resp.department != null) {
                AppContext.currentDepartment = resp.department;
                loadDepartments(resp.department.id);
            }
        }
    }

    private void loadDepartments(String departmentId) {
        ServiceApi.departmentService.getSubDepartments(departmentId, new ServiceCallback<DepartmentsResponse>() {
            @Override
            public void onFinish(DepartmentsResponse resp, Exception e) {
                if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.tst_q_qiu), false, true)) {
                    // The tip is hidden once the department has more than five people. For
                    // example, a count of 6 hides it and a count of 5 shows it.
                    if (resp.deptTotalPersonCount > 5) {
                        addUserTipContainer.setVisibility(View.GONE);
                    } else {
                        addUserTipContainer.setVisibility(View.VISIBLE);
                    }

                    // The trial-department step only runs in trial builds.
                    if(AccessGuard.isTrialBuild()) {
                        findTrialDepartment(resp.departments);
                    }
                } else {
                    addUserTipContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Walks the sub-departments returned by loadDepartments and stops at the first one whose name
     * equals the fixed literal below.
     */
    private void findTrialDepartment(List<Department> departments){
        if(!showTrialDepartment) return ;
        for (int i=0; i<departments.size();i++){
            Department department = departments.get(i);
            if(department.name.equals("\u4f53\u9a8c\u5ba2\u6237")){
                trialDepartmentId=department.id;
                break;
            }
        }
        assignTrialDepartment();
    }

    /**
     * Adds the current user to the trial department under AppContext.currentDepartment, which
     * onDepartmentLoaded set earlier in the same chain. The response is discarded through onNoOp.
     */
    private void assignTrialDepartment(){
        List<String> departmentIds = new ArrayList<>(1);
        departmentIds.add(trialDepartmentId);
        List<String> userIds = new ArrayList<>(1);
        userIds.add(AppContext.UserRole.profile.userId);
        ServiceApi.departmentService.addUsersToDepartments(AppContext.currentDepartment.id, departmentIds, userIds,MainPageView::onNoOp);
    }

    /**
     * The null check keeps repeated calls from building a second controller. A refresh passes true
     * so loadPapers replaces the category's cached list; a load-more passes false so the new page
     * is appended.
     */
    private void setupRefresh() {
        if (pageLoader == null) {
            pageLoader = new HszController<>(refreshLayout, new HszController.RefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    loadPapers(true, pageLoader.pageIndex, pageLoader.pageSize);
                }

                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    loadPapers(false, pageLoader.pageIndex, pageLoader.pageSize);
                }
            });
            refreshLayout.setEnableAutoLoadMore(true);
        }
    }

    private void setupTabMenu() {
        tabMenu.setSwitchOnClickListener(new TabMenu.OnSwitchClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes categories, which matches the tab order. On a cache hit the
                // stored items are shown with no request and the list scrolls to the top. On a
                // miss the controller's refresh ends in loadPapers(true, ...).
                selectedCategory = categories.get(position);
                if (categoryItemCache.get(selectedCategory.id) != null) {
                    refreshCourseList();
                    recyclerView.scrollToPosition(0);
                } else {
                    pageLoader.refresh();
                }
            }
        });
        tabMenu.setClickAnimated();
    }

    /**
     * Two handlers listen on the same code. Each filters by payload type: one acts on
     * AddContentEvent, the other on LSCategory. The third listener is kept in a field because
     * onDestroy must pass the same instance to unregister.
     */
    private void subscribeEvents() {
        addCategorySubscriber = AppContext.AppModules.eventBus.subscribe(NotifyCodes.EventTypes.CATEGORY_CHANGED,
                (code, event) -> onAddCategoryEvent(code, event));
        categoryDeleteSubscriber = AppContext.AppModules.eventBus.subscribe(NotifyCodes.EventTypes.CATEGORY_CHANGED,
                (code, event) -> onCategoryRemovedEvent(code, event));
        AppContext.AppModules.eventBus.subscribe(126, pageEventSubscriber = (code, event) -> onCategoryListEvent(code, event));
    }

    private void onAddCategoryEvent(int code, Object event) {
        // Dropped while the book picker is open, because onBookPickerResult handles the refresh
        // then.
        if (event instanceof AddContentEvent && !isBookPickerOpen) {
            onAddContentEvent((AddContentEvent) event);
        }
    }

    private void onCategoryRemovedEvent(int code, Object deletedCategory) {
        if (deletedCategory instanceof LSCategory) {
            // Discards the removed category's cached pages and makes the list run its
            // pull-to-refresh.
            categoryItemCache.remove(((LSCategory) deletedCategory).id);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * The payload may be a single LSCategory or a list of them; both are turned into one list that
     * replaces the tabs and the local categories.
     */
    private void onCategoryListEvent(int code, Object obj) {
        // remove the old category
        tabMenu.removeAllViews();

        categories.clear();
        List<LSCategory> categoryList;
        if (obj instanceof LSCategory) {
            categoryList = new ArrayList<>();
            categoryList.add((LSCategory) obj);
        } else {
            // A payload that is neither an LSCategory nor a List fails this cast with a
            // ClassCastException.
            categoryList = (List<LSCategory>) obj;
        }
        // An empty or null list swaps the whole content area for the empty state. Otherwise the
        // first tab is selected and loaded.
        if (categoryList == null || categoryList.size() == 0) {
            showEmptyState();
        } else {
            showContent();
            showCategories(categoryList, 0);
            categories.addAll(categoryList); // refresh cached category
        }
    }

    /**
     * Five dot types feed the same badge view, so any of those notices lights it.
     */
    private void setupMsgDots() {
        if (getMsgCenterBadge() != null) {
            AppContext.AppModules.dotManager.dotBinder.bindView(eDotType.class_notice, getMsgCenterBadge());
            AppContext.AppModules.dotManager.dotBinder.bindView(eDotType.inst_notice, getMsgCenterBadge());
            AppContext.AppModules.dotManager.dotBinder.bindView(eDotType.lecture_add, getMsgCenterBadge());
            AppContext.AppModules.dotManager.dotBinder.bindView(eDotType.lecture_start, getMsgCenterBadge());
            AppContext.AppModules.dotManager.dotBinder.bindView(eDotType.lecture_done, getMsgCenterBadge());
        }
        // get unread message count
        ServiceApi.messageService.getUnreadCount(this::onUnreadCountLoaded);
    }

    /**
     * The three counts are applied in order: reset, attach, set. Resetting first clears counts
     * left from an earlier load. The dots are only attached when the badge view exists, but their
     * counts are set either way.
     */
    private void onUnreadCountLoaded(UnReadMsgResponse resp, Exception e) {
        if (ResponseChecker.check(resp, e, "")) {
            // 好友申请动态
            int friendsCount = resp.friendsCount;

            // 工作台消息
            int workcellCount = resp.workcellCount;

            // 其他消息
            int otherInfoCount = resp.otherInfoCount;

            // reset dots
            AppContext.AppModules.dotManager.workcellDot.reset();
            AppContext.AppModules.dotManager.friendsDot.reset();
            AppContext.AppModules.dotManager.otherInfoDot.reset();

            if (getMsgCenterBadge() != null) {
                AppContext.AppModules.dotManager.workcellDot.attach(getMsgCenterBadge());
                AppContext.AppModules.dotManager.friendsDot.attach(getMsgCenterBadge());
                AppContext.AppModules.dotManager.otherInfoDot.attach(getMsgCenterBadge());
            }
            AppContext.AppModules.dotManager.workcellDot.setCount(workcellCount);
            AppContext.AppModules.dotManager.friendsDot.setCount(friendsCount);
            AppContext.AppModules.dotManager.otherInfoDot.setCount(otherInfoCount);
        }
    }

    private TextView getMsgCenterBadge() {
        return msgCenterBadge;
    }

    /**
     * The category button keeps its click listener even when the feature is off; it is just
     * hidden. loadCategories at the end starts the first tab load.
     */
    private void setupCategoryButtons() {
        emptyLayout = (ViewGroup) findView(R.id.empty_layout);
        categoryButton = (ColorFiltImageView) findView(R.id.category_btn);
        categoryButton.setOnClickListener(view -> onCategoryButtonClick(view));
        if (!AppConfig.isCategoryEnabled()) {
            categoryButton.setVisibility(View.GONE);
        }

        TextView rightButton = (TextView) findView(R.id.right_btn);
        View iconTitle = findView(R.id.icon_title);
        // Managers see the manage label; everyone else sees the add-course label.
        rightButton.setText(h.c(AppContext.UserRole.isManager() ? R.string.button_g_li : R.string.sale_description_tjkb));
        rightButton.setOnClickListener(view-> onRightButtonClick(view));
        iconTitle.setOnClickListener(view-> onIconTitleClick(view));
        if (!AppConfig.isIconTitleEnabled()) {
            iconTitle.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
        loadCategories();
    }

    private void onCategoryButtonClick(View view) {
        showEditCategoryDialog();
    }

    private void onRightButtonClick(View view) {
        openBookPicker();
    }

    private void onIconTitleClick(View view) {
        openBookPicker();
    }

    /**
     * Managers get the book picker, with its result routed to onBookPickerResult. Everyone else
     * goes straight to addCourse.
     */
    private void openBookPicker() {
        if (AppContext.UserRole.isManager()) {
            BooksActivityPort.launch(getActivity(), this::onBookPickerResult);
            isBookPickerOpen = true;
        } else {
            addCourse();
        }
    }

    /**
     * On success, the result names the category whose contents changed. If that category is not on
     * screen, only its cache entry is dropped, so the next tab click reloads it. If it is on
     * screen, the list refreshes now. With no result data the current list refreshes. The picker
     * flag is cleared for any result code.
     */
    private void onBookPickerResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String categoryId = data.getStringExtra("category_id");
                if (selectedCategory == null || !categoryId.equals(selectedCategory.id)) {
                    categoryItemCache.remove(categoryId);
                } else {
                    pageLoader.refresh();
                }
            } else {
                pageLoader.refresh();
            }
        }
        isBookPickerOpen = false;
    }

    /**
     * Resets the binding helper, then looks for schoolMaterial areas. Each matching model is
     * filtered in place, and the last one with a non-null list becomes the banner content. The
     * banner is hidden when no items remain.
     */
    private void setupBanner() {
        BindingAreasHelper.getInstance().reset();
        List<AreasModel> models = MainDataHelper.getAreaModels();
        if (models != null) {
            for (AreasModel model : models) {
                if (model.areaType == eAreaType.schoolMaterial) {
                    if (model.subassemblys != null) {
                        filterSubassemblies(model.areaType, model.subassemblys);
                        bannerItems = model.subassemblys;
                    }
                }
            }
        }
        if (bannerItems == null || bannerItems.size() == 0) {
            bannerViewPager.setVisibility(View.GONE);
        } else {
            // Configures the banner with BannerAdaptor and bannerItems.
            bannerViewPager.e(4)
                    .a(new BannerAdaptor())
                    .b(5000)
                    .a(bannerItems);
            int width = com.zhy.autolayout.c.b_2.a(12);
            int height = com.zhy.autolayout.c.b_2.a(50);
            bannerViewPager.g(4)
                    .d(com.zhpan.bannerview.utils.BannerUtils.dp2px(4.0F))
                    .f(bannerStartIndex)
                    .c(com.zhy.autolayout.c.b_2.a(12))
                    .a(h.a(R.color.white),h.a(R.color.white))
                    .b(width, height).b(this.bannerItems);


            bannerViewPager.a(com.zhy.autolayout.c.b_2.d(20));
            // The click position indexes bannerItems. Custom-source items open their link page
            // without any request.
            bannerViewPager.a(new BannerViewPager.a_2() {
                @Override
                public void a(View view, final int i) {
                    final SubassemblyBean bean = bannerItems.get(i);
                    if(bean.sourceType==eSourceType.custom) {
                        CustomContentActivity.start(getActivity(), bean.getItemTitle(), bean.moduleApplyType, bean.id, bean.moduleLinkUrl);
                        return ;
                    }
                    // A loading dialog covers the paid-paper lookup, and hideLoading runs first in
                    // the callback whatever the outcome.
                    showLoading();
                    ServiceApi.socialService.getPaidPapers(PaidBookTypeConstant.getPaidBookType(bean.moduleActionType), 0, 0, new ServiceCallback<PapersResponse>() {
                        @Override
                        public void onFinish(final PapersResponse resp, final Exception e) {
                            hideLoading();
                            // Exactly one paper opens straight into its content through
                            // showShareContent. Zero papers, several papers or a failed request
                            // open the list page for that action type instead.
                            if(resp != null && resp.papers!=null && resp.papers.size() == 1 ){
                                showShareContent(resp.papers.get(0).toShare());
                            }
                            else {
                                SystemInsetContentActivityPort.start(getActivity(), bean.getItemTitle(), bean.moduleActionType, bean.id);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Removes items in place through the iterator, which avoids a ConcurrentModificationException
     * while looping.
     */
    private void filterSubassemblies(eAreaType areaType, List<SubassemblyBean> subassemblys) {
        if (subassemblys == null || subassemblys.size() == 0)
            return;
        Iterator<SubassemblyBean> iter = subassemblys.iterator();
        switch (areaType) {
            // schoolMaterial keeps the ten listed action types and any item with a custom source.
            // For example, an actionSalesStrategy item stays, and a non-custom instMoment item is
            // removed.
            case schoolMaterial:
                while (iter.hasNext()) {
                    SubassemblyBean bean = iter.next();
                    if (bean.moduleActionType != eMainItemActionType.actionFamousTeacherCourses &&
                        bean.moduleActionType != eMainItemActionType.actionSellingSkills &&
                        bean.moduleActionType != eMainItemActionType.actionSalesStrategy &&
                        bean.moduleActionType != eMainItemActionType.actionTelemarketingSkills &&
                        bean.moduleActionType != eMainItemActionType.actionThinkingManagement &&
                        bean.moduleActionType != eMainItemActionType.actionTargetManagement &&
                        bean.moduleActionType != eMainItemActionType.actionCommunicationTechniques &&
                        bean.moduleActionType != eMainItemActionType.actionStressAndNegative &&
                        bean.moduleActionType != eMainItemActionType.actionCommunityMarking &&
                        bean.moduleActionType != eMainItemActionType.actionMarketingSkills &&
                        bean.sourceType != eSourceType.custom){
                        iter.remove();
                    }

                }
                break;
            // mySchool keeps only instMoment, course, classes and homework items.
            case mySchool:
                while (iter.hasNext()) {
                    SubassemblyBean bean = iter.next();
                    if (bean.moduleActionType != eMainItemActionType.instMoment &&
                            bean.moduleActionType != eMainItemActionType.course &&
                            bean.moduleActionType != eMainItemActionType.classes &&
                            bean.moduleActionType != eMainItemActionType.homework)
                        iter.remove();
                }
                break;
            // Any other area type loses all its items.
            default:
                subassemblys.clear();
                break;
        }
    }

    /**
     * Does nothing when no category with an id is selected. The category id is captured now, so a
     * response that arrives after a tab switch is still filed under the category it was requested
     * for.
     */
    public void loadPapers(boolean refresh, int index, int pageSize) {
        if (selectedCategory != null && !TextUtils.isEmpty(selectedCategory.id)) {
            final String categoryId = selectedCategory.id;
            fetchPapers(categoryId, index, pageSize, new ServiceCallback<PapersResponse>() {
                @Override
                public void onFinish(PapersResponse response, Exception e) {
                    if (ResponseChecker.check(response, e, "")) {
                        // response empty
                        if (response == null || response.papers == null) {
                            if (refresh) {
                                categoryItemCache.remove(categoryId);
                                refreshCourseList();
                                pageLoader.finishLoading(true, true, pageSize);
                            } else {
                                pageLoader.finishLoading(true, true, pageSize);
                            }
                            return;
                        }
                        List<ShareMultiItem> itemList = categoryItemCache.get(categoryId); // local list
                        // On a refresh an existing list is cleared rather than replaced, so
                        // displayedItems, which may be that very object, stays in step. On a
                        // load-more new items are appended.
                        if (refresh) {
                            if (itemList == null) {
                                itemList = new ArrayList<>();
                                categoryItemCache.put(categoryId, itemList);
                            } else {
                                itemList.clear();
                            }
                        } else {
                            if (itemList == null) {
                                itemList = new ArrayList<>();
                                categoryItemCache.put(categoryId, itemList);
                            }
                        }
                        for (Paper paper : response.papers) {
                            // Each paper becomes a share wrapped as an item of type 1.
                            itemList.add(new ShareMultiItem(1, paper.toShare()));
                        }
                        refreshCourseList();
                        // An empty page tells the controller there is no more data. For example, a
                        // load-more that returns 0 papers stops further loading. A failed check
                        // finishes the load as unsuccessful.
                        pageLoader.finishLoading(true, response.papers.size() <= 0, pageSize);
                    } else {
                        pageLoader.finishLoading(false, true, pageSize);
                    }
                }
            });
        }
    }

    /**
     * Needs selectedCategory to be set. A missing or empty cache entry is shown as a fresh empty
     * list, so the adapter falls back to its empty layout.
     */
    private void refreshCourseList() {
        List<ShareMultiItem> itemList = categoryItemCache.get(selectedCategory.id);
        if (itemList != null && itemList.size() > 0) {
            displayedItems = itemList;
        } else {
            displayedItems = new ArrayList<>();
        }
        // The adapter, layout manager, divider and empty view are built only on the first call.
        // Later calls just swap the data, so the divider is never added twice.
        if (courseAdapter == null) {
            courseAdapter = new MainCourseAdapter(getActivity(), displayedItems);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            DefDividerItemDecoration itemDecoration = new DefDividerItemDecoration(getActivity(),
                    h.a(R.color.ls_new_color_line), 1);
            itemDecoration.setMargins(com.zhy.autolayout.c.b_2.a(32), 0, 0, 0);
            recyclerView.addItemDecoration(itemDecoration);

            courseAdapter.attachTo(recyclerView);
            courseListHelper = new CourseListHelper(getActivity(), this);
            courseAdapter.setEmptyLayout(R.layout.fragment_no_data_category_main);
            courseListHelper.bindEmptyView(courseAdapter.getEmptyView());
        } else {
            courseAdapter.setData(displayedItems);
        }
        courseAdapter.setCategory(selectedCategory);
    }

    /**
     * With an empty category id no request is sent and the callback never runs.
     */
    private void fetchPapers(String categoryId, int index, int pageSize, ServiceCallback<PapersResponse> callback) {
        if (!TextUtils.isEmpty(categoryId)) {
            ServiceApi.searchService.searchPapers(searchType, categoryId, ownerId, index, pageSize, callback);
        }
    }

    /**
     * After the response, getActivity is checked again so a page that has already closed does not
     * touch its views. A successful load always selects the first tab.
     */
    public void loadCategories() {
        ServiceApi.socialService.getCategories(0, 0, false, new ServiceCallback<CategoriesResponse>() {
            @Override
            public void onFinish(CategoriesResponse resp, Exception e) {
                if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.message_tst_hqfl))) {
                    if (getActivity() != null) { // active, not quit
                        if (resp.categories == null || resp.categories.size() == 0) {
                            showEmptyState();
                        } else {
                            categories.clear();
                            categories.addAll(resp.categories);
                            showContent();
                            showCategories(resp.categories, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the tabs from the given list, then selects index and loads its first page. index
     * must lie inside the list. pageLoader must already exist, because its paging values are read
     * here.
     */
    private void showCategories(List<LSCategory> categories, int index) {
        tabMenu.removeAllViews();
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                tabMenu.addTab(categories.get(i).title);
            }
            if (categories.size() > 1) {
                tabMenu.setVisibility(View.VISIBLE);
            } else {
                tabMenu.setVisibility(View.VISIBLE);
            }
            // select the given page
            selectedCategory = categories.get(index);
            loadPapers(true, pageLoader.pageIndex, pageLoader.pageSize);
            tabMenu.selectTab(index);
        } else {
            hideTabs();
        }
    }

    private void showContent() {
        emptyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * EmptyStateView is created once, with a handler holding no category. Its delete action
     * therefore returns without doing anything.
     */
    private void showEmptyState() {
        // remove old tabs
        tabMenu.removeAllViews();
        if (emptyStateView == null) {
            emptyStateView = new EmptyStateView(getActivity(), new CategoryActionHandler(null));
            emptyStateView.attachTo(emptyLayout);
        }
        emptyLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    private void hideTabs() {
        tabMenu.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    /**
     * All three subscriptions are made together in subscribeEvents, so checking the first one is
     * enough to know the others exist.
     */
    @Override
    public void onDestroy() {
        // The bus is app-wide: the page's listeners leave it with the page.
        if (addCategorySubscriber != null) {
            addCategorySubscriber.cancel();
            categoryDeleteSubscriber.cancel();
            AppContext.AppModules.eventBus.unregister(pageEventSubscriber);
        }
        super.onDestroy();
    }

    // Home Actions >>>
    public void reloadInstInfo(){
        refreshInstInfo();
    }

    /**
     * Online state is read only once, at setup. The exit bar shows while offline, and the message
     * entry only responds while online.
     */
    public void setupHomeActions(){
        exitOutLine.setVisibility(AppContext.networkMonitor.isOnline() ? View.GONE : View.VISIBLE);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app-wide badge callback, when one is set, is told about the click before the
                // message center opens.
                if(AppContext.messageBadgeCallback!=null){
                    AppContext.messageBadgeCallback.onMessageClick();
                }
                openMessageCenter();
            }
        });

        messageView.setClickable(AppContext.networkMonitor.isOnline());
        exitTextView.setOnClickListener(this::onExitClick);
    }

    private void onExitClick(View view){
        checkNetworkAndExit();
    }

    private void openMessageCenter() {
        MessageCenterActivityPort.start(getActivity());
    }

    /**
     * Does nothing while the app thinks it is online. Otherwise it re-checks the connection behind
     * a loading dialog.
     */
    private void checkNetworkAndExit(){
        if (!AppContext.networkMonitor.isOnline()){
            final LoadingDialog loading = new LoadingDialog(getActivity());
            loading.show();
            AppContext.networkMonitor.checkOnline((isConnected) -> {
                onNetworkChecked(loading, isConnected);
            });
        }
    }

    /**
     * The dialog is dismissed first. A live connection relaunches the app through IntentExtras; no
     * connection shows a toast.
     */
    private void onNetworkChecked(LoadingDialog loading, boolean isConnected){
        loading.dismiss();
        if (isConnected) {
            IntentExtras.relaunch((Context) getActivity());
        } else {
            showToast(h.c(R.string.message_tst_current_network_not_available));
        }
    }

    /**
     * Only runs for a logged-in user. The logo comes from the module logo URL if set, then the
     * institution's logo URL, then the default logo. Whether a logo click does anything is decided
     * by AppConfig when the click happens.
     */
    public void refreshInstInfo() {
        if (AppContext.UserRole!=null && AppContext.UserRole.isLoggedIn()){
            if ( AppContext.AppModules.instLogo!=null && !TextUtils.isEmpty(AppContext.AppModules.instLogo.logoUrl)){
                AppContext.imageLoader.loadImage(AppContext.AppModules.instLogo.logoUrl, instIcon.getSourceIv(), false);
            }else if (!TextUtils.isEmpty(AppContext.UserRole.institution.logoUrl)) {
                AppContext.imageLoader.loadImage(AppContext.UserRole.institution.logoUrl, instIcon.getSourceIv(), false);
            }else {
                AppContext.imageLoader.loadImage(AppContext.AppModules.defaultLogo, instIcon.getSourceIv(), false);
            }
            instNameTv.setText(AppContext.UserRole.institution.title);

            instIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppConfig.isLogoClickable()) {
                        onLogoClick();
                    }
                }
            });
        }
    }

    /**
     * Needs full features. An empty click type opens the institution home page. The type "no" does
     * nothing. The type "custom" opens the configured URL, but only if one is set, with editing
     * off and sharing only for a non-trial account that has the share right. Any other type opens
     * the home page.
     */
    public void onLogoClick() {
        if (!AccessGuard.canUseFullFeatures()) {
            return;
        }
        if(!TextUtils.isEmpty(getLogoClickType())){
            if(!eLogoClickType.no.toString().equals(getLogoClickType())){
                if(eLogoClickType.custom.toString().equals(getLogoClickType())){
                    if(!TextUtils.isEmpty(getLogoClickUrl())){
                        Intent intent = new Intent(getActivity(), VersionSelector.chooseClassWhenL(HomePageActivity.class, HomePagePortActivity.class));
                        intent.putExtra("canShare", AppContext.hasShareRight() && !AppContext.isTrialAccount());
                        intent.putExtra("canEdit", false);
                        intent.putExtra("url", getLogoClickUrl());
                        getActivity().startActivity(intent);
                    }
                }else {
                    openHomeUrl();
                }
            }
        }else {
            openHomeUrl();
        }
    }

    private String getLogoClickUrl(){
        return  AppContext.AppModules.logoClickConfig.logoClickUrl;
    }

    /**
     * Needs a connection, an institution and a non-empty home URL, and opens that page with
     * sharing and editing both enabled.
     */
    private void openHomeUrl(){
        if(AppContext.networkMonitor.isOnline() && AppContext.UserRole.institution!=null && !TextUtils.isEmpty(AppContext.UserRole.institution.homeUrl)){
            Intent intent = new Intent(getActivity(), VersionSelector.chooseClassWhenL(HomePageActivity.class, HomePagePortActivity.class));
            intent.putExtra("canShare", true);
            intent.putExtra("canEdit", true);
            intent.putExtra("url", AppContext.UserRole.institution.homeUrl);
            getActivity().startActivity(intent);
        }
    }

    private String getLogoClickType() {
        return AppContext.AppModules.logoClickConfig.logoClickType;
    }

    @Override
    public String getSourceName() {
        // The title shown depends on whether category-title mode is configured.
        if(AppConfig.isCategoryTitleMode())
            return h.c(R.string.title_category);
        else
            return h.c(R.string.nodata_message_header_no_course_today);

    }

    /**
     * Needs a selected category. Without a material-library permission it opens Add2AllQPActivity
     * for that category and redraws the list from the cache straight away. With the permission it
     * opens course selection with a result, and onAddCourseResult handles that result.
     */
    @Override
    public void addCourse() {
        if(selectedCategory==null){
            ToastUtils.show(getActivity(), h.c(R.string.message_add_category_tip));
            return;
        }
        if (AppContext.PermissionConfig.myMaterialLibrary == null) {
            Add2AllQPActivity.start(getActivity(), selectedCategory.id);
            refreshCourseList();
        }
        else {
            SelectMusicCourseActivity.Parameter parameter = new SelectMusicCourseActivity.Parameter(true, "eFromArea", false, false);
            parameter.setCategoryId(selectedCategory.id);
            SelectMusicCourseActivity.startForResult(getActivity().getLauncher(), SelectAgcMusicCourse.create(false, true, "eFromArea"),
                    parameter, this::onAddCourseResult);
        }
    }

    /**
     * The list is redrawn from the cache only after an OK result that carries data.
     */
    private void onAddCourseResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            if (data != null) {
                refreshCourseList();
            }
        }
    }

    /**
     * Reuses a fragment already registered under its tag, for example after the activity was
     * recreated, and otherwise builds one over the shared categories list. The isAdded check stops
     * a second copy from being shown.
     */
    private void showEditCategoryDialog() {
        editCategoryDialog = (EditCategoryDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(EditCategoryDialogFragment.class.getName());
        if (editCategoryDialog == null) {
            editCategoryDialog = new EditCategoryDialogFragment(categories, new CategoryActionHandler(null));
        }
        if (!editCategoryDialog.isAdded()) {
            editCategoryDialog.show(getActivity().getSupportFragmentManager(), EditCategoryDialogFragment.class.getName());
        }
    }

    /**
     * Delete runs as a chain: deleteCategory, then onCategoryDeleted, which reloads the list, then
     * onCategoriesAfterEdit.
     */
    private void deleteCategory(final LSCategory category) {
        ServiceApi.socialService.deleteCategory(category.id, this::onCategoryDeleted);
    }

    private void onCategoryDeleted(ServiceResponse resp, Exception e) {
        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.message_dia_delete), true)) {
            ServiceApi.socialService.getCategories(0, 0, false, this::onCategoriesAfterEdit);
        }
    }

    /**
     * The old position is found in the list before it is replaced, and the tab just before it is
     * chosen. For example, with [A,B,C] and B selected at 1, the index becomes 0, so after B is
     * deleted the list [A,C] opens on A. A missing selection counts as index 0.
     */
    private void onCategoriesAfterEdit(CategoriesResponse resp, Exception e) {
        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.message_tst_hqfl))) {
            if (editCategoryDialog != null) {
                editCategoryDialog.replaceCategories(true, resp.categories);
            }
            if (resp.categories == null || resp.categories.size() == 0) {
                showEmptyState();
            } else {
                //refresh page switcher
                int currentTabIndex = 0;
                // old index
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).id.equals(selectedCategory.id)) {
                        currentTabIndex = i;
                        break;
                    }
                }
                // after delete, the index ahead
                currentTabIndex = currentTabIndex > 0 ? currentTabIndex - 1 : 0;

                // add new categories to cached list
                categories.clear();
                categories.addAll(resp.categories);
                // Clamps the index to the new list. For example, index 3 with two categories left
                // becomes 1.
                if (currentTabIndex >= resp.categories.size()) {
                    currentTabIndex = resp.categories.size() - 1;
                }
                showContent();
                showCategories(resp.categories, currentTabIndex);
            }
        } else {
            // A failed reload tells the edit dialog with false and no list.
            if (editCategoryDialog != null) {
                editCategoryDialog.replaceCategories(false, null);
            }
        }
    }

    /**
     * Sends the category id and its new 0-based index as a string; onSortResult reloads the list
     * on success.
     */
    private void sortCategory(final LSCategory category) {
        ServiceApi.socialService.sortCategory(category.id, String.valueOf(category.index), this::onSortResult);
    }

    private void onSortResult(ServiceResponse resp, Exception e) {
        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.message_tst_category_sort))) {
            ServiceApi.socialService.getCategories(0, 0, false, this::onSortedCategories);
        } else {
            if (editCategoryDialog != null) {
                editCategoryDialog.refreshCategories(false, null);
            }
        }
    }

    /**
     * The categories are sorted by index ascending before they are stored. The selected tab is
     * then found again by id, falling back to the first tab.
     */
    private void onSortedCategories(CategoriesResponse response, Exception e) {
        if (!ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_hqfl)) || response.categories == null) {
            if (editCategoryDialog != null) {
                editCategoryDialog.refreshCategories(false, null);
            }
            return;
        }
        Collections.sort(response.categories, (o1, o2) -> compareCategoryByIndex(o1, o2));
        categories.clear();
        categories.addAll(response.categories);

        if (editCategoryDialog != null) {
            editCategoryDialog.refreshCategories(true, response.categories);
        }
        showContent();

        int index = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).id.equals(selectedCategory.id)) {
                index = i;
                break;
            }
        }
        showCategories(response.categories, index);
        showToast(h.c(R.string.message_tst_successfully_modified));
    }

    /**
     * Integer.compare orders the two indexes without the overflow that subtracting them could
     * cause.
     */
    private static int compareCategoryByIndex(LSCategory lhs, LSCategory rhs) {
        int leftIndex = lhs.index;
        int rightIndex = rhs.index;
        return Integer.compare(leftIndex, rightIndex);
    }

    /**
     * The rename result flows on to onCategoryModified, and on success the full list is reloaded
     * into onCategoriesReordered.
     */
    private void modifyCategory(final LSCategory category) {
        ServiceApi.socialService.updateCategory(category, (CategoryResponse resp, Exception e) -> onCategoryModified(resp, e));
    }

    private void onCategoryModified(CategoryResponse resp, Exception e) {
        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.description_xgflmc))) {
            ServiceApi.socialService.getCategories(0, 0, false, this::onCategoriesReordered);
        }
    }

    /**
     * Works like onSortedCategories but updates the dialog through updateCategories. The current
     * tab is found by id, with 0 as the fallback.
     */
    private void onCategoriesReordered(CategoriesResponse resp, Exception e) {
        if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.message_tst_hqfl))) {
            Collections.sort(resp.categories, (o1, o2) -> compareCategoryByIndexAsc(o1, o2));
            categories.clear();
            categories.addAll(resp.categories); // refresh list

            // refresh category dialog
            if (editCategoryDialog != null) {
                editCategoryDialog.updateCategories(true, resp.categories);
            }
            showContent();

            int index = 0;
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).id.equals(selectedCategory.id)) {
                    index = i;
                    break;
                }
            }
            showCategories(resp.categories, index);
            showToast(h.c(R.string.message_tst_successfully_modified));
        } else {
            if (editCategoryDialog != null) {
                editCategoryDialog.updateCategories(false, null);
            }
        }
    }

    private static int compareCategoryByIndexAsc(LSCategory lhs, LSCategory rhs) {
        int leftIndex = lhs.index;
        int rightIndex = rhs.index;
        return Integer.compare(leftIndex, rightIndex);
    }

    /**
     * Only events for the on-screen category are handled. The type of the first item decides
     * whether the whole list is treated as shares or as opuses, and items are processed from the
     * last one backwards. An empty list is ignored.
     */
    public void onAddContentEvent(AddContentEvent event) {
        if(selectedCategory==null){
            ToastUtils.show(getActivity(), h.c(R.string.message_add_category_tip));
            return;
        }
        if (event.categoryId.equals(selectedCategory.id)) {
            if (event.items != null && event.items.size() != 0) {
                if (event.items.get(0) instanceof SShare) {
                    addShares(event.items);
                } else if (event.items.get(0) instanceof SOpus) {
                    addOpusesFrom(event.items, event.items.size() - 1);
                }
            }
        }
    }

    /**
     * Starts the chain at the last share. An empty list gives index -1, so the list simply
     * refreshes.
     */
    public void addShares(List<SShare> shares) {
        if (shares == null) {
            return;
        }
        addSharesFrom(shares, shares.size() - 1);
    }

    /**
     * Adds one share per step, from index down to 0. Each step starts only when the previous one's
     * callback has run. For example, three shares run 2, 1, 0, and then -1 refreshes the list. A
     * failed first share request shows a toast naming that share and ends the chain without a
     * refresh.
     */
    public void addSharesFrom(final List<SShare> shares, final int index) {
        if (recyclerView == null) {
            return;
        }
        if (index < 0) {
            refreshLayout.autoRefresh();
            return;
        }
        AppContext.networkMonitor.loadingHelper.show();
        final SShare share = shares.get(index);
        ServiceApi.socialService.shareMedia(share.mediaId, "0", ShareOption.eShareType.all, null, share.contentType, "0",
                new ServiceCallback<ShareResponse>() {
                    @Override
                    public void onFinish(ShareResponse response, Exception e) {
                        AppContext.networkMonitor.loadingHelper.hide();
                        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_add_content))) {
                            // In the textbook category the share is posted again with the category
                            // id. In a dubbing category, EduBook and EduBookURL are shared to all
                            // and everything else as product_category. Otherwise the new share id
                            // is added to the category. Errors in this second step are reported,
                            // but the chain moves on.
                            if (selectedCategory.title.equals(CategoryBookPage.textbookTitle)) {
                                ServiceApi.socialService.shareMedia(share.mediaId, selectedCategory.id,
                                        ShareOption.eShareType.all, null, share.contentType, "0",
                                        new ServiceCallback<ShareResponse>() {
                                            @Override
                                            public void onFinish(ShareResponse response, Exception e) {
                                                ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_add_textbook));
                                                addSharesFrom(shares, index - 1);
                                            }
                                        });
                            } else if (selectedCategory.isDubbing) {
                                ShareOption.eShareType shareType = shares.get(index).contentType != eContentType.EduBook &&
                                        shares.get(index).contentType != eContentType.EduBookURL ?
                                        ShareOption.eShareType.product_category : ShareOption.eShareType.all;
                                ServiceApi.socialService.shareMedia(shares.get(index).mediaId, selectedCategory.id, shareType, "0", shares.get(index).contentType, "0",
                                        (ShareResponse r, Exception e2) -> onDubbingShareAdded(shares, index, r, e2));
                            } else {
                                ServiceApi.socialService.addShareToCategory(selectedCategory.id, response.share.shareId, "0", (ServiceResponse r, Exception e2) -> {
                                    ResponseChecker.check(getActivity(), r, e2, h.c(R.string.message_tst_add_textbook));
                                    addSharesFrom(shares, index - 1);
                                });
                            }
                        } else {
                            ToastUtils.makeText((Context) getActivity(), String.format(h.c(R.string.message_tst_add_contents_fail_enqs),shares.get(index).title),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The result is ignored, and the chain always moves to the next share.
                    private void onDubbingShareAdded(List chunk, int index, ShareResponse response, Exception e) {
                        addSharesFrom(chunk, index - 1);
                    }
                });
    }

    /**
     * Same backward chain as addSharesFrom, but for opuses; the first request shares each opus as
     * product_category.
     */
    public void addOpusesFrom(final List<SOpus> opuses, final int index) {
        if (recyclerView == null) {
            return;
        }
        if (index < 0) {
            refreshLayout.autoRefresh();
            return;
        }
        AppContext.networkMonitor.loadingHelper.show();
        SOpus opus = opuses.get(index);
        ServiceApi.socialService.shareMedia(opus.id, "0", ShareOption.eShareType.product_category, null, opus.contentType, "0",
                (ServiceCallback<ShareResponse>) (ShareResponse response, Exception e) -> {
                    onOpusAddResponse(opuses, index, response, e);
                });
    }

    /**
     * The follow-up step depends on the category type, as with shares, but it uses the share
     * returned by the first request. A failed first request shows a toast naming the opus and ends
     * the chain.
     */
    private void onOpusAddResponse(List<SOpus> opuses, int index, ShareResponse response, Exception e) {
        AppContext.networkMonitor.loadingHelper.hide();
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_add_content))) {
            final SShare share = response.share;
            if (selectedCategory.title.equals(CategoryBookPage.textbookTitle)) {
                ServiceApi.socialService.shareMedia(share.mediaId, selectedCategory.id,
                        ShareOption.eShareType.all, null, share.contentType, "0",
                        new ServiceCallback<ShareResponse>() {
                            @Override
                            public void onFinish(ShareResponse response, Exception e) {
                                ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_add_textbook));
                                addOpusesFrom(opuses, index - 1);
                            }
                        });
            } else if (selectedCategory.isDubbing) {
                ShareOption.eShareType shareType = share.contentType != eContentType.EduBook && share.contentType != eContentType.EduBookURL ?
                        ShareOption.eShareType.product_category : ShareOption.eShareType.all;
                ServiceApi.socialService.shareMedia(share.mediaId, selectedCategory.id, shareType, "0", share.contentType, "0",
                        (ShareResponse r, Exception e2) -> {
                            onOpusAddedNext(opuses, index, r, e2);
                        });
            } else {
                ServiceApi.socialService.addShareToCategory(selectedCategory.id, share.shareId, "0", (ServiceResponse r, Exception e2) -> {
                    onOpusAddFailed(opuses, index, r, e2);
                });
            }
        } else {
            ToastUtils.makeText((Context) getActivity(), String.format(h.c(R.string.message_tst_add_contents_fail_enqs), opuses.get(index).title),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void onOpusAddedNext(List<SOpus> opuses, int index, ShareResponse r, Exception e2) {
        addOpusesFrom(opuses, index - 1);
    }

    /**
     * Reports any error from adding the share to the category, then moves on to the next opus
     * whether or not it failed.
     */
    private void onOpusAddFailed(List<SOpus> opuses, int index, ServiceResponse r, Exception e2) {
        ResponseChecker.check(getActivity(), r, e2, h.c(R.string.message_tst_add_textbook));
        addOpusesFrom(opuses, index - 1);
    }

    /**
     * EduBook content, or content with more than one lesson, opens in the non-play mode. If none
     * of the actions apply, it opens with true. If the book is not downloaded yet or has pictures,
     * it opens in Play mode, and otherwise with true.
     */
    private void showShareContent(SShare share) {
        BookShareAdapter shareAdapter = new BookShareAdapter(getActivity());
        BVStoryBook bvStoryBook = StoryBookManager.toStoryBook(share);
        // Play-record entry points are only offered when the share allows them for a user who has
        // the speech permission and is allowed speech.
        boolean showPlayRecord = share.showPlayRecord(AppContext.PermissionConfig.isMeHasAgcSpeech() && AppContext.UserRole.isSpeechAllowed());
        // Playing and recording are allowed for a book that is not yet downloaded, or one that has
        // pictures. Recording is allowed for a book that is not yet downloaded, or one that lets
        // the user record.
        boolean allowPlayRecord = showPlayRecord && (!bvStoryBook.isDownloaded() || bvStoryBook.hasPictures());
        boolean canUserRecord  = showPlayRecord && (!bvStoryBook.isDownloaded() || bvStoryBook.canUserRecord());
        boolean canReport = share.showExam();

        boolean canMark = StoryBookManager.canMark(share, bvStoryBook);
        boolean canAdvance = StoryBookManager.canAdvance(share, bvStoryBook);

        boolean canMakePPT = AppContext.PermissionConfig.hasPractice && !AppContext.UserRole.isPracticeRestricted();

        if (share.contentType == eContentType.EduBook
                || share.lessonCount > 1) {
            shareAdapter.open(share, false);
        } else {
            // With no actions available, the book opens directly. For example, a single-lesson,
            // non-EduBook share without speech permission, marking, reports, advancing or practice
            // lands here.
            if(!BookDownloader.hasActions(allowPlayRecord, canUserRecord, canMark, canReport, canAdvance, canMakePPT )){
                shareAdapter.open(share,true);
                return;
            }
            if(!bvStoryBook.isDownloaded() || bvStoryBook.hasPictures()) {
                shareAdapter.open(share, eBVShowType.Play, null);
                return;
            }
            shareAdapter.open(share, true);
        }
    }

    /**
     * Callback that discards the response, used where the result is not needed.
     */
    private static void onNoOp(ServiceResponse response, Exception e) {

    }

    /**
     * Serves both the edit-category dialog and the empty view. The listeners are built once and
     * read the category field only when clicked, so selectCategory can retarget them without
     * rebuilding them.
     */
    public class CategoryActionHandler implements CategoryClickListener {

        public LSCategory category;

        public View.OnClickListener addListener;
        public View.OnClickListener deleteListener;
        public View.OnClickListener serialNumListener;
        public View.OnClickListener renameListener;

        public CategoryActionHandler(LSCategory category) {
            this.category = category;
            bindListeners();
        }

        public void bindListeners() {

            addListener = view -> onAddCategoryClick(view);
            deleteListener = view -> confirmDeleteCategory(view);
            serialNumListener = view -> onSerialNumClick(view);
            renameListener = view -> onRenameClick(view);
        }

        @Override
        public void selectCategory(LSCategory category) {
            this.category = category;
        }

        private void onAddCategoryClick(View v) {
            InputDialog categoryNameDlg = new InputDialog(getActivity(),
                    "", h.c(R.string.description_qsrxzdflmc),
                    (String contentText) -> createCategory(contentText));
            categoryNameDlg.setConfirmText(h.c(R.string.button_tjfl));
            categoryNameDlg.setShowCancel(false);
            categoryNameDlg.setMaxLength(50);
            categoryNameDlg.setSingleLine(true);
            categoryNameDlg.show();
        }

        /**
         * A blank or whitespace-only name shows a toast. A new category gets the current count as
         * its index, so it sorts last; with 3 categories its index is 3. On success it is appended
         * locally and given a tab without reloading. When it is the only category, its tab is
         * clicked to select it and load it.
         */
        private void createCategory(final String newCategory) {
            if (newCategory == null || newCategory.trim().equals("")) {
                ToastUtils.makeText((Context) getActivity(), h.c(R.string.message_tst_category_name_can_not_be_empty), Toast.LENGTH_SHORT).show();
            } else {
                final LSCategory category = new LSCategory();
                category.title = newCategory;
                category.desc = newCategory;
                category.index = categories.size();
                ServiceApi.socialService.addCategory(category, (CategoryResponse resp, Exception e) -> {
                    String title = newCategory;
                    if (ResponseChecker.check(getActivity(), resp, e, h.c(R.string.description_xznrfl))) {
                        showContent();
                        categories.add(resp.category);
                        View tab = tabMenu.addTab(resp.category.title);

                        if (editCategoryDialog != null) {
                            editCategoryDialog.setCategories(true, categories);
                        }
                        if (categories.size() == 1) {
                            tab.performClick();
                        }
                        ToastUtils.makeText((Context) getActivity(), String.format(
                                h.c(R.string.message_tst_add_new_classify_success_enq_s),title), Toast.LENGTH_SHORT).show();
                    } else {
                        if (editCategoryDialog != null) {
                            editCategoryDialog.setCategories(false, null);
                        }
                    }
                }, false);
            }
        }

        /**
         * Does nothing when no category is targeted. Confirming passes the category to
         * deleteCategory.
         */
        private void confirmDeleteCategory(View v) {
            if (category == null) return;
            ConfirmDialog.create(getActivity()).setTitleVisibility(View.GONE)
                    .setMessage(String.format(h.c(R.string.message_dia_delete_classify_enq_s), category.title))
                    .setNegativeButton(h.c(R.string.button_q_xiao), null)
                    .setPositiveButton(h.c(R.string.button_q_ding), view -> onDeleteClick(view))
                    .show();
        }

        private void onDeleteClick(View v) {
            deleteCategory(category);
        }

        /**
         * The dialog shows the current position 1-based, so index 0 appears as 1.
         */
        private void onSerialNumClick(View v) {
            InputDialog classIndexDlg = new InputDialog(getActivity(),
                    "",
                    String.format(
                            h.c(R.string.message_dia_show_now_serialNum_enq_s), category.index + 1),
                    (String newIndexText) -> updateCategoryIndex(newIndexText));
            classIndexDlg.setConfirmText(h.c(R.string.button_flpx));
            classIndexDlg.setShowCancel(false);
            classIndexDlg.show();
        }

        /**
         * The user enters a 1-based position, which is stored 0-based. Empty, non-numeric, zero
         * and negative input only shows a toast. With 4 categories, entering 3 gives index 2 and
         * entering 9 is clamped to index 3. newCategory is the same object as category, so the
         * held category itself is changed before the request goes out.
         * A number past the int range also only shows a toast.
         */
        private void updateCategoryIndex(String newIndexText) {
            if (newIndexText == null || newIndexText.trim().equals("") || !PasswordValidator.isNumber(newIndexText.trim()) || !PasswordValidator.isPositiveInt(newIndexText.trim())) {
                showToast(h.c(R.string.message_tst_input_right_serial_num));
            } else {
                LSCategory newCategory = category;
                newCategory.id = category.id;
                newCategory.title = category.title;
                if (Integer.parseInt(newIndexText.trim()) <= categories.size()) {
                    newCategory.index = Integer.parseInt(newIndexText.trim()) - 1;
                } else {
                    newCategory.index = categories.size() - 1;
                }
                newCategory.userId = category.userId;
                newCategory.desc = category.desc;
                sortCategory(newCategory);
            }
        }

        private void onRenameClick(View v) {
            InputDialog categoryNameDlg = new InputDialog(getActivity(),
                    category.title, h.c(R.string.description_qsrxdmc),
                    (String contentText) -> renameCategory(contentText));
            categoryNameDlg.setConfirmText(h.c(R.string.button_b_ji_bian));
            categoryNameDlg.setShowCancel(false);
            categoryNameDlg.setMaxLength(50);
            categoryNameDlg.setSingleLine(true);
            categoryNameDlg.show();
        }

        /**
         * A blank name is ignored with no message. The request carries a copy with the new name as
         * title and description, but the held category's title changes at once, before the server
         * replies.
         */
        private void renameCategory(final String newName) {
            if (newName != null && !newName.trim().equals("")) {
                LSCategory copiedCategory = new LSCategory();
                copiedCategory.id = category.id;
                copiedCategory.title = newName;
                copiedCategory.index = category.index;
                copiedCategory.userId = category.userId;
                copiedCategory.desc = newName;
                category.title = newName;
                modifyCategory(copiedCategory);
            }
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
            return serialNumListener;
        }
    }

    /**
     * Loads the selected category's courses again from the first page.
     */
    @Override
    public void reloadData() {
        // Does nothing until a category is selected. The refresh ends in loadPapers(true, ...),
        // which replaces that category's cached pages.
        if (selectedCategory != null && pageLoader != null) {
            pageLoader.refresh();
        }
    }

    /**
     * Returns false so key events are not consumed by this page.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
