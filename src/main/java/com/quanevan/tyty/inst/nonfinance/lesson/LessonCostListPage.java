/*
 * Shows a paged table of members' lesson counts (total, deducted, remaining) with keyword search
 * and a filter on the remaining column, and lets users with edit permission change a member's
 * lessons. onLoadContent builds header columns whose widths depend on version and edit permission,
 * then a PagedListController calls onRequesterData for pages and createCellView and bindCell for
 * rows. keyword and filterType are shared state sent to getUserPeriods; search, toggleFilter and
 * the filter menus change them and refresh. bindCell wires each row to store its SUserPeriod in
 * selectedPeriod and open itemClickListener's AddLessonDialog, and a successful change reloads the
 * list.
 */
package com.quanevan.tyty.inst.nonfinance.lesson;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.course.SUserPeriod;
import com.quanevan.service.social.model.course.UserPeriodsResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.Utils.ListHeaderArrow;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.AddLessonDialog;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

public class LessonCostListPage extends BaseListFragment implements PagedRequester<SUserPeriod>, CellBinder<SUserPeriod> {

    PagedListController<SUserPeriod, ListView> list;
    EditText searchEdit;
    private String keyword;


    /**
     * Null until an option is picked; toFilterValue only yields null or "10", and the value is
     * passed to getUserPeriods as it stands.
     */
    private String filterType;
    /**
     * The order matters: toFilterIndex returns 0 or 1, which must match these two entries for the
     * menu to highlight the current choice.
     */
    private String[] filterOptions = {h.c(R.string.button_q_bu), h.c(R.string.button_xys)};

    public LessonCostListPage(BaseActivity context) {
        super(context);

    }

