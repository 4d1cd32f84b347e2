/*
 * Hosts the warning list screen. The special styles get one expiry page; the others get a
 * course-warning tab followed by an expiry tab. onCreate sets the tab titles and starts four
 * independent requests. The threshold reply builds the pages and the top-bar buttons, while the
 * course, member and group replies fill lists that the filter popup later receives. currentAdapter
 * and selectedTab track the page on show and drive search, filter and tab switching, and the
 * search and filter controls exist only after the threshold reply passes its check.
 */
package com.quanevan.tyty.inst.ui.warn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SIntendTracers;
import com.quanevan.service.social.model.SWarningFilter;
import com.quanevan.service.social.model.SWarningInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.WarningThresholdResponse;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.manage.ManageListBaseView;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警列表
 */

public class WarningListActivity extends HeaderTopMenuActivity {
    /**
     * Initialised once when the class loads, and reused as the failure text for the threshold
     * check.
     */
    private static final String descriptionText = h.c(R.string.description_dfp);

    /**
     * Launches the screen from another activity, with no extras.
     */
    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, WarningListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Null in the special styles, where only the expiry page exists; several methods test it to
     * fall back to the expiry page.
     */
    private HomeworkCheckController courseWarningAdapter;
    private WarningPanel remainDaysAdapter;
    /**
     * The page currently shown; search and filter act on it.
     */
    private ManageListBaseView<SWarningInfo> currentAdapter;

    private ColorFiltButton searchButton;

    private int selectedTab = 0; // 0-课次预警；1-预警到期
    /**
     * These lists are only appended to, by asynchronous replies, so a filter popup opened before a
     * reply arrives gets them without that reply's entries.
     */
    private final ArrayList<SCourseArgu> courses = new ArrayList<>();
    private final ArrayList<SUser> users = new ArrayList<>();
    private final ArrayList<SGroupInfo> groups = new ArrayList<>();
    private List<SIntendTracers.SIntendTracer> tracers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The titles must match the pages setupAdapters adds later, which uses the same
        // isSpecialStyle test.
        if (isSpecialStyle()) {
            setTabTitles(new String[]{h.c(R.string.button_title_yxqyj)});
        } else {
            setTabTitles(new String[]{h.c(R.string.button_title_kcyj), h.c(R.string.button_title_yxqyj)});
        }

