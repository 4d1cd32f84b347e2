/*
 * Builds the training home page: a publish button for official premium users, a RecyclerView whose
 * HomeTrainingAdapter shows achievement, monthly study-clock and share data, and a two-page
 * ViewPager under a TabLayout for recent study and favorites. loadAllData starts three independent
 * requests. Each callback stores its result in a field or the user profile and calls
 * refreshAdapter, which pushes all three values to the adapter and ends the pull-to-refresh
 * animation. A pull reloads the data and refreshes the selected page, tracked in currentPage. An
 * app-wide event-bus listener, registered once, reloads shares on home data events and is removed
 * in onDestroy.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.fragment.BaseDelayFragment2;
import com.quanevan.common.UI.fragment.CommonDelayMultipleFragmentPagerAdapter;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.model.task.TaskArray;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.MyPracticeDetaillActivity;
import com.quanevan.tyty.inst.customView.widget.viewpager.WrapContentHeightViewPager;
import com.quanevan.tyty.inst.ui.base.TaskItem;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.mine.task.AssignmentFetcher;
import com.quanevan.tyty.qpinst.activity.main.adapter.HomeTrainingAdapter;
import com.quanevan.tyty.qpinst.ui.task.TaskViewQPActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import solid.ren.skinlibrary.b.h;

public class HomeTrainingView extends BaseSubview {

    /**
     * These line up by index with the fragment classes in initViewPager: index 0 is recent study
     * and index 1 is favorites, so all three arrays must keep the same length and order.
     */
    private static final String[] tabTags = new String[]{"", ""};
    private static final String[] tabTitles = new String[]{"最近学习", "我的收藏"};
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View publishButton;
    private TabLayout tabLayout;
    private WrapContentHeightViewPager viewPager;
    private CommonDelayMultipleFragmentPagerAdapter<? extends BaseDelayFragment2> pagerAdapter;
    /**
     * Index of the selected page, kept current by the page change listener; it starts at 0, which
     * matches the first page.
     */
    private int currentPage;
    /**
     * Stays null until the first successful clock-record load.
     */
    private StudyClockRecordResponse clockRecord;
    /**
     * Replaced only by a non-empty share list from onSharesLoaded.
     */
    private List<SShare> shares;

    public HomeTrainingView(BaseActivity context) {
        super(context, R.layout.subview_home_training);
    }

    @Override
    protected void initViews() {
        publishButton = findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(v -> onPublishClick(v));
        // Shown only when the user is both official and premium; showPublishDialog still checks
        // access again through AccessGuard.
        if (AppContext.UserRole.isOfficial() && AppContext.UserRole.isPremium()) {
            publishButton.setVisibility(View.VISIBLE);
        } else {
            publishButton.setVisibility(View.GONE);
        }

        initRecyclerView();
        initViewPager();
        initRefreshLayout();
        // Runs last because its callbacks call refreshAdapter, which uses recyclerView and
        // refreshLayout set up by the calls above.
        reloadAll();
    }

    private void onPublishClick(View v) {
        showPublishDialog();
    }

    private void initRecyclerView() {

        recyclerView = (RecyclerView) findViewById(R.id.training_home_recyclerview);

        //禁用嵌套滑动
        recyclerView.setNestedScrollingEnabled(false);

        HomeTrainingAdapter adapter = new HomeTrainingAdapter(new HomeTrainingAdapter.TrainingActionListener() {
            @Override
            public void onAchievementClicked() {
                showSaleDialog();
            }

            @Override
            public void onCourseClicked() {
                CourseActivity.launchWithTab(getActivity(), "");
            }

            @Override
            public void onTaskContentClicked() {
                TaskManagementActivity.start(getActivity());
            }

            @Override
            public void onMoreClicked() {
                MyPracticeDetaillActivity.launch(getActivity());
            }

            @Override
            public void onTodoTaskClicked(SShare share) {
                // Shares whose start date has not been reached only show a toast. Started ones
                // fetch their assignment by share id, and a null assignment opens nothing.
                if (!DateUtils.instance.isStarted(share.startDate)) {
                    ToastUtils.show(getActivity(), h.c(R.string.message_rwwks));
                    return;
                }
                AssignmentFetcher fetcher = new AssignmentFetcher(share.getID());
                fetcher.queryAssignment(getActivity(), null, null, assignment -> openAssignment(assignment));
            }

            private void openAssignment(SAssignment assignment) {
                if (assignment != null) {
                    openAssignmentTask(assignment);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // At this point clockRecord and shares are still null, since loading starts later in
        // initViews; only the profile's cached achievement may already be present.
        adapter.updateData(AppContext.UserRole.profile.userAchievement, clockRecord,shares);
    }

    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        // Only pull-down refresh is used; load-more is switched off.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * Also callable from outside the class. The current page refresh starts right away and does
     * not wait for the three requests.
     */
    public void refreshData() {
        loadAllData();
        refreshCurrentPage();
    }

    private static void onTaskResult(int resultCode, Intent data) {
    }

    /**
     * Flattens the assignment into TaskItems in DailyTask.taskTypes order, skipping types with no
     * array. It then opens the first item in TaskViewQPActivity with the whole DailyTask, so the
     * assignment must yield at least one element for get(0).
     */
    private List<TaskItem> openAssignmentTask(SAssignment assignment) {

        List<TaskItem> taskItems = new ArrayList<>();

        DailyTask dailyTask = new DailyTask();
        dailyTask.addElements(assignment);
        for (eTaskType taskType : dailyTask.taskTypes) {
            if (dailyTask.taskArrayMap.containsKey(taskType)) {
                TaskArray taskArray = dailyTask.taskArrayMap.get(taskType);
                if (taskArray != null) {
                    List<TaskElement> taskElements = taskArray.getTaskElements();

                    for (TaskElement taskElement : taskElements) {
                        taskItems.add(new TaskItem(taskElement));
                    }
                }
            }
        }
        TaskItem currentTaskItem = taskItems.get(0);
        TaskViewQPActivity.start(this.getActivity().getLauncher(), currentTaskItem.taskType, false, true, currentTaskItem.taskId, dailyTask, (resultCode, data) -> {
            onTaskResult(resultCode, data);
        }, true, false);

        return taskItems;
    }

    private void showPublishDialog(){
        if(!AccessGuard.requireOfficialAccess(getActivity())) {
            return;
        }
        // Looks up an existing dialog by its class-name tag and shows it only when it is not
        // already added, so repeated taps do not stack copies.
        HomeTrainingPublishDialogFragment fragment = (HomeTrainingPublishDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(HomeTrainingPublishDialogFragment.class.getName());
        if (fragment == null) {
            fragment = new HomeTrainingPublishDialogFragment(getActivity());
        }
        if (!fragment.isAdded()) {
            fragment.show(getActivity().getSupportFragmentManager(), HomeTrainingPublishDialogFragment.class.getName());
        }
    }

    private void showSaleDialog() {
        // Title and message each consist of a heading line plus a description line. The title's
        // second line and the message's first line are passed to SpanHelper.highlight, each with
        // its own color and font size.
        String title = h.c(R.string.sale_title_star_smm) + "\n" + h.c(R.string.sale_description_star_smm);
        String msg = h.c(R.string.sale_title_star_rhhd) + "\n" + h.c(R.string.sale_description_star_rhhd);
        SpannableString titleSpan = SpanHelper.highlight(title, h.c(R.string.sale_description_star_smm), h.a(R.color.ls_new_color_assist), ViewUtils.getDimension(getActivity(), R.dimen.font_size_t4));
        SpannableString msgSpan = SpanHelper.highlight(msg, h.c(R.string.sale_title_star_rhhd), h.a(R.color.ls_new_color_main), ViewUtils.getDimension(getActivity(), R.dimen.font_size_t3));

        ConfirmDialog.show(getActivity(), h.c(R.string.sale_title_star_description),
                titleSpan,
                msgSpan,
                null, null,
                h.c(R.string.button_wzdl_le), null);
    }


    private void initViewPager() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
        viewPager.setScrollable(false);

        // Creating the raw array gives an unchecked generic array; the entry order must match
        // tabTags and tabTitles.
        Class<? extends BaseDelayFragment2>[] fragmentClasses = new Class[]{
                HomeTrainingRecentStudyFragment.class,
                HomeTrainingMineStarFragment.class
        };
        pagerAdapter = new CommonDelayMultipleFragmentPagerAdapter(getActivity().getSupportFragmentManager(), tabTags, tabTitles, fragmentClasses);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter, so styleTabTexts has to run after
        // it.
        tabLayout.setupWithViewPager(viewPager);

        setPageChangeListener();
        setTabSelectedListener();
        styleTabTexts();
    }

    private void setPageChangeListener() {
        // Only onPageSelected does work: it keeps currentPage in step for refreshCurrentPage.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private void setTabSelectedListener() {
        // All three events reapply the size, so the newly selected tab gets the larger font and
        // the tab it left gets the smaller one.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextSize(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextSize(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                updateTabTextSize(tab);
            }
        });
    }

    /**
     * Each tab lacking a TextView custom view gets one that copies the tab's text and colors,
     * sized from the 30 or 26 px dimension by selection and then scaled. tab.getText() must be
     * non-null or requireNonNull throws, and the loop stops at the first null tab.
     */
    private void styleTabTexts() {
        ColorStateList colorStateList = tabLayout.getTabTextColors();

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                break;
            }
            String s = Objects.requireNonNull(tab.getText()).toString();
            if (tab.getCustomView() == null || !(tab.getCustomView() instanceof TextView)) {
                TextView textView = new TextView(tabLayout.getContext());
                textView.setTextColor(colorStateList);
                textView.setText(s);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        AppContext.AppModules.scaler.scale(
                                getActivity().getResources().getDimensionPixelOffset(tab.isSelected() ? R.dimen.font_text_px_30 : R.dimen.font_text_px_26)
                        ));
                tab.setCustomView(textView);
            }
        }
    }

    /**
     * Applies the same sizing rule as styleTabTexts, but reuses an existing TextView custom view
     * and builds one only when it is missing, so repeated events keep the same view.
     */
    private void updateTabTextSize(TabLayout.Tab tab) {
        ColorStateList colorStateList = tabLayout.getTabTextColors();
        if (tab == null) {
            return;
        }
        String s = Objects.requireNonNull(tab.getText()).toString();
        TextView textView = null;
        if (tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
            if (tab.getCustomView() instanceof TextView) {
                textView = (TextView) tab.getCustomView();
            }
        } else {
            textView = new TextView(tabLayout.getContext());
            textView.setTextColor(colorStateList);
            textView.setText(s);
            tab.setCustomView(textView);
        }
        if (textView == null) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AppContext.AppModules.scaler.scale(
                        getActivity().getResources().getDimensionPixelOffset(tab.isSelected() ? R.dimen.font_text_px_30 : R.dimen.font_text_px_26)
                ));
    }

    private void refreshCurrentPage() {
        refreshFragment(currentPage);
    }

    /**
     * The instanceof checks also cover a null fragment from the adapter, in which case nothing is
     * refreshed.
     */
    private void refreshFragment(int position) {
        BaseDelayFragment2 fragment = pagerAdapter.getFragment(position);
        if (fragment instanceof HomeTrainingRecentStudyFragment) {
            ((HomeTrainingRecentStudyFragment) fragment).refresh();
        } else if (fragment instanceof HomeTrainingMineStarFragment) {
            ((HomeTrainingMineStarFragment) fragment).refresh();
        }
    }


    private void reloadAll() {
        loadAllData();
    }

    private void loadAllData() {
        loadAchievement();
        loadClockRecords();
        loadShares();
    }

    /** 加载成就数据 */
    private void loadAchievement() {
        ServiceApi.statApi.getAchievement(AppContext.UserRole.profile.userId,
                (response, e) -> onAchievementLoaded(response, e));
    }

    /**
     * The response is stored only when it is non-null and no exception came back, but
     * refreshAdapter runs either way, so this callback always ends the refresh animation.
     */
    private void onAchievementLoaded(GetAchievementResponse response, Exception e) {
        if (response != null && e == null) {
            AppContext.UserRole.profile.userAchievement = response;
        }
        refreshAdapter();
    }

    /** 加载打卡数据 */
    public void loadClockRecords(){
        // The progress indicator shown here is hidden in onClockRecordLoaded whether or not the
        // request succeeds.
        AppContext.sessionState.progress.show();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March yields 2 and the request sends "3"; both year and
        // month are sent as strings.
        int month = calendar.get(Calendar.MONTH) + 1;
        ServiceApi.statApi.getStudyClock(AppContext.UserRole.profile.userId, String.valueOf(year), String.valueOf(month), (response, e) -> {
            onClockRecordLoaded(response, e);
        });
    }

    private void onClockRecordLoaded(StudyClockRecordResponse response, Exception e) {
        AppContext.sessionState.progress.hide();
        // On failure, clockRecord keeps its last value and refreshAdapter is not called from here.
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_study_clock_record), false, true)) {
            clockRecord = response;
            refreshAdapter();
        }
    }

    /** 加载共享资源数据 */
    private void loadShares() {
        ServiceApi.categoryService.getShares(0,2, (response, e) -> {
            onSharesLoaded(response,e);
        });

        // loadShares runs on every reload and every homeData event, so the null check keeps a
        // single listener on the bus instead of adding one per call.
        if (dataChangeListener == null) {
            AppContext.AppModules.eventBus.addListener(NotifyCodes.EventTypes.homeData,
                    dataChangeListener = (eventType, data) -> onDataChanged(eventType, data));
        }
    }

    NotifyListener dataChangeListener;

    @Override
    public void onDestroy() {
        // The bus is app-wide: the listener leaves it with the page.
        AppContext.AppModules.eventBus.unregister(dataChangeListener);
        // Cleared so that a later loadShares call would register a new listener.
        dataChangeListener = null;
        super.onDestroy();
    }

    private void onSharesLoaded(SharesResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_book))) {
            // A null or empty list keeps the previous shares and skips refreshAdapter.
            if (response.shares != null && response.shares.size() > 0) {
                shares = response.shares;
                refreshAdapter();
            }
        }
    }

    /**
     * The event type and payload are ignored, so any homeData event reloads the shares.
     */
    private void onDataChanged(int eventType, Object data) {
        /// 刷新作业数据
        loadShares();
    }

    /**
     * Passes the latest achievement, clock record and shares together, and calls finishRefresh on
     * every call, including when no pull is in progress.
     */
    private void refreshAdapter() {
        HomeTrainingAdapter adapter = (HomeTrainingAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.updateData(AppContext.UserRole.profile.userAchievement, clockRecord,shares);
        }
        refreshLayout.finishRefresh();

    }
}
