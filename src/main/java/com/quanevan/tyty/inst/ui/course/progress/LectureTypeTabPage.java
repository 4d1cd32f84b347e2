/*
 * Hosts one LectureListPage per lecture type as tabs, plus a toggle button and a search button
 * that act on the selected tab. Institutions get three tabs (offline, one-to-many, public); other
 * apps also get one-to-one at position 1. initTabIndexes records each tab's position to match the
 * order of the addTab calls. onTabSelected moves currentTab, syncs both button labels with that
 * tab's editable and searching state, and loads its list. The toggle flips editing on currentTab,
 * and search either clears that tab's search or asks for a course name and searches it.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

public class LectureTypeTabPage extends BaseTabPage {

    private ColorFiltButton toggleButton;
    private ColorFiltButton searchButton;

    /**
     * oneToOneTab stays null for institutions, since its tab is never added.
     */
    private LectureListPage offlineTab, oneToOneTab, oneToManyTab, publicTab;

    private int offlineIndex;
    private int oneToOneIndex;
    private int oneToManyIndex;
    private int publicIndex;

    /**
     * Both buttons act on this tab. It starts as offlineTab and changes only in onTabSelected.
     */
    private LectureListPage currentTab;

    public LectureTypeTabPage(BaseActivity context) {
        super(context);
    }

    @Override
    public void setupTabs() {
        if (AppContext.isPortrait()) {
            getTabBar().setIndicatorMode(true);
        }

        // The order of these addTab calls fixes the tab positions that initTabIndexes must mirror.
        addTab(R.string.title_xxk, (offlineTab = new LectureListPage(getActivity(), eLectureType.offline)));

        if (!AppContext.isInstitution()) {
            addTab(R.string.title_online_one_to_one, (oneToOneTab = new LectureListPage(getActivity(), eLectureType.one_to_one_live)));
        }

        addTab(R.string.title_online_one_to_many, (oneToManyTab = new LectureListPage(getActivity(), eLectureType.one_to_many_live)));

        addTab(R.string.title_zbk, (publicTab = new LectureListPage(getActivity(), eLectureType.public_course)));

        currentTab = offlineTab;

        initTabIndexes();
        setupButtons();
    }

    private void initTabIndexes() {
        if (AppContext.isInstitution()) {
            // institutions have no one-to-one tab
            offlineIndex = 0;
            // -1 matches no tab position, so onTabSelected never selects the null oneToOneTab.
            oneToOneIndex = -1;
            oneToManyIndex = 1;
            publicIndex = 2;
        } else {
            offlineIndex = 0;
            oneToOneIndex = 1;
            oneToManyIndex = 2;
            publicIndex = 3;
        }
    }

    private void setupButtons() {
        toggleButton = createButton(R.string.button_s_chu);
        toggleButton.setOnClickListener(view -> onToggleClicked(view));

        // The toggle is shown only when AppConfig.isToggleEnabled; the search button is always
        // shown.
        toggleButton.setVisibility(AppConfig.isToggleEnabled() ? View.VISIBLE : View.GONE);

        searchButton = createButton(R.string.button_s_suo);
        searchButton.setOnClickListener(view -> onSearchClicked(view));

        setTabSelectedListener((view, index) -> onTabSelected(view, index));
    }

    private void onToggleClicked(View anchor) {
        if (currentTab == null) {
            return;
        }

        // Afterwards the label shows button_q_xiao while the tab is editable and button_s_chu
        // otherwise.
        currentTab.setEditable(!currentTab.isEditable());

        solid.ren.skinlibrary.b.h.a(toggleButton, currentTab.isEditable() ? R.string.button_q_xiao : R.string.button_s_chu);
    }

    private void onSearchClicked(View anchor) {
        if (currentTab == null) {
            return;
        }

        // When isSearching is true the search button runs clearCurrentTabSearch. Otherwise it prompts for a
        // course name.
        toggleSearch(currentTab.isSearching());
    }

    private void onTabSelected(View view, int index) {
        // Each branch does the same steps for its tab. An index that matches none leaves
        // currentTab and the labels unchanged.
        if (index == offlineIndex) {
            currentTab = offlineTab;
            solid.ren.skinlibrary.b.h.a(searchButton, currentTab.isSearching() ? R.string.button_q_xiao : R.string.button_s_suo);
            solid.ren.skinlibrary.b.h.a(toggleButton, currentTab.isEditable() ? R.string.button_q_xiao : R.string.button_s_chu);

            currentTab.loadList();
        } else if (index == oneToOneIndex) {
            currentTab = oneToOneTab;
            solid.ren.skinlibrary.b.h.a(searchButton, currentTab.isSearching() ? R.string.button_q_xiao : R.string.button_s_suo);
            solid.ren.skinlibrary.b.h.a(toggleButton, currentTab.isEditable() ? R.string.button_q_xiao : R.string.button_s_chu);

            currentTab.loadList();
        } else if (index == oneToManyIndex) {
            currentTab = oneToManyTab;
            solid.ren.skinlibrary.b.h.a(searchButton, currentTab.isSearching() ? R.string.button_q_xiao : R.string.button_s_suo);
            solid.ren.skinlibrary.b.h.a(toggleButton, currentTab.isEditable() ? R.string.button_q_xiao : R.string.button_s_chu);

            currentTab.loadList();
        } else if (index == publicIndex) {
            currentTab = publicTab;
            solid.ren.skinlibrary.b.h.a(searchButton, currentTab.isSearching() ? R.string.button_q_xiao : R.string.button_s_suo);
            solid.ren.skinlibrary.b.h.a(toggleButton, currentTab.isEditable() ? R.string.button_q_xiao : R.string.button_s_chu);

            currentTab.loadList();
        }
    }

    private void toggleSearch(boolean searching) {
        if (searching) {
            clearCurrentTabSearch();
        } else {
            // The dialog passes the entered text to onCourseNameEntered.
            InputDialog inputDialog = new InputDialog(getActivity(), "", solid.ren.skinlibrary.b.h.c(R.string.description_qsrkcmcjxss), courseName -> onCourseNameEntered(courseName));
            inputDialog.setCancelOnBlank(false);
            inputDialog.show();
        }
    }

    private void onCourseNameEntered(String courseName) {
        // Empty or null input does nothing. Otherwise the tab leaves edit mode, both labels are
        // reset, and the search runs on currentTab.
        if (!TextUtils.isEmpty(courseName)) {
            currentTab.setEditable(false);
            solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_q_xiao);
            solid.ren.skinlibrary.b.h.a(toggleButton, R.string.button_s_chu);

            currentTab.searchCourse(courseName);
        }
    }

    /**
     * The search label is restored before the tab's search is dropped.
     */
    private void clearCurrentTabSearch() {

        solid.ren.skinlibrary.b.h.a(searchButton, R.string.button_s_suo);
        currentTab.clearSearch();
    }
}
