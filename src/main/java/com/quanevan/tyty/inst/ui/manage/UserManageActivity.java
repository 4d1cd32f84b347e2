/*
 * Runs a user management screen whose tabs and header buttons depend on the eManageType in the
 * intent: employee, member, applicant, or any other value, which gives a general user screen that
 * admins see as two tabs. onCreate reads the type and the origin tab. initByType then builds the
 * lists, the filter button, the add and search buttons, the back handler, a refresh listener and
 * the tab listeners. filterActive is one flag shared by the user and intention search paths and by
 * clearFilter, which tab switches and back from a detail view also call. onDestroy destroys and
 * nulls the lists.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.CheckPayBranchInstResponse;
import com.quanevan.service.social.model.course.UserPeriodsResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.tools.ImagePicker;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.courselist.CourseLessonCollectActivity;
import com.quanevan.tyty.inst.ui.intention.AddIntentionStudentsActivity;
import com.quanevan.tyty.inst.ui.intention.ListToggleController;
import com.quanevan.tyty.inst.ui.intention.StudentListView;

public class UserManageActivity extends HeaderTopMenuActivity {

    /**
     * Read from the "type" extra. Null, or any value other than the three named ones, takes the
     * general branch of initByType.
     */
    private eManageType manageType;
    private ManageUserSubView userList;

    /**
     * Set only for the applicant type and the admin general screen, and null elsewhere. The add,
     * search and refresh paths check for null.
     */
    private ManageListBaseView intentionList;
    /**
     * Created together with each StudentListView, so it is non-null whenever an intention list
     * exists.
     */
    private ListToggleController intentionController;

    private TextView authorityButton;
    private ColorFiltButton addButton;
    private ColorFiltButton searchButton;
    private ColorFiltButton periodButton;
    private ColorFiltButton filterButton;

    /**
     * Static, so every instance shares it. It is reset to 0 when back closes the user detail view.
     */
    public static int selectedIndex = 0;
    /**
     * Origin tab from the "from" extra, 0 when the extra is absent. Only the member list receives
     * it.
     */
    private int fromTab = 0;

    public static void launch(BaseActivity activity, eManageType type) {
        Intent intent = new Intent(activity, UserManageActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Same as launch, plus the "from" extra that onCreate reads into fromTab.
     */
    public static void launchFrom(BaseActivity activity, eManageType type, int fromTab) {
        Intent intent = new Intent(activity, UserManageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", fromTab);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives null here, which leads to the general branch.
        manageType = (eManageType) getIntent().getSerializableExtra("type");
        fromTab = getIntent().getIntExtra("from", 0);

        initByType();

        ViewUtils.setupWindow(this);

        (headerView).invalidate();
    }

    private void initByType() {
        // Each branch adds its tabs and sets its title. The title listener forwards the list's
        // text as the badge of tab 0.
        if (eManageType.employee.equals(manageType)) {
            //员工管理
            userList = new ManageUserSubView(baseActivity,
                    AppContext.UserRole.profile.groupId,
                    manageType,
                    new ManageUserSubView.TitleListener() {
                        @Override
                        public void onTitleChange(String text) {
                            setTabBadge(0, text);
                        }
                    });

            setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_yggl));
            addTab(userList);

            // The authority button exists only in the full edition. View-only users get it as a
            // text button and others as a right button; both open showPayBranch.
            if (!AppContext.isLiteMode()) {
                if (AppContext.isViewOnly()) {
                    authorityButton = getHeader().addTextButton(solid.ren.skinlibrary.b.h.c(R.string.button_title_jurisdiction_explain));
                } else {
                    authorityButton = getHeader().addRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_title_jurisdiction_explain), R.dimen.spinner_6_length_w);
                }
                authorityButton.setOnClickListener(v -> {
                    onAuthorityClick(v);
                });
            }

        } else if (eManageType.member.equals(manageType)) {
            //学员管理
            userList = new ManageUserSubView(baseActivity,
                    AppContext.UserRole.profile.groupId,
                    manageType, fromTab,
                    new ManageUserSubView.TitleListener() {
                        @Override
                        public void onTitleChange(String key) {
                            setTabBadge(0, key);
                        }
                    });

            setTitleText(solid.ren.skinlibrary.b.h.c(R.string.button_xygl));
            addTab(userList);

        } else if (eManageType.applicant.equals(manageType)) {
            //意向学员
            intentionList = new StudentListView(baseActivity, true);
            intentionController = new ListToggleController(getBaseActivity(), (StudentListView) intentionList);

            setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_yxxy));
            addTab(intentionList);

        } else {
            // Inst and branch admins get two top tabs, users and intention students, with tab
            // clicks going to switchToTab. Other roles get a single user list.
            if (AppContext.UserRole.isInstAdmin() || AppContext.UserRole.isBranchAdmin()) {

                setTopTabTitles(new String[]{solid.ren.skinlibrary.b.h.c(R.string.title_zsyh), solid.ren.skinlibrary.b.h.c(R.string.title_yxxy)});

                int layoutId = R.layout.subview_manage_user_new;
                userList = new ManageUserSubView(baseActivity, AppContext.UserRole.profile.groupId, layoutId);
                addTab(userList);

                intentionList = new StudentListView(baseActivity, true);
                intentionController = new ListToggleController(getBaseActivity(), (StudentListView) intentionList);
                addTab(intentionList);

                getHeader().getTabBar().setOnItemClickListener((view, position) -> {
                    onTabItemClick(view, position);
                });

                this.showTab(0);
            } else {
                userList = new ManageUserSubView(baseActivity, AppContext.UserRole.profile.groupId);
                setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_yhgl));
                addTab(userList);
            }

        }

        // Created for every type but starts hidden. Only selecting a StudentListView tab shows it,
        // and such a tab exists only where intentionController was also created, so the click has
        // a controller to show.
        filterButton = getHeader().addMenuButton(R.string.button_shai_xuan);
        filterButton.setVisibility(View.GONE);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentionController.show();
            }
        });

        initButtonsByType();

        getHeader().backButton.setOnClickListener(v -> {
            onBackClick(v);
        });

        // Message type 94 refreshes the intention list, on the screens that have one.
        this.addNotifyListener(94, new NotifyListener() {
            @Override
            public void onNotifyMessage(int type, Object data) {
                if (intentionList != null) ((StudentListView) intentionList).refresh();
            }
        });

        // Every tab switch clears the search, because filterActive is one flag for both lists.
        setOnTabSwitchListener((text, tab) -> {
            onListChanged(text, tab);
        });

        // Ties the filter button's visibility to whether an intention tab is selected.
        this.setPopupListener(new PopupHelper.TabChangeListener() {
            @Override
            public void onTabSelected(View itemView, TabItem tabItem) {
                if (tabItem instanceof StudentListView) {
                    filterButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(View itemView, TabItem tabItem) {
                if (tabItem instanceof StudentListView) {
                    filterButton.setVisibility(View.GONE);
                }
            }
        });

    }

    private void onAuthorityClick(View v) {
        showPayBranch();
    }

    private void onTabItemClick(View view, int position) {
        switchToTab(position);

    }

    /**
     * Back first closes an open user detail view, resets selectedIndex and clears the search. Only
     * a back press with no visible detail view finishes the activity.
     */
    private void onBackClick(View v) {
        if (userList != null && userList.hasDetailView() && userList.getDetailView().getVisibility() == View.VISIBLE) {
            selectedIndex = 0;
            userList.closeDetailView();
            clearFilter();
        } else {
            finish();
        }
    }

    /**
     * The tab text and item are not used; every switch resets the search.
     */
    private void onListChanged(String text, TabItem tabItem) {

        clearFilter();

    }

    /**
     * The callback always runs: with the response on success, or with null on failure.
     */
    private void requestPeriods(final ResultCallback<UserPeriodsResponse> resultCallback) {
        ServiceApi.periodService.getUserPeriods(AppContext.UserRole.institution.instId, (response, ex) -> {
            if (ResponseChecker.isSuccess(getBaseActivity(), response, ex, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {
                resultCallback.onFinish(response);
            } else {
                resultCallback.onFinish(null);
            }
        });
    }

    /**
     * For member management the add and search buttons are created only after the periods request
     * finishes. The period button, when enabled, is added before them. On failure only the period
     * button is missing.
     */
    private void initButtonsByType() {
        if (eManageType.member.equals(manageType)) {
            //学员管理
            requestPeriods(response -> {
                // A period button needs a successful response with nonzero periods and periods
                // enabled. A failed request gives null and skips it.
                if (response != null && response.instUserPeriodNotZero) {
                    if (AppContext.isPeriodEnabled()) {
                        initPeriodButton();
                    }
                }

                initAddButton();
                initSearchButton();
            });

        } else {
            initAddButton();
            initSearchButton();
        }
    }

    private void initPeriodButton() {
        // View-only users get no period button. The same check in initAddButton and initSearchButton
        // leaves those fields null too.
        if (!AppContext.isViewOnly()) {
            periodButton = getHeader().addRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_tykshz), R.dimen.spinner_2_length_w);
            periodButton.setOnClickListener(v -> {
                onPeriodClick(v);
            });
        }
    }

    /**
     * Unlike the student screen, no list is refreshed here; at most the period button is hidden.
     */
    private void onPeriodClick(View v) {
        CourseLessonCollectActivity.launch(getBaseActivity(), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                reloadPeriods();
            }
        });

    }

    /**
     * View-only users and the applicant type get no add button, and guests get it hidden.
     */
    private void initAddButton() {
        if (!AppContext.isViewOnly()) {
            if (!eManageType.applicant.equals(manageType)) {
                addButton = getHeader().addRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_t_jia), R.dimen.spinner_2_length_w);

                addButton.setVisibility(AppContext.UserRole.isGuest() ? View.GONE : View.VISIBLE);

                addButton.setOnClickListener(v -> {
                    onAddClick(v);
                });
            }
        }
    }

    /**
     * When the intention tab is showing, add opens the intention-student form; otherwise it goes
     * to the user list.
     */
    private void onAddClick(View v) {
        if (intentionList != null && intentionList.isShowing()) {
            AddIntentionStudentsActivity.launch(getBaseActivity());
        } else {
            userList.addUser();
        }

    }

    private void initSearchButton() {
        if (!AppContext.isViewOnly()) {
            searchButton = getHeader().addRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
            searchButton.setOnClickListener(v -> {
                onSearchClick(v);
            });
        }
    }

    /**
     * Routes to the intention or the user search, depending on which list is showing. Both read
     * and set the shared filterActive.
     */
    private void onSearchClick(View v) {
        if (intentionList != null && intentionList.isShowing()) {
            applyIntentionFilter();
        } else {
            applyUserFilter();
        }

    }

    /**
     * This only hides the period button when periods become zero; it never creates one, and a
     * failed request (null) leaves it unchanged.
     */
    public void reloadPeriods() {
        requestPeriods(response -> {
            if (response != null && !response.instUserPeriodNotZero) {
                if (periodButton != null) {
                    periodButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Re-applies the transparent white background to the authority, add and search buttons after a
     * skin change.
     */
    @Override
    public void applySkin() {
        super.applySkin();
        ImagePicker.setBackground(authorityButton, R.drawable.bg_button_common_white_transparent);
        ImagePicker.setBackground(addButton, R.drawable.bg_button_common_white_transparent);
        ImagePicker.setBackground(searchButton, R.drawable.bg_button_common_white_transparent);

    }

    public void showPayBranch() {
        // Opens RoleAuthorityActivity only for a successful response. Failures are reported by
        // ResponseChecker.
        ServiceApi.branchService.checkPayBranchInst(AppContext.UserRole.profile.id, new ServiceCallback<CheckPayBranchInstResponse>() {
            @Override
            public void onFinish(CheckPayBranchInstResponse response, Exception exception) {
                if (ResponseChecker.isSuccess(getBaseActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {
                    RoleAuthorityActivity.launch(baseActivity, response.payBranchInst);
                }
            }
        });
    }

    /**
     * When the filter is inactive, a dialog takes the key, and accepted non-empty text sets
     * filterActive, switches the button to cancel, stores the text as entered (not lowercased or
     * trimmed) as searchKey and refreshes. When it is active, searchKey is set to empty and the
     * list refreshes.
     */
    private void applyIntentionFilter() {
        if (!filterActive) {
            InputDialog dialog = new InputDialog(getBaseActivity(),
                    "",
                    solid.ren.skinlibrary.b.h.c(R.string.description_qsrxynnjxss),
                    new InputDialog.OnAcceptListener() {
                        @Override
                        public void OnAcceptClick(String text) {
                            if (TextUtils.isEmpty(text)) {
                                return;
                            }

                            filterActive = true;
                            solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_q_xiao);

                            ((StudentListView) intentionList).searchKey = text;

                            ((StudentListView) intentionList).refresh();
                        }

                    });
            dialog.show();
        } else if (filterActive) {
            filterActive = false;
            solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_s_suo);

            ((StudentListView) intentionList).searchKey = "";
            ((StudentListView) intentionList).refresh();
        }
    }


    /**
     * Shared by applyIntentionFilter, applyUserFilter and clearFilter. It is reset on every tab
     * switch and on back from a detail view.
     */
    private boolean filterActive;

    /**
     * Same toggle for the user list, but the text is lowercased and trimmed, so " Ann " searches
     * for "ann". The flag and button change even if no list is showing and no search runs.
     */
    private void applyUserFilter() {
        if (!filterActive) {
            InputDialog dialog = new InputDialog(baseActivity,
                    "",
                    solid.ren.skinlibrary.b.h.c(R.string.description_qsryhmhsjhjxss),
                    new InputDialog.OnAcceptListener() {
                        @Override
                        public void OnAcceptClick(String text) {
                            if (TextUtils.isEmpty(text)) {
                                return;
                            }

                            filterActive = true;
                            solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_q_xiao);

                            if (userList != null && userList.isShowing()) {
                                userList.search(text.toLowerCase().trim());
                            } else if (intentionList != null && intentionList.isShowing()) {
                                intentionList.search(text.toLowerCase().trim());
                            }

                        }

                    });

            dialog.show();
        } else if (filterActive) {
            clearFilter();
        }
    }

    /**
     * Resets the flag and the search button, then clears only the list currently showing.
     * clearSearch runs before refresh so that the refresh is unfiltered.
     */
    private void clearFilter() {
        filterActive = false;
        solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_s_suo);

        if (userList != null && userList.isShowing()) {
            userList.clearSearch();
            userList.refresh();
        } else if (intentionList != null && intentionList.isShowing()) {
            intentionList.clearSearch();
            intentionList.refresh();
        }
    }

    /**
     * super.onDestroy runs first. Then each list is destroyed and nulled before resources are
     * released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (userList != null) {
            userList.destroy();
            userList = null;
        }

        if (intentionList != null) {
            intentionList.destroy();
            intentionList = null;
        }

        releaseResources();

    }

}
