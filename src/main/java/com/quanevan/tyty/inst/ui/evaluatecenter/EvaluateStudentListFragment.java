/*
 * Shows a paged, pull-to-refresh list of the current profile's group members for the evaluation
 * center, with a column-title header, a search toggle and a student-type filter. initView builds
 * the header and the list, then creates a PagedListController that calls back into onRequesterData
 * for each page and into createCellView and bindCell for each row. The search keyword and user
 * type are fields shared by the search, filter and request paths, and every change to them is
 * followed by listHelper.reload() so the next request uses the new values. Tapping a row's go
 * button opens EvaluateCenterActivity for that student.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eUserType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter.SheetMenuBuilder;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;

import solid.ren.skinlibrary.b.h;

public class EvaluateStudentListFragment extends BaseListFragment implements PagedRequester<SUser>, CellBinder<SUser> {

    private PagedListController listHelper;

    /**
     * filterLabels and filterTypes are parallel arrays, so menu item i selects filterTypes[i] and
     * both must keep the same order and length; for example, picking index 1 sets userType to
     * TYPE_FORMAL.
     */
    private String[] filterLabels = new String[]{
            h.c(R.string.button_q_bu),
            h.c(R.string.flag_formal_user),
            h.c(R.string.button_s_tin)
    };
    private eUserType[] filterTypes = new eUserType[]{
            eUserType.TYPE_BOTH,
            eUserType.TYPE_FORMAL,
            eUserType.TYPE_AUDITION
    };

    private TextView searchBtn;

    /**
     * Starts at 0, which matches the TYPE_BOTH default of userType, and is handed back to the menu
     * so the current choice is highlighted when it reopens.
     */
    private int selectedFilterIndex;
    /**
     * Decides which branch toggleSearch takes: clearing the search when true, opening the input
     * dialog when false.
     */
    private boolean searchActive;
    private eUserType userType = eUserType.TYPE_BOTH;
    /**
     * Sent unchanged to queryUsers on every page request and reset to the empty string when a
     * search is cleared.
     */
    private String searchKeyword = "";

    public EvaluateStudentListFragment(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        super.initView();
        ButtonBar buttonBar = new ButtonBar();
        buttonBar.setTitle(h.c(R.string.title_xscp));
        setButtonBar(buttonBar);

        searchBtn = buttonBar.addButton(h.c(R.string.button_s_suo));
        searchBtn.setOnClickListener(this::onSearchClick);

        // Each column title takes the same value from MeasureStatusCell.getCellMargins as the
        // matching cell column, so header and rows line up; indexes 0 to 3 must follow the order
        // in which the cell adds its columns.
        addColumnTitle(h.c(R.string.description_comment_stu_name), MeasureStatusCell.getCellMargins()[0]);
        addColumnTitle(h.c(R.string.description_sjh), MeasureStatusCell.getCellMargins()[1]);
        // Only the status column gets a pull-down title, and tapping it opens the student-type
        // filter menu.
        CustomPullDownButton filterBtn = addPullDownColumnTitle(h.c(R.string.description_xyzt), MeasureStatusCell.getCellMargins()[2]);
        filterBtn.setButtonEnabled(true);
        filterBtn.setOnClickListener(this::onFilterClick);
        addColumnTitle(h.c(R.string.description_c_zuo_cao), MeasureStatusCell.getCellMargins()[3]);

        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Page size is 20, and the fragment acts as both the page requester and the cell binder
        // for the controller.
        listHelper = new PagedListController<>(activity, this, this, listView, 20);
        listHelper.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.description_not_measure_stu_data), "", new String[0]);
        listHelper.reload();
    }

    private void onSearchClick(View view) {
        toggleSearch();
    }

    private void onFilterClick(View view) {
        this.showFilterMenu(view);
    }

    @Override
    public void refreshData() {
        listHelper.reload();
    }

    @Override
    public void onRequesterData(int from, int limit, ArrayReceiver<SUser> receiver) {
        // Passes the controller's from and limit values together with the current keyword and type
        // filter. On success the page of users goes to the receiver; otherwise a null array goes
        // with a ResponseError wrapping the exception, so each request ends in exactly one
        // receiveArray call.
        ServiceApi.socialService.queryUsers(AppContext.UserRole.profile.groupId, searchKeyword, userType, from, limit, new ServiceCallback<UserListResponse>() {
            @Override
            public void onFinish(UserListResponse response, Exception ex) {
                if (ResponseChecker.isSuccess(getBaseActivity(), response, ex)) {
                    receiver.receiveArray(response.users, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(ex));
                }
            }
        });
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    @Override
    public Class<?> getCellClass() {
        return MeasureStatusCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new MeasureStatusCell().inflateView(getInflater(), parent);
    }

    @Override
    public void bindCell(int position, View cellView, SUser data) {
        // MeasureStatusCell.newView stores the cell on the root view's tag, and a view without
        // that tag is left unbound.
        if (cellView.getTag() instanceof MeasureStatusCell) {
            MeasureStatusCell cell = (MeasureStatusCell) cellView.getTag();
            cell.bindData(position, data, false);
            // The listener is reattached on every bind, so a recycled row always opens the student
            // it currently shows.
            cell.goButton.setOnClickListener(v -> onUserClick(data, v));
        }
    }

    private void onUserClick(SUser target, View view) {
        EvaluateCenterActivity.start(getBaseActivity(), target);
    }

    private void showFilterMenu(final View targetButton) {
        SheetMenuBuilder builder = new SheetMenuBuilder();
        for (int i = 0; i < filterLabels.length; i++)
            this.addFilterMenu(builder, filterLabels[i], i);
        // Dismissing the menu by any route returns the pull-down button to its closed state, which
        // is set to open at the end of this method.
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((CustomPullDownButton) targetButton).setButtonStatus(false);
            }
        });
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        // English gets a wider menu, 310 against 230, to fit its longer labels.
        builder.setWidth(AppContext.settings.language == eLan.en ? 310 : 230);
        builder.show(getBaseActivity(), targetButton);
        // The selected index is applied after show, using the field last set by a menu tap.
        builder.setSelectedIndex(this.selectedFilterIndex);

        ((CustomPullDownButton) targetButton).setButtonStatus(true);
    }

    private void addFilterMenu(SheetMenuBuilder builder, String title, final int position) {
        builder.addItem(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type filter changes here and searchKeyword is kept, so an active search
                // and a filter combine in the next request.
                selectedFilterIndex = position;
                userType = filterTypes[position];
                listHelper.reload();

                ((CustomPullDownButton) v).setButtonStatus(false);
            }
        });
    }

    /**
     * While a search is active, this clears the keyword, restores the button caption and reloads.
     * Otherwise it opens an input dialog whose entered text goes to startSearch, and searchActive
     * changes only once a non-empty keyword arrives.
     */
    public void toggleSearch() {
        if (searchActive) {
            searchActive = false;

            h.a(searchBtn, R.string.button_s_suo);
            searchKeyword = "";

            listHelper.reload();
        } else {
            new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsryhmhsjhjxss), newValue -> startSearch(newValue)).show();
        }
    }

    private void startSearch(final String keyword) {
        // Null or empty input returns before any state changes, so the button stays in its search
        // state and no reload happens.
        if (TextUtils.isEmpty(keyword))
            return;

        searchActive = true;

        // The caption changes because the next tap on this button now takes the clearing branch of
        // toggleSearch.
        h.a(searchBtn, R.string.button_q_xiao);
        this.searchKeyword = keyword;

        listHelper.reload();
    }

}
