/*
 * Runs the student management screen: a student list tab, plus a follow-up tab in the full
 * edition, with add, search and period buttons in the header. onCreate sets tab titles by edition.
 * initList then builds the tab views, points currentList at the student list, creates the buttons
 * through loadPeriods and shows tab 0. currentList and currentTab are the state that the
 * tab-click, search and period handlers share, and selectListTab keeps them in step with the tab
 * on screen. The search button toggles: it either opens an input dialog or clears the search,
 * depending on the searching flag of the shown list.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.UserPeriodsResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.courselist.CourseLessonCollectActivity;
import com.quanevan.tyty.inst.ui.intention.FollowUpListView;

public class StuManageActivity extends HeaderTopMenuActivity {

    /**
     * Starts the screen with no extras, since this activity reads nothing from its intent.
     */
    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, StuManageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The list on the shown tab. It starts as studentList and only selectListTab changes it. The
     * search and period handlers pick which list to act on from its runtime type.
     */
    private ManageListBaseView currentList;
    private ManageUserSubView studentList;
    private FollowUpListView subjectList;
    private ColorFiltButton periodButton;
    private ColorFiltButton searchButton;
    private ColorFiltButton addButton;
    /**
     * Index of the shown tab: 0 for students, 1 for follow-ups. It stays 0 in the lite edition,
     * where no tab listener is registered and selectListTab is never reached.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LSLogUtils.point(ePreSetType.studentCount.toString());

        // The number of titles must match the tabs initList adds: one in the lite edition, two in
        // the full one.
        if (AppContext.isLiteMode()) {
            setTabTitles(new String[]{solid.ren.skinlibrary.b.h.c(R.string.title_stu_list)});
        } else {
            setTabTitles(new String[]{solid.ren.skinlibrary.b.h.c(R.string.title_stu_list), solid.ren.skinlibrary.b.h.c(R.string.button_stu_course_lesson)});
        }

        initList();
    }

    protected void initList() {
        if (AppContext.isLiteMode()) {
            // Both editions build the same member list for the current user's group, with no title
            // listener.
            studentList = new ManageUserSubView(baseActivity, AppContext.UserRole.profile.groupId, eManageType.member, null);
            addTab(studentList);
        } else {
            studentList = new ManageUserSubView(baseActivity, AppContext.UserRole.profile.groupId, eManageType.member, null);
            addTab(studentList);

            subjectList = new FollowUpListView(this);
            addTab(subjectList);

            // Tab clicks go through selectTab so that currentList, button visibility and the search
            // button follow the tab. This is registered only in the full edition, which has the
            // second tab.
            getHeader().getTabBar().setOnItemClickListener((view, position) -> {
                onTabItemClick(view, position);
            });

        }

        // Tab 0 is shown first, so currentList starts on the student list to match the showTab(0)
        // call below.
        currentList = studentList;

        // Creates the header buttons. In the full edition the search and period buttons exist only
        // after the periods request finishes. If it fails, only the period button is missing.
        loadPeriods(currentTab);

        this.showTab(0);
    }

    private void onTabItemClick(View view, int position) {
        selectListTab(position);
    }

    /**
     * The tab is switched before currentTab and currentList change, and then updateButtons applies
     * the tab's button rules. Example: index 1 sets currentList to subjectList, hides the add
     * button and shows the period button if it was created.
     */
    private void selectListTab(int index) {
        switchToTab(index);
        currentTab = index;
        currentList = index == 0 ? studentList : subjectList;
        updateButtons(index);

        // Each list keeps its own searching flag, so the search button resource is chosen from the
        // list now shown.
        if (index == 0) {
            solid.ren.skinlibrary.b.h.a(searchButton, studentList.searching ? R.string.button_q_xiao : R.string.button_s_suo);
        } else {
            solid.ren.skinlibrary.b.h.a(searchButton, subjectList.searching ? R.string.button_q_xiao : R.string.button_s_suo);
        }
    }

    /**
     * The add button is created at once. In the full edition the period button and the search
     * button are added inside the callback, and updateButtons then applies tab visibility to them.
     * That uses the tabIndex passed at call time, not currentTab at the moment the response
     * arrives.
     */
    private void loadPeriods(int tabIndex) {

        initAddButton();

        if (AppContext.isLiteMode()) {

            initSearchButton();

        } else {

            requestPeriods(response -> {

                // A failed request passes null, so this check fails and periodButton stays null.
                if (response != null && response.instUserPeriodNotZero) {
                    if (AppContext.isPeriodEnabled()) {
                        initPeriodButton();
                    }
                }

                initSearchButton();

                updateButtons(tabIndex);

            });

        }

    }

    /**
     * Guests never see the add button. The period button shows only on tab 1, so after the first
     * load on tab 0 it is hidden.
     */
    private void updateButtons(int tabIndex) {
        setButtonVisible(addButton, tabIndex == 0 && !AppContext.UserRole.isGuest());
        setButtonVisible(periodButton, tabIndex == 1);
    }

    /**
     * The null check is needed because the period and search buttons may not exist yet, or at all.
     */
    private void setButtonVisible(ColorFiltButton button, boolean visible){
        if(button != null){
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void initAddButton() {
        addButton = getHeader().addRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_t_jia), R.dimen.spinner_2_length_w);
        // Applies the guest rule at creation, before any updateButtons call.
        addButton.setVisibility(AppContext.UserRole.isGuest() ? View.GONE : View.VISIBLE);
        addButton.setOnClickListener(v -> {
            onAddClick(v);
        });
    }

    /**
     * Add always targets the student list. updateButtons keeps the button hidden on the follow-up
     * tab.
     */
    private void onAddClick(View v) {
        studentList.addUser();
    }

    private void initSearchButton() {
        searchButton = getHeader().addRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        searchButton.setOnClickListener(v -> {
            onSearchClick(v);
        });
    }

    private void onSearchClick(View v) {
        toggleSearch();
    }

    /**
     * Uses the searching flag of the shown list: if that list is searching, the click clears;
     * otherwise it opens a dialog whose accepted text goes to applyFilter.
     */
    private void toggleSearch() {
        boolean isStudentList = currentList instanceof ManageUserSubView;
        boolean studentSearched = isStudentList && studentList.searching;
        boolean subjectSearched = !isStudentList && subjectList.searching;

        if (studentSearched || subjectSearched) {
            clearSearch();

        } else {
            InputDialog dialog = new InputDialog(baseActivity,
                    "",
                    solid.ren.skinlibrary.b.h.c(R.string.description_qsryhmhsjhjxss),
                    text -> applyFilter(text));

            dialog.show();

        }
    }

    /**
     * Empty text is ignored and leaves the button unchanged. Other text is lowercased and trimmed,
     * so " Ann " searches for "ann".
     */
    private void applyFilter(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The search button is updated before the isShowing check, so it changes even when the list
        // is not shown.
        solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_q_xiao);

        if (currentList == null || !currentList.isShowing()) {
            return;
        }

        if (currentList instanceof ManageUserSubView) {
            studentList.search(text.toLowerCase().trim());
        } else {
            subjectList.search(text.toLowerCase().trim());
        }
    }

    /**
     * Always resets the search button. The search is then cleared before the refresh, so the refresh
     * loads the unfiltered list.
     */
    private void clearSearch() {
        solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_s_suo);

        // The lists are left untouched when the current list is not showing.
        if (currentList == null || !currentList.isShowing()) {
            return;
        }

        if (currentList instanceof ManageUserSubView) {
            studentList.clearSearch();
            studentList.refresh();
        } else {
            subjectList.clearSearch();
            subjectList.refresh();
        }
    }

    private void initPeriodButton() {
        periodButton = getHeader().addRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_tykshz), R.dimen.spinner_2_length_w);
        periodButton.setOnClickListener(v -> {
            onPeriodClick(v);
        });
    }

    /**
     * Only RESULT_OK acts. It reloads periods so the period button can be hidden if none remain,
     * and refreshes the follow-up list only when that list is current.
     */
    private void onPeriodClick(View v) {
        CourseLessonCollectActivity.launch(getBaseActivity(), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                reloadPeriods();

                if(currentList instanceof FollowUpListView){
                    subjectList.refresh();
                }
            }
        });
    }


    /**
     * This only hides the button and never creates it. A button missing because periods were zero
     * at start stays missing, and a failed request (null) leaves the button as it is.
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
     * The callback gets the response when ResponseChecker accepts it. On failure it gets null.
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


}