    @Override
    public void onLoadContent() {
        super.onLoadContent();

        initSearch();
        // The -1 is always overwritten by one of the branches below before it is used.
        int userWidth = -1;
        // Landscape widths are used only for the Qp version with edit permission; every other case
        // takes portrait widths.
        if (AppContext.isQpVersion() && AppConfig.hasEditPermission())
            userWidth = UserPeriodHolder.getLandscapeWidths()[1];
        else
            userWidth = UserPeriodHolder.getPortraitWidths()[0];
        addHeaderColumn(R.string.description_x_yuan, userWidth);
        if (AppConfig.hasEditPermission()) {
            if (AppContext.isQpVersion())
                userWidth = UserPeriodHolder.getLandscapeWidths()[1];
            else
                userWidth = UserPeriodHolder.getPortraitWidths()[2];
            addHeaderColumn(R.string.descritpion_total_lesson, userWidth);
        } else {
            addHeaderColumn(R.string.descritpion_total_lesson, UserPeriodHolder.getPortraitWidths()[1]);
        }

        if (AppContext.isQpVersion() && AppConfig.hasEditPermission()) {
            userWidth = UserPeriodHolder.getLandscapeWidths()[3];
        } else {
            userWidth = UserPeriodHolder.getPortraitWidths()[2];
        }
        addHeaderColumn(R.string.descritpion_deucted_lesson, userWidth);

        if (AppContext.isQpVersion() && AppConfig.hasEditPermission()) {
            userWidth = UserPeriodHolder.getLandscapeWidths()[2];
        } else {
            userWidth = UserPeriodHolder.getPortraitWidths()[3];
        }
        // This header is clickable: it rotates the arrow and opens the filter menu, and picking an
        // option or dismissing the menu rotates the arrow back.
        addHeaderColumn(h.c(R.string.descritpion_surplus_lesson), userWidth, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListHeaderArrow.rotateHeaderArrow(true, v);
                showFilterMenu(v);
            }
        });

        if (AppContext.isQpVersion() && AppConfig.hasEditPermission()) {
            addHeaderSpacer(" ", 1);  //空白区域
        }

        completeHeader();

        PullToRefreshListView refreshableView = (PullToRefreshListView) addContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        if (AppContext.isQpVersion()) {
            refreshableView.setBackgroundResource(R.color.ls_color_white);
            refreshableView.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(32), 0, com.zhy.autolayout.c.b_2.d(32), 0);
            getTopBar().setVisibility(View.VISIBLE);
        }

        // This page serves as both the page requester and the cell binder, with 20 rows per page;
        // loading on show is off and reload() starts the first request at once.
        list = new PagedListController<>(getBaseActivity(), this, this, refreshableView, 20);
        list.setLoadOnShow(false);
        list.reload();

        list.setOnItemClickListener(((position, user) -> {
            // The member id is passed as a String, and the result callback reloads the list
            // whatever result code comes back.
            ShowUserInfoActivity.startCourseForResult(getBaseActivity(), String.valueOf(user.userId), ((resultCode, data) -> {
                if (list != null)
                    //数据变更，重新加载列表
                    list.reload();
            }));
            return false;
        }));
        list.setEmptyView(R.drawable.ls_default_teaching_material_icon, R.string.nodata_message_header_has_no_stu_lesson_cost_info, R.string.nodata_message_content_has_no_stu_lesson_cost_info);
    }

    private void initSearch() {
        // The search bar exists only in the Qp version; otherwise searchEdit stays null, so
        // clearSearch and onSearchAction are only reachable there.
        if (AppContext.isQpVersion()) {
            ButtonBar searchBar = new ButtonBar();
            addButtonBar(searchBar);

            searchEdit =
                    searchBar.addSearchEdit(h.c(R.string.description_qsryhmhsjhjxss),
                            (v -> clearSearch(v)));

            searchEdit.setOnEditorActionListener((v, actionId, event) ->
                    onSearchAction(v, actionId, event));
        }
    }

    private void clearSearch(View view) {
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchEdit.setText("");
        }
        // The keyword is reset and the list refreshed even if the box was already empty.
        setSearchKeyword("");

        searchEdit.clearFocus();
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Whitespace-only input counts as empty and only shows a toast; other input is searched
        // after trimming, so " Li " becomes "Li".
        if (TextUtils.getTrimmedLength(searchEdit.getText().toString()) > 0) {
            searchEdit.clearFocus();

            setSearchKeyword(searchEdit.getText().toString().trim());
            KeyboardUtils.hideKeyboard(searchEdit);
        } else {
            showToast(h.c(R.string.description_qsryhmhsjhjxss));
        }
        // Returning true consumes the editor action for every actionId.
        return true;
    }

    @Override
    public void bindCell(int position, View convertView, SUserPeriod data) {
        UserPeriodHolder holder = (UserPeriodHolder) convertView.getTag();
        holder.bindData(position, data, false);
        // This leaves selectedPeriod pointing at the last bound row, so the row listener below
        // sets it again to its own data before opening the dialog.
        selectedPeriod = data;

        // Listeners are replaced on every bind, so a recycled view always acts on the data it
        // currently shows; without edit permission no listener is set, Qp makes the whole
        // portraitLayout clickable, and other versions only the editIcon.
        if (AppConfig.hasEditPermission()) {
            // Each row remembers its own data, so the dialog acts on the clicked user
            View.OnClickListener rowClickListener = v -> {
                selectedPeriod = data;
                itemClickListener.onClick(v);
            };
            if (AppContext.isQpVersion()) {
                holder.portraitLayout.setOnClickListener(rowClickListener);
            } else {
                holder.editIcon.setOnClickListener(rowClickListener);
            }
        }
    }

    //region Course consume history

    private void showFilterMenu(View rightView) {
        // The Qp version uses the LSSheetMenuPort popup anchored bottom-right; other versions use
        // the LSSheetMenu style below.
        if (AppContext.isQpVersion()) {
            showFilterPopup(rightView);
            return;
        }

        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < filterOptions.length; i++) {
            // A final copy of the loop index is needed for capture by the anonymous listener.
            final int index = i;
            builder.addItem(filterOptions[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterType = toFilterValue(filterOptions[index]);
                    list.refresh();
                    ListHeaderArrow.rotateHeaderArrow(false, v);
                }
            });
        }

        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ListHeaderArrow.rotateHeaderArrow(false, rightView);
            }
        });

        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(180);
        builder.create(getBaseActivity(), rightView);
        // The current filter is highlighted: null maps to entry 0, any non-empty value to entry 1.
        builder.show(toFilterIndex(filterType));
    }

    private void showFilterPopup(View rightView) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < filterOptions.length; i++) {
            final int index = i;
            builder.addItem(filterOptions[i], (v -> onFilterSelected(index, v)));
        }

        builder.setOnDismissListener((() -> {
                    ListHeaderArrow.rotateHeaderArrow(false, rightView);
                })
        );
        builder.setStyle(LSSheetMenuPort.Style.itemStyle);
        // The width is 220, that is 180 plus 20 on each side.
        builder.setWidth(180 + 20 * 2);
        builder.setGravity(LSSheetMenuPort.PopwindowGravity.Right);
        builder.create(getBaseActivity(), rightView);
        builder.show(toFilterIndex(filterType), LSPopupContainerPort.eDirection.eBottomRight);
    }

    /**
     * Has the same effect as the non-Qp menu listener: it maps the chosen text to a filter value,
     * refreshes and turns the arrow back.
     */
    private void onFilterSelected(int selectedIndex, View v) {
        filterType = toFilterValue(filterOptions[selectedIndex]);
        list.refresh();
        ListHeaderArrow.rotateHeaderArrow(false, v);
    }

    /**
     * Any non-empty filter maps to 1, so null or "" gives 0 and "10" gives 1.
     */
    private int toFilterIndex(String filter) {
        if (TextUtils.isEmpty(filter))
            return 0;
        else
            return 1;
    }

    /**
     * Matches the shown text against string resources; text that matches neither also gives null,
     * which means no filter.
     */
    private String toFilterValue(String item) {
        if (item.equals(h.c(com.quanevan.tyty.common.R.string.description_q_bu))) {
            return null;
        } else if (item.equals(h.c(com.quanevan.tyty.common.R.string.button_xys))) {
            return "10";
        }
        return null;
    }


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // selectedPeriod is read once at click time into a final local, so the submit callback
            // still acts on this member even if later binds change the field.
            final SUserPeriod period = selectedPeriod;
            AddLessonDialog buyLessonDialog = new AddLessonDialog(getBaseActivity(), h.c(R.string.title_add_lesson));
            buyLessonDialog.setOnSubmitListener((oper, price, comment, finishCallback) -> {
                // The service takes a list of Integer ids.
                ArrayList<Integer> userIds = new ArrayList<>();
                userIds.add(period.userId);

                ServiceApi.courseService.changeUserPeriods(userIds, oper, price, comment, (resp, ex) -> {
                    hideLoading();
                    // On success the dialog is told it finished and the list reloads to show the
                    // new counts; on failure the dialog is told false and the list is left as it
                    // was.
                    if (ResponseChecker.check(getBaseActivity(), resp, ex, h.c(R.string.title_add_lesson))) {
                        finishCallback.onFinish(true);
                        list.reload();
                    } else {
                        finishCallback.onFinish(false);
                    }
                });
            });

            buyLessonDialog.show();
        }
    };
    //endregion

    //region Data request

    /**
     * Data request
     */
    @Override
    public void onRequesterData(int pageStartPos, int pageSize, ArrayReceiver<SUserPeriod> receiver) {
        // The second argument is always null here; keyword and filterType carry the current search
        // and remaining-lessons filter.
        ServiceApi.courseService.getUserPeriods(keyword, null, filterType, pageStartPos, pageSize, new ServiceCallback<UserPeriodsResponse>() {
            @Override
            public void onFinish(UserPeriodsResponse resp, Exception e) {
                // Unlike ArrangedCoursePage, the check gets an empty message and two false flags;
                // on failure the receiver gets a null array with a ResponseError wrapping the
                // exception.
                if (ResponseChecker.check(getBaseActivity(), resp, e, "", false, false)) {
                    receiver.receiveArray(resp.userPeriods, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            }
        });

    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new UserPeriodHolder().createView(getInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return UserPeriodHolder.class;
    }

    @Override
    public void setCellVisible(View view, boolean visible) {
    }

    /**
     * Two-state toggle keyed on the selected flag: selected clears the keyword, refreshes and
     * re-enables pull; otherwise only non-empty dialog input selects the button, sets the keyword,
     * refreshes and disables pull while filtered.
     */
    public void toggleFilter(ColorFiltButton filterBtn) {
        if (filterBtn == null)
            return;

        if (filterBtn.isSelected()) {
            filterBtn.setSelected(false);
            h.a(filterBtn, R.string.button_s_suo);
            keyword = "";
            list.refresh();
            list.setPullEnabled(true);
        } else {
            new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsrxynnjxss), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        filterBtn.setSelected(true);
                        h.a(filterBtn, R.string.button_q_xiao);
                        keyword = value;
                        list.refresh();
                        list.setPullEnabled(false);
                    }
                }
            }).show();
        }
    }

    /**
     * Pull-to-refresh stays enabled only while the keyword is empty.
     */
    private void setSearchKeyword(String keyword) {
        this.keyword = keyword;
        list.refresh();
        list.setPullEnabled(TextUtils.isEmpty(keyword));
    }

    /**
     * Null until the first row is bound; written by bindCell and the row listeners, read by
     * itemClickListener.
     */
    private SUserPeriod selectedPeriod;
}
