/*
 * Shows the warning list screen for the current institution and wires its search and filter
 * controls. onCreate starts four independent service calls. The threshold reply builds the header
 * and a WarningPanel, while the member, group and tracer replies fill three lists that are later
 * handed to WarningFilterPopup. The search and filter buttons exist only after the threshold reply
 * and act on the panel created there. Search state is read from the panel's searching flag, and
 * the search button label switches between two texts as a query is submitted or cleared.
 */
package com.quanevan.tyty.inst.nonfinance.warn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.IntendTracerResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SIntendTracers;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.WarningThresholdResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.ButtonHeader;
import com.quanevan.tyty.inst.ui.warn.WarningPanel;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class NFWarningListActivity extends ViewBaseActivity {
    private static final String allLabel = h.c(R.string.description_dfp);
    /**
     * Filled by the asynchronous replies. Each filter popup copies whatever these lists hold when
     * it opens, so opening it before a load finishes gives a shorter or empty list that later
     * replies do not update.
     */
    private final ArrayList<SUser> users = new ArrayList<>();
    private final ArrayList<SGroupInfo> groups = new ArrayList<>();
    private ColorFiltButton searchButton;
    /**
     * Once the tracer reply arrives, this holds the service's tracers with the placeholder from
     * addAllTracer at index 0.
     */
    private List<SIntendTracers.SIntendTracer> tracers = new ArrayList<>();

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, NFWarningListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The four loads run without a set order. The header, search button and panel only exist
        // once the threshold call returns.
        loadThreshold();
        loadUsers();
        loadGroups();
        loadTracers();
    }

    /**
     * A failed request is reported and leaves the screen without a header or panel.
     */
    private void handleThresholdResponse(WarningThresholdResponse response, Exception e) {
        if (ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.button_title_yxqyj))) {
            showThreshold(response);
        }
    }

    private void loadThreshold() {
        // Reads the institution code from the static user profile, so that profile must be set
        // before this screen is created.
        ServiceApi.socialService.getWarningThreshold(AppContext.UserRole.profile.institutionCode, this::handleThresholdResponse);
    }

    private void showThreshold(WarningThresholdResponse thresholdResponse) {
        if (thresholdResponse == null) return;
        ButtonHeader header = new ButtonHeader(new String[]{h.c(R.string.button_title_yxqyj)});
        setHeader(header);

        String title = h.c(R.string.button_title_yxqyj);
        WarningPanel panel = new WarningPanel(getHostActivity(), title, thresholdResponse.remainDays);
        panel.attachTo(getContentContainer());

        // searchButton stays null until this runs. Its label flips between search and cancel in
        // onSearchSubmitted and clearSearch.
        searchButton = header.addButton(R.string.button_s_suo);
        // Both lambdas capture this panel instance, so search and filter act on the panel built
        // from this reply.
        searchButton.setOnClickListener(v -> onSearchClick(panel, v));
        header.addButton(R.string.button_shai_xuan).setOnClickListener(v -> onFilterClick(panel, v));
    }

    private void onSearchClick(WarningPanel panel, View v) {
        toggleSearch(panel);
    }

    private void onFilterClick(WarningPanel panel, View v) {
        showFilterPopup(panel);
    }

    private void showFilterPopup(WarningPanel warningPanel) {
        View anchor = warningPanel.getView();
        if (anchor == null) return;
        // A new popup is built on each click. It is prefilled from the panel's current filter and
        // calls applyFilter with the edited filter when the user confirms.
        WarningFilterPopup popup = new WarningFilterPopup(this, anchor, warningPanel::applyFilter);
        popup.setData(users, groups, tracers, warningPanel.getFilter());
        popup.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
    }

    private void loadUsers() {
        // Reads the group id from the app's current group state, which must be set when onCreate
        // runs.
        ServiceApi.socialService.getGroupMembers(AppContext.groupState.currentGroup.groupId, 0, 1000, "", eQueryActiveType.all.toString(), (eGroupRole) null, this::onUsersLoaded);
    }

    private void onUsersLoaded(UserListResponse response, Exception e) {
        if (ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.description_hqyh))) {
            // Replies are appended rather than replacing earlier entries, and a failed check
            // leaves the list unchanged.
            users.addAll(response.users);
        }
    }

    private void loadGroups() {
        ServiceApi.socialService.getGroups(0, 1000, "", this::onGroupsLoaded);
    }

    private void onGroupsLoaded(GroupsResponse response, Exception e) {
        if (ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.description_hqszbj))) {
            groups.addAll(response.groups);
        }
    }

    private void loadTracers() {
        ServiceApi.tracerService.getIntendTracers(this::onTracersLoaded);
    }

    private void onTracersLoaded(IntendTracerResponse response, Exception e) {
        // Unlike the other loads this one skips ResponseChecker, so a null reply or null data
        // leaves tracers empty, without even the placeholder entry.
        if (response != null && response.data != null) {
            tracers.addAll(response.data.list);
            addAllTracer();
        }
    }

    // Puts a placeholder tracer with id "-1" at the top of the list.
    private void addAllTracer() {
        SIntendTracers.SIntendTracer all = new SIntendTracers.SIntendTracer();
        all.tracerId = "-1";
        all.tracerName = allLabel;
        // Inserting at index 0 after the addAll shifts the service entries down, so two loaded
        // tracers end up at indexes 1 and 2. Picking this entry in the filter popup stores "-1" as
        // the filter's tracerId.
        tracers.add(0, all);
    }

    private void toggleSearch(WarningPanel warningPanel) {
        // The panel's searching flag, not the button label, decides whether a click opens the
        // input dialog or clears the current search.
        if (!warningPanel.searching) {
            new InputDialog(this, "", h.c(R.string.description_qsryhmhsjhjxss), newText -> onSearchSubmitted(warningPanel, newText)).show();
        } else if (warningPanel.searching) {
            clearSearch(warningPanel);
        }
    }

    private void onSearchSubmitted(WarningPanel warningPanel, String newText) {
        // Null or empty input is ignored and leaves the label unchanged. Otherwise the query is
        // lowercased and then trimmed, so " Ann " is searched as "ann".
        if (!TextUtils.isEmpty(newText)) {
            h.a(searchButton, R.string.button_q_xiao);
            warningPanel.search(newText.toLowerCase().trim());
        }
    }

    private void clearSearch(WarningPanel warningPanel) {
        // The label returns to the search text even when there are no results to clear, and the
        // panel is reloaded only after its search is cleared.
        h.a(searchButton, R.string.button_s_suo);
        if (warningPanel != null && warningPanel.hasSearchResult()) {
            warningPanel.clearSearch();
            warningPanel.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