        // Only the threshold reply builds the pages; the other three only fill the filter lists.
        loadThreshold();
        loadCourses();
        loadMembers();
        loadGroups();
    }


    public static boolean isSpecialStyle() {
        return AppContext.PermissionConfig.isAttainmentStyle() || AppContext.PermissionConfig.isWaterMelonStyle();
    }

    private void loadThreshold() {
        // The reply carries the count, day and remaining-days thresholds that are handed to the
        // pages.
        ServiceApi.socialService.getWarningThreshold(AppContext.UserRole.institution.institutionCode, (response, exception) -> {
            onThresholdLoaded(response, exception);
        });
    }

    private void onThresholdLoaded(WarningThresholdResponse response, Exception exception) {
        // On a failed check no pages, buttons or tab listener are created.
        if (!ResponseChecker.check(getHostActivity(), response, exception, descriptionText)) {
            return;
        }
        setupAdapters(response);
    }

    private void setupAdapters(WarningThresholdResponse response) {
        // A null threshold reply leaves the screen with no pages and no top-bar buttons. The
        // failure is reported to the user by onThresholdLoaded.
        if (response == null) {
            return;
        }

        if (isSpecialStyle()) {
            // In the special styles the single page is the content itself rather than a tab, and
            // selectedTab becomes 1, so the filter popup receives the expiry tab index.
            remainDaysAdapter = new WarningPanel(getHostActivity(), h.c(R.string.button_title_yxqyj), response.remainDays);
            setContentItem(remainDaysAdapter);
            currentAdapter = remainDaysAdapter;
            selectedTab = 1;
        } else {
            courseWarningAdapter = new HomeworkCheckController(getHostActivity(), response.coursePeriodWarnValue, response.courseDayWarnValue);
            // Tabs are added in the same order as the titles set in onCreate: course first, expiry
            // second.
            addTab(courseWarningAdapter);
            remainDaysAdapter = new WarningPanel(getHostActivity(), h.c(R.string.button_title_yxqyj), response.remainDays);
            addTab(remainDaysAdapter);
            currentAdapter = courseWarningAdapter;
        }


        // The button is kept so its label can switch between search and cancel.
        searchButton = getTopMenuBar().addRightButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        searchButton.setOnClickListener(v -> onSearchClick(v));

        getTopMenuBar().addRightButton(h.c(R.string.button_shai_xuan), R.dimen.spinner_2_length_w).setOnClickListener(v -> onFilterClick(v));

        getTopMenuBar().getTabBar().setOnItemClickListener((v, position) -> onTabItemClick(v, position));

        selectTab(0);
    }


    //点击切换Tab
    private void onTabItemClick(View v, int position) {
        switchTab(position);
    }

    /**
     * Example: position 0 with both pages gives selectedTab 0 and the course page. Position 0 in
     * the special styles gives selectedTab 1 and the expiry page, since the course page is null.
     */
    private void switchTab(int position) {
        // Any position other than 1 counts as the course tab, unless there is no course page.
        selectedTab = (position == 1 || courseWarningAdapter == null ? 1 : 0);
        currentAdapter = (position == 0 && courseWarningAdapter != null ? courseWarningAdapter : remainDaysAdapter);

        // showTabPage gets the raw position, not the adjusted one.
        showTabPage(position);

        // The label follows the searching flag of the page now shown, so each page keeps its own
        // search state across switches.
        if (position == 0 && courseWarningAdapter != null) {
            h.a(searchButton, courseWarningAdapter.searching ? R.string.button_q_xiao : R.string.button_s_suo);
        } else {
            h.a(searchButton, remainDaysAdapter.searching ? R.string.button_q_xiao : R.string.button_s_suo);
        }
    }

    private void onSearchClick(View v) {
        toggleSearch(currentAdapter);
    }

    private void onFilterClick(View v) {
        this.showFilterDialog(currentAdapter);
    }

    private void showFilterDialog(ManageListBaseView<SWarningInfo> currentAdapter) {
        // The parameter hides the field of the same name. Without a content view there is nothing
        // to anchor to, so no popup is shown.
        final View v = currentAdapter.getContentView();
        if (v == null) {
            return;
        }

        // The listener and filter come from whichever page type is current, so filter results go
        // back to that page.
        final WarningFilterPopup.OnFilterListener onFilterDoneListener = currentAdapter instanceof HomeworkCheckController ?
                courseWarningAdapter::onFilterDone : remainDaysAdapter::onFilterDone;

        final WarningFilterPopup popupWidget = new WarningFilterPopup(WarningListActivity.this, v, selectedTab, onFilterDoneListener);

        SWarningFilter filter = currentAdapter instanceof HomeworkCheckController ? courseWarningAdapter.getFilter() : remainDaysAdapter.getFilter();
        // The popup gets the shared lists as they stand now, plus that page's current filter.
        popupWidget.setData(courses, users, groups, tracers, filter);

        popupWidget.showAtLocation(v, Gravity.END, 0, 0);
    }

    private void loadCourses() {
        // Each reply that passes the check is converted to SCourseArgu entries and appended; a
        // failed check adds nothing.
        ServiceApi.courseService.getCourseList(eLectureType.all, 0, 0, "", true, new ServiceCallback<CourseListResponse>() {
            @Override
            public void onFinish(CourseListResponse cl, Exception e) {
                onCoursesLoaded(cl, e);
            }

            public void onCoursesLoaded(CourseListResponse response, Exception e) {
                if (ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.description_hqkc))) {
                    courses.addAll(com.quanevan.tyty.inst.ui.opw.course.CourseArguHelper.toArguList(response.courses));
                }
            }
        });
    }


    private void loadMembers() {
        // Fetches members of the current group; replies that pass the check are appended to users.
        ServiceApi.socialService.getGroupUsers(AppContext.UserRole.currentGroup.groupId, 0, 1000, "", eQueryActiveType.all.toString(), (eGroupRole) null, (response, exception) -> {
            onMembersLoaded(response, exception);
        });
    }

    private void onMembersLoaded(UserListResponse response, Exception exception) {
        if (ResponseChecker.check(getHostActivity(), response, exception, h.c(R.string.description_hqyh))) {
            users.addAll(response.users);
        }
    }

    private void loadGroups() {
        ServiceApi.socialService.getGroups(0, 0, "", null, (response, exception) -> {
            onGroupsLoaded(response, exception);
        });
    }

    private void onGroupsLoaded(GroupsResponse response, Exception exception) {
        if (ResponseChecker.check(getHostActivity(), response, exception, h.c(R.string.description_hqszbj))) {
            groups.addAll(response.groups);
        }
    }

    private void toggleSearch(ManageListBaseView<SWarningInfo> currentAdapter) {
        // The searching flag comes from the page matching the argument's type, so one button
        // either opens the search input or cancels the search.
        if ((currentAdapter instanceof HomeworkCheckController ? !courseWarningAdapter.searching : !remainDaysAdapter.searching)) {
            // 弹出搜索框
            InputDialog inputDialog = new InputDialog(this, "",
                    h.c(R.string.description_qsryhmhsjhjxss),
                    inputMessage -> applySearch(currentAdapter, inputMessage));
            inputDialog.show();
        } else {
            // 取消搜索
            cancelSearch(currentAdapter);
        }
    }

    /**
     * The parameter is raw-typed; the instanceof test picks which typed field receives the query.
     */
    private void applySearch(ManageListBaseView currentAdapter, String inputMessage) {
        // Null or empty input changes nothing, not even the button label.
        if (!TextUtils.isEmpty(inputMessage)) {
            h.a(searchButton, R.string.button_q_xiao);
            if (currentAdapter instanceof HomeworkCheckController) {
                // Input is lowercased then trimmed, so " Li " becomes "li".
                courseWarningAdapter.search(inputMessage.toLowerCase().trim());
            } else {
                remainDaysAdapter.search(inputMessage.toLowerCase().trim());
            }
        }
    }

    private void cancelSearch(ManageListBaseView<SWarningInfo> currentAdapter) {
        // The label resets first, even when the page is null or not searchable.
        h.a(searchButton, R.string.button_s_suo);

        // clearSearch and then refresh run on the page matching the argument's type.
        if (currentAdapter != null && currentAdapter.isSearchable()) {
            if (currentAdapter instanceof HomeworkCheckController) {
                courseWarningAdapter.clearSearch();
                courseWarningAdapter.refresh();
            } else {
                remainDaysAdapter.clearSearch();
                remainDaysAdapter.refresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
